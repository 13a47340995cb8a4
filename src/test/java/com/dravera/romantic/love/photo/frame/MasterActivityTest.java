/*
 * Drives MasterActivity under Robolectric from a real JPEG in the cache directory and checks what
 * the user would see: the pixels and image matrix of the shown photo, the frame background and
 * canvas size, the items held by PhotoSortrView, and the file and intent a save produces. Touches
 * go to the canvas view through Fixtures.touch, so each gesture sends ACTION_DOWN first, then any
 * second finger, moves, and ACTION_UP.
 */
package com.dravera.romantic.love.photo.frame;

import static com.dravera.romantic.love.photo.frame.Fixtures.assertColor;
import static com.dravera.romantic.love.photo.frame.Fixtures.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravera.romantic.love.photo.frame.multitouch.items.PhotoEntity;
import com.dravera.romantic.love.photo.frame.multitouch.photosortr.PhotoSortrView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The editor: its photo gestures, frames, mirror, movable items and save. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {

    /**
     * ACTION_POINTER_DOWN with pointer index 1 packed into the index bits, which getActionIndex
     * reads back.
     */
    private static final int POINTER_2_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the fixture JPEG with the given EXIF orientation (0 for none), passes its path as the
     * "imageUri" extra, and takes the activity through create, start and resume.
     */
    static MasterActivity openEditor(Application app, int orientation) throws Exception {
        File photo = Fixtures.jpeg(new File(app.getCacheDir(), "photo.jpg"), orientation);
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class,
                new Intent(app, MasterActivity.class).putExtra("imageUri", photo.getPath())).setup().get();
        // Lets posted layout work finish before a test reads sizes or pixels.
        Fixtures.idle();
        return activity;
    }

    private static Bitmap shownPhoto(MasterActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainImage)).getDrawable()).getBitmap();
    }

    /**
     * Pixel (5,5) of the frame drawable serves as the frame's identifying colour; assertFrame
     * compares the frame view's background at the same pixel.
     */
    private int frameColour(int resId) {
        return BitmapFactory.decodeResource(app.getResources(), resId).getPixel(5, 5);
    }

    /** The frame shown is resId's, on a canvas of the given size. */
    private void assertFrame(MasterActivity activity, int resId, int width, int height) {
        View frame = activity.findViewById(R.id.frameImage);
        assertEquals(frameColour(resId), ((BitmapDrawable) frame.getBackground()).getBitmap().getPixel(5, 5));
        ViewGroup.LayoutParams canvas = activity.findViewById(R.id.mlayout).getLayoutParams();
        // The canvas size is read from the layout params of mlayout, the sizes set in code rather
        // than measured ones.
        assertEquals(width + "x" + height, canvas.width + "x" + canvas.height);
    }

    private static float[] photoMatrix(MasterActivity activity) {
        // getValues fills the nine values row by row, indexed by the Matrix.MSCALE_X, MSKEW_X,
        // MTRANS_X constants.
        float[] m = new float[9];
        ((ImageView) activity.findViewById(R.id.mainImage)).getImageMatrix().getValues(m);
        return m;
    }

    /**
     * The first finger goes down, the second joins, both move once, and ACTION_UP carries only the
     * first finger's point.
     */
    private static void pinch(View canvas, float x1, float y1, float x2, float y2, float mx1, float my1, float mx2, float my2) {
        touch(canvas, MotionEvent.ACTION_DOWN, x1, y1);
        touch(canvas, POINTER_2_DOWN, x1, y1, x2, y2);
        touch(canvas, MotionEvent.ACTION_MOVE, mx1, my1, mx2, my2);
        touch(canvas, MotionEvent.ACTION_UP, mx1, my1);
    }

    @Test
    public void editorShowsThePhotoUprightAndFittedUnderTheSecondFrame() throws Exception {
        // Orientation 6 is ExifInterface.ORIENTATION_ROTATE_90.
        MasterActivity activity = openEditor(app, 6);
        // 200x100 fitted to the 320 px screen width, then turned a quarter clockwise by EXIF.
        Bitmap photo = shownPhoto(activity);
        assertEquals(160, photo.getWidth());
        assertEquals(320, photo.getHeight());
        // Each quadrant is now 80x160: blue at top left, red at top right, yellow at bottom left
        // and green at bottom right, as a clockwise quarter turn of red and green over blue and
        // yellow gives.
        assertColor(Color.BLUE, photo.getPixel(40, 80));
        assertColor(Color.RED, photo.getPixel(120, 80));
        assertColor(Color.YELLOW, photo.getPixel(40, 240));
        assertColor(Color.GREEN, photo.getPixel(120, 240));

        // 426 is 320 × 4 / 3 with the fraction dropped.
        assertFrame(activity, R.drawable.frame2, 320, 426);
    }

    @Test
    public void photoIsDraggedPinchedAndTurned() throws Exception {
        MasterActivity activity = openEditor(app, 0);
        View canvas = activity.findViewById(R.id.mlayout);

        // A one-finger drag of 30 right and 20 down ends with the photo's translation at exactly
        // 30 and 20.
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 130, 120);
        touch(canvas, MotionEvent.ACTION_UP, 130, 120);
        float[] m = photoMatrix(activity);
        assertEquals(30, m[Matrix.MTRANS_X], 0.01);
        assertEquals(20, m[Matrix.MTRANS_Y], 0.01);

        touch(canvas, MotionEvent.ACTION_DOWN, 100, 200);
        touch(canvas, POINTER_2_DOWN, 100, 200, 200, 200);
        // The fingers spread from 100 to 200 apart about the same midpoint (150,200), so the scale
        // doubles and the skew stays 0.
        touch(canvas, MotionEvent.ACTION_MOVE, 50, 200, 250, 200);
        m = photoMatrix(activity);
        assertEquals(2, m[Matrix.MSCALE_X], 0.01);
        assertEquals(0, m[Matrix.MSKEW_X], 0.01);

        // Still in the same gesture, the fingers stand vertically 200 apart: the scale stays 2 and
        // the photo turns 90 degrees, so the diagonal is 2·cos 90 = 0 and the skew is ±2·sin 90.
        touch(canvas, MotionEvent.ACTION_MOVE, 150, 100, 150, 300);
        m = photoMatrix(activity);
        assertEquals(0, m[Matrix.MSCALE_X], 0.01);
        assertEquals(2, Math.abs(m[Matrix.MSKEW_X]), 0.01);
    }

    @Test
    public void frameGridShowsTheThumbnailsAndATapSwapsTheFrame() throws Exception {
        MasterActivity activity = openEditor(app, 0);
        activity.findViewById(R.id.layoutBtn).performClick();
        // The dialog is only shown once the posted work has run.
        Fixtures.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("SELECT FRAME", ((TextView) dialog.findViewById(R.id.textHeader)).getText().toString());
        View grid = dialog.findViewById(R.id.framesGridView);
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) grid).getChildAt(0);
        // 22 frame thumbnails are expected; differing pixels at (1,1) show the first two come from
        // different frame pictures.
        assertEquals(22, thumbnails.getChildCount());
        assertNotEquals(((BitmapDrawable) ((ImageView) thumbnails.getChildAt(0)).getDrawable()).getBitmap().getPixel(1, 1),
                ((BitmapDrawable) ((ImageView) thumbnails.getChildAt(1)).getDrawable()).getBitmap().getPixel(1, 1));

        // Item 4 is the fifth frame; the tap also closes the dialog.
        Fixtures.tapItem(grid, 4);
        assertFalse(dialog.isShowing());
        // frame5 lies on its side: 400x300 fitted to the 320 px screen width.
        assertFrame(activity, R.drawable.frame5, 320, 240);
    }

    @Test
    public void mirrorMirrorsThePhotoAndASecondPressRestoresIt() throws Exception {
        MasterActivity activity = openEditor(app, 0);
        activity.findViewById(R.id.mirrorBtn).performClick();
        // The 320x160 photo puts (40,40) in the top-left quadrant and (280,40) in the top-right,
        // so a mirror swaps red and green and a second press swaps them back.
        assertColor(Color.GREEN, shownPhoto(activity).getPixel(40, 40));
        assertColor(Color.RED, shownPhoto(activity).getPixel(280, 40));
        activity.findViewById(R.id.mirrorBtn).performClick();
        assertColor(Color.RED, shownPhoto(activity).getPixel(40, 40));
        assertColor(Color.GREEN, shownPhoto(activity).getPixel(280, 40));
    }

    /** Adds a picture as the text screen returns it: RESULT_OK and the private file "myImage". */
    private void addTextItem(MasterActivity activity, int width, int height) throws Exception {
        activity.findViewById(R.id.textBtn).performClick();
        // The screen textBtn starts is not run; the test writes its file and hands RESULT_OK to
        // the recorded intent as if it had returned.
        Intent text = shadowOf(activity).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        // Mode 0 is MODE_PRIVATE.
        try (FileOutputStream out = activity.openFileOutput("myImage", 0)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void itemsAreDraggedPinchedTurnedDeletedAndTheDpadChangesThePinch() throws Exception {
        MasterActivity activity = openEditor(app, 0);
        View canvas = activity.findViewById(R.id.mlayout);
        PhotoSortrView sorter = (PhotoSortrView) activity.findViewById(R.id.photoSorter);
        addTextItem(activity, 100, 60);
        PhotoEntity first = sorter.items.get(0);
        // A new item is centred at (160,235) on the canvas.
        assertEquals(160, first.getCenterX(), 0.01);
        assertEquals(235, first.getCenterY(), 0.01);

        // The touch starts on the item's centre, so the item is grabbed and its centre follows the
        // 30 by 20 drag.
        touch(canvas, MotionEvent.ACTION_DOWN, 160, 235);
        touch(canvas, MotionEvent.ACTION_MOVE, 190, 255);
        touch(canvas, MotionEvent.ACTION_UP, 190, 255);
        assertEquals(190, first.getCenterX(), 0.01);
        assertEquals(255, first.getCenterY(), 0.01);

        // Spacing 100 to 150 and a quarter turn, about the unmoved midpoint.
        pinch(canvas, 140, 255, 240, 255, 190, 180, 190, 330);
        // The fingers go from 100 apart along x to 150 apart along y, so the scale is 150 / 100 =
        // 1.5 and the angle goes from atan2(0, 100) = 0 to atan2(150, 0) = 90 degrees, while the
        // midpoint (190,255) stays put.
        assertEquals(1.5, first.getScaleX(), 0.01);
        assertEquals(1.5, first.getScaleY(), 0.01);
        assertEquals(90, first.getAngle(), 0.01);
        assertEquals(190, first.getCenterX(), 0.01);

        addTextItem(activity, 100, 60);
        PhotoEntity second = sorter.items.get(1);
        // The first item keeps its place, because PhotoEntity.place sets a centre only the first
        // time.
        assertEquals(190, first.getCenterX(), 0.01);
        assertEquals(255, first.getCenterY(), 0.01);

        // After the D-pad centre key a pinch scales x and y apart and does not turn.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The x spacing grows from 100 to 150 for scaleX 1.5; the y spacing goes from 0 to 20,
        // both below the 30 px minimum span, so scaleY stays 1; the midpoint stays at (160,235).
        pinch(canvas, 110, 235, 210, 235, 85, 245, 235, 225);
        assertEquals(1.5, second.getScaleX(), 0.01);
        assertEquals(1, second.getScaleY(), 0.01);
        assertEquals(0, second.getAngle(), 0.01);

        // A double tap where only the first item lies, then "Yes", deletes it.
        Fixtures.tap(canvas, 220, 300);
        Fixtures.tap(canvas, 220, 300);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle();
        // Only the second item is left after the delete.
        assertEquals(1, sorter.items.size());
        assertTrue(sorter.items.contains(second));
    }

    @Test
    public void saveWritesTheFramedPhotoAsAJpegAndOpensTheShareScreen() throws Exception {
        MasterActivity activity = openEditor(app, 0);
        activity.findViewById(R.id.saveBtn).performClick();

        // The saved picture is the file "image_" in the app's files directory, with no extension.
        File saved = new File(app.getFilesDir(), "image_");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the absolute file path under the "mImageUri" key, the media
        // scanner is handed the same path, and the editor finishes.
        assertEquals(saved.getAbsolutePath(), share.getStringExtra("mImageUri"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertTrue(activity.isFinishing());

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath(), options);
        // outMimeType reports the decoded format, so this checks the file is a JPEG whatever its
        // name.
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(320, picture.getWidth());
        // The frame's colour at (5,5) shows the frame is drawn over the photo, and (100,100) falls
        // in the blue bottom-left quadrant of the 320x160 photo.
        assertColor(frameColour(R.drawable.frame2), picture.getPixel(5, 5));
        assertColor(Color.BLUE, picture.getPixel(100, 100));
    }

    @Test
    public void aSaveThatCannotBeWrittenKeepsTheEditorOpenAndSaysSo() throws Exception {
        MasterActivity activity = openEditor(app, 0);
        // A folder under the picture's name makes the copy fail.
        new File(app.getFilesDir(), "image_").mkdirs();
        activity.findViewById(R.id.saveBtn).performClick();
        // A failed save starts no share screen, leaves the editor open and shows this toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Could not save the picture !", ShadowToast.getTextOfLatestToast());
    }
}
