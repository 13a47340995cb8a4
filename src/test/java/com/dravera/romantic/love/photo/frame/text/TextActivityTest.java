/*
 * Tests TextActivity, where a line of text is typed, styled through tabs of fonts, colours and
 * style buttons, and saved as a picture. Each test gets a freshly set-up activity from the field
 * initialisers. settle advances the main looper by one second, so tasks posted up to a second
 * ahead run before the text size is read.
 */
package com.dravera.romantic.love.photo.frame.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dravera.romantic.love.photo.frame.AutoScaleEditText;
import com.dravera.romantic.love.photo.frame.Fixtures;
import com.dravera.romantic.love.photo.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The text screen; then the rules of its text field, colour grid and style buttons. */
@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    private static final String LONG_TEXT = "I love you more than all the words that fit on these lines";

    private final TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
    private final AutoScaleEditText editText = activity.editText;

    private void showTab(int position) {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(position).performClick();
        Fixtures.idle();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void textIsStyledAndSavedAsAPicture() {
        editText.setText(LONG_TEXT);
        settle();
        // Past the line limit the field shrinks to 70% of its base size: 40 × 0.7 = 28 pixels.
        assertEquals(40 * 0.7f, editText.getTextSize(), 0.01);
        editText.setText("Love");
        settle();

        showTab(1);
        View fonts = activity.findViewById(R.id.fontListView);
        assertTrue(fonts.isShown());
        // Font entry 2 is expected to be monospaced, so four narrow i's measure as wide as four
        // M's.
        Fixtures.tapItem(fonts, 2);
        Paint paint = editText.getPaint();
        assertEquals(paint.measureText("iiii"), paint.measureText("MMMM"), 0.01);

        showTab(2);
        assertFalse(fonts.isShown());
        Fixtures.tapItem(activity.findViewById(R.id.textColorRecyclerView), 7);
        assertEquals(Color.parseColor("#ec5c60"), editText.getCurrentTextColor());

        showTab(3);
        click(R.id.btn_bold);
        click(R.id.btn_underline);
        click(R.id.btn_right_align);
        assertTrue(editText.getTypeface().isBold());
        assertTrue((editText.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The relative horizontal mask keeps only the start and end bits, so vertical gravity does
        // not affect the check.
        assertEquals(Gravity.END, editText.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        ((SeekBar) activity.findViewById(R.id.fontSizeSeekBar)).setProgress(30);
        // Seek bar progress 30 is expected to give a 45-pixel text size.
        assertEquals(45, editText.getTextSize(), 0.01);

        click(R.id.btn_done);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Done is expected to save the picture as myImage in the files directory, at the preview
        // layout's exact size.
        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "myImage").getPath());
        View preview = activity.findViewById(R.id.textPreviewLyt);
        assertEquals(preview.getWidth(), saved.getWidth());
        assertEquals(preview.getHeight(), saved.getHeight());
    }

    @Test
    public void textFieldShrinksOnlyPastItsLineLimitGrowsBackAndTakesNoNewline() {
        float base = editText.getTextSize();
        editText.setText("Love you");
        settle();
        assertEquals(base, editText.getTextSize(), 0.01);
        editText.setText(LONG_TEXT);
        settle();
        assertEquals(base * 0.7f, editText.getTextSize(), 0.01);
        editText.setText("Love you");
        settle();
        // Going back under the limit restores the base size, so the shrink is not one-way.
        assertEquals(base, editText.getTextSize(), 0.01);

        // Enter is swallowed: no newline reaches the text.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(editText.getText().toString().contains("\n"));
    }

    @Test
    public void colourGridHasEqualGapsAndFlushEdges() {
        showTab(2);
        ViewGroup recycler = (ViewGroup) activity.findViewById(R.id.textColorRecyclerView);
        ViewGroup swatches = (ViewGroup) recycler.getChildAt(0);
        int spacing = activity.getResources().getDimensionPixelSize(R.dimen.color_grid_spacing);
        // Ten swatches fill a row: the first starts at the left edge, the tenth ends at the
        // recycler's right edge, and neighbours sit exactly one spacing apart.
        assertEquals(0, swatches.getChildAt(0).getLeft());
        assertEquals(recycler.getWidth(), swatches.getChildAt(9).getRight());
        for (int i = 0; i < 9; i++) {
            assertEquals(spacing, swatches.getChildAt(i + 1).getLeft() - swatches.getChildAt(i).getRight());
        }
        assertEquals(0, swatches.getChildAt(0).getTop());
        // Child 10 starts the second row, one spacing below the first row, which itself starts at
        // the top.
        assertEquals(spacing, swatches.getChildAt(10).getTop() - swatches.getChildAt(0).getBottom());
    }

    @Test
    public void boldAndItalicCombineAndComeOffAgain() {
        showTab(3);
        // Bold and italic toggle independent bits of the style. Each click flips only its own bit;
        // for example, from BOLD_ITALIC, turning bold off leaves ITALIC.
        int[][] steps = {
                {R.id.btn_bold, Typeface.BOLD}, {R.id.btn_italic, Typeface.BOLD_ITALIC},
                {R.id.btn_bold, Typeface.ITALIC}, {R.id.btn_bold, Typeface.BOLD_ITALIC},
                {R.id.btn_italic, Typeface.BOLD}, {R.id.btn_bold, Typeface.NORMAL},
                {R.id.btn_italic, Typeface.ITALIC}, {R.id.btn_italic, Typeface.NORMAL}};
        for (int[] step : steps) {
            click(step[0]);
            assertEquals(step[1], editText.getTypeface().getStyle());
        }
    }
}
