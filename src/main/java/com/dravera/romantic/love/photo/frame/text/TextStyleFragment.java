/*
 * Panel of text-style controls that act on the host activity's shared editText, made of six icon
 * buttons and a size slider. onCreate caches the host as TextActivity, and onCreateView wires each
 * button to onClick and the slider to an inline listener. Both routes write straight into
 * editText. Bold, italic and underline states live in three boolean fields that decide which style
 * or paint flag comes next and which icon is shown. Alignment keeps no field and relies on
 * resetting all three icons before highlighting one.
 */
package com.dravera.romantic.love.photo.frame.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.dravera.romantic.love.photo.frame.R;

public class TextStyleFragment extends Fragment implements OnClickListener {

    private ImageView boldButton;
    private ImageView italicButton;
    private ImageView underlineButton;
    private ImageView rightAlignButton;
    private ImageView leftAlignButton;
    private ImageView centerAlignButton;

    /**
     * These flags start false and change only in onClick, so they reflect styles applied through
     * these buttons, not whatever editText held before. Each icon swap is kept in step with its
     * flag.
     */
    private boolean isUnderlined = false;
    private boolean isBold = false;
    private boolean isItalic = false;

    /**
     * Holds the slider value in the seek bar's own units. editText receives 1.5 times this, so the
     * starting 45 gives a text size of 67.5.
     */
    private float fontSize = 45;
    private SeekBar fontSizeSeekBar;
    private TextActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the fragment is attached to any other
        // activity. The cached host is what every handler later styles through editText.
        activity = (TextActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_text_style, container, false);

        //all buttons
        boldButton = (ImageView) rootView.findViewById(R.id.btn_bold);
        boldButton.setOnClickListener(this);

        italicButton = (ImageView) rootView.findViewById(R.id.btn_italic);
        italicButton.setOnClickListener(this);

        underlineButton = (ImageView) rootView.findViewById(R.id.btn_underline);
        underlineButton.setOnClickListener(this);

        rightAlignButton = (ImageView) rootView.findViewById(R.id.btn_right_align);
        rightAlignButton.setOnClickListener(this);

        leftAlignButton = (ImageView) rootView.findViewById(R.id.btn_left_align);
        leftAlignButton.setOnClickListener(this);

        centerAlignButton = (ImageView) rootView.findViewById(R.id.btn_center_align);
        centerAlignButton.setOnClickListener(this);

        final TextView previewText = (TextView) rootView.findViewById(R.id.textSizePreview);
        // Concatenating a float shows a decimal, so the preview reads 45.0 rather than 45.
        previewText.setText("" + fontSize);

        fontSizeSeekBar = (SeekBar) rootView.findViewById(R.id.fontSizeSeekBar);

        // Progress is set before the listener is attached, so this initial value does not run
        // onProgressChanged or resize editText.
        fontSizeSeekBar.setProgress((int) fontSize);
        fontSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {


                fontSize = fontSizeSeekBar.getProgress();
                // Values below 14 are raised to 14 so the text never shrinks past that. Dragging
                // to 5 shows 14.0 and sets a size of 21, while the bar itself stays at 5.
                if (fontSize <= 14)
                    fontSize = 14;
                previewText.setText("" + fontSize);


                // setTextSize(float) takes scaled pixels, so the applied size also follows the
                // user's font scale setting.
                activity.editText
                        .setTextSize(fontSize * 1.5f);
            }

        });

        return rootView;
    }

    @Override
    public void onClick(View view) {

        // Bold and italic each pick among four branches using both flags, so the other style is
        // kept. Turning bold on gives BOLD, or BOLD_ITALIC when italic is on. Turning one off
        // falls back to the remaining style or to plain.
        switch (view.getId()) {

            case R.id.btn_bold:
                if (isItalic && !isBold) {
                    activity.editText
                            .setTypeface(activity.editText.getTypeface(),
                                    Typeface.BOLD_ITALIC);
                    boldButton.setImageResource(R.drawable.ic_bold_press);
                    isBold = true;
                } else if (!isBold) {
                    activity.editText
                            .setTypeface(activity.editText.getTypeface(),
                                    Typeface.BOLD);
                    boldButton.setImageResource(R.drawable.ic_bold_press);
                    isBold = true;
                } else if (isItalic) {
                    isBold = false;
                    activity.editText
                            .setTypeface(activity.editText.getTypeface(),
                                    Typeface.ITALIC);
                    boldButton.setImageResource(R.drawable.ic_bold);
                } else {
                    isBold = false;
                    // Style NORMAL alone would keep a bold or italic typeface, so the plain one is made.
                    activity.editText
                            .setTypeface(Typeface.create(activity.editText.getTypeface(), Typeface.NORMAL),
                                    Typeface.NORMAL);
                    boldButton.setImageResource(R.drawable.ic_bold);
                }
                break;

            case R.id.btn_italic:
                if (isBold && !isItalic) {
                    isItalic = true;
                    activity.editText
                            .setTypeface(activity.editText.getTypeface(),
                                    Typeface.BOLD_ITALIC);
                    italicButton.setImageResource(R.drawable.ic_italic_hover);
                } else if (!isItalic) {
                    isItalic = true;
                    activity.editText
                            .setTypeface(activity.editText.getTypeface(),
                                    Typeface.ITALIC);
                    italicButton.setImageResource(R.drawable.ic_italic_hover);
                } else if (isBold) {
                    isItalic = false;
                    activity.editText
                            .setTypeface(activity.editText.getTypeface(),
                                    Typeface.BOLD);
                    italicButton.setImageResource(R.drawable.ic_italic);
                } else {
                    isItalic = false;
                    activity.editText
                            .setTypeface(Typeface.create(activity.editText.getTypeface(), Typeface.NORMAL),
                                    Typeface.NORMAL);
                    italicButton.setImageResource(R.drawable.ic_italic);
                }
                break;

            case R.id.btn_underline:
                if (!isUnderlined) {
                    isUnderlined = true;
                    underlineButton
                            .setImageResource(R.drawable.ic_underline_hover);
                    // OR and AND-NOT touch only the underline bit, leaving other paint flags such
                    // as anti-aliasing as they were.
                    activity.editText
                            .setPaintFlags(activity.editText.getPaintFlags()
                                    | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    isUnderlined = false;
                    underlineButton.setImageResource(R.drawable.ic_underline);
                    activity.editText
                            .setPaintFlags(activity.editText.getPaintFlags()
                                    & ~Paint.UNDERLINE_TEXT_FLAG);

                }
                break;

            case R.id.btn_left_align:
                // All three icons are cleared first so that only the chosen alignment is
                // highlighted, since no field records which one is active.
                resetAlignmentIcons();
                leftAlignButton.setImageResource(R.drawable.ic_left_align_hover);
                // START and END follow layout direction, so in a right-to-left layout this button
                // aligns text to the right.
                activity.editText
                        .setGravity(Gravity.START);
                break;

            case R.id.btn_center_align:
                resetAlignmentIcons();
                centerAlignButton
                        .setImageResource(R.drawable.ic_center_align_hover);
                // Unlike the side buttons, this also centres vertically. setGravity replaces the
                // whole value, so choosing left or right afterwards drops the vertical centring.
                activity.editText
                        .setGravity(Gravity.CENTER_HORIZONTAL
                                | Gravity.CENTER_VERTICAL);
                break;

            case R.id.btn_right_align:
                resetAlignmentIcons();
                rightAlignButton
                        .setImageResource(R.drawable.ic_right_align_hover);
                activity.editText
                        .setGravity(Gravity.END);
                break;

        }
    }

    /**
     * Restores the unpressed icon on all three alignment buttons. Each alignment case calls this
     * before highlighting its own button.
     */
    private void resetAlignmentIcons() {
        leftAlignButton.setImageResource(R.drawable.ic_left_align);
        centerAlignButton.setImageResource(R.drawable.ic_center_align);
        rightAlignButton.setImageResource(R.drawable.ic_right_align);
    }

}
