/*
 * Follows a picture from the editor's picker to the shape screen and back. A gallery pick and then
 * a camera capture each open the shape screen, and each accepted cut becomes a new item in the
 * editor's PhotoSortrView. cutOut runs a started shape screen, presses a shape and done, passes
 * the result to the editor and decodes the file editImage from the files directory. Every step
 * pops the editor's next started activity, so the gallery pick, the cancelled screen, the capture
 * and the second shape screen must come in this order.
 */
package com.dravera.romantic.love.photo.frame;

import static com.dravera.romantic.love.photo.frame.Fixtures.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.dravera.romantic.love.photo.frame.multitouch.photosortr.PhotoSortrView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** A picture from the gallery or the camera, cut to a shape, comes back as an item. */
@RunWith(RobolectricTestRunner.class)
public class ShapeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the shape screen that the editor started, picks a shape, and hands its result back. */
    private Bitmap cutOut(ShadowActivity editor, Intent intent, int shape) {
        assertEquals(ShapeActivity.class.getName(), intent.getComponent().getClassName());
        ShapeActivity activity = Robolectric.buildActivity(ShapeActivity.class, intent).setup().get();
        ((ViewGroup) activity.findViewById(R.id.shapeList)).getChildAt(shape).performClick();
        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Handing the result to the editor is what makes it add the item. The picture checked
        // afterwards is read from the editImage file, not from the result intent.
        editor.receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return BitmapFactory.decodeFile(new File(app.getFilesDir(), "editImage").getPath());
    }

    @Test
    public void galleryAndCameraPicturesComeBackCutToTheirShapes() throws Exception {
        MasterActivity editor = MasterActivityTest.openEditor(app, 0);
        ShadowActivity shadow = shadowOf(editor);
        PhotoSortrView sorter = (PhotoSortrView) editor.findViewById(R.id.photoSorter);

        editor.findViewById(R.id.selectImageBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = Fixtures.jpeg(new File(app.getCacheDir(), "picked.jpg"), 0);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Accepting the pick makes the editor start the shape screen next. Its intent is kept so
        // the screen can run twice: cancelled here, then cut below.
        Intent shapeScreen = shadow.getNextStartedActivity();
        ShapeActivity cancelled = Robolectric.buildActivity(ShapeActivity.class, shapeScreen).setup().get();
        cancelled.findViewById(R.id.btn_cancel).performClick();
        // A cancel gives no result data, so null is passed, and the zero item count checks that
        // the editor adds nothing.
        shadow.receiveResult(shapeScreen, shadowOf(cancelled).getResultCode(), null);
        assertEquals(0, sorter.items.size());

        // The diamond: the picture's centre inside it (its red quarter), clear outside it.
        Bitmap diamond = cutOut(shadow, shapeScreen, 1);
        assertEquals(200, diamond.getWidth());
        assertColor(Color.RED, diamond.getPixel(70, 70));
        // With the diamond spanning the 200-pixel square, (40, 40) is 60 + 60 = 120 from the
        // centre along the axes, past the diamond's reach of 100, so it must be clear. (70, 70),
        // at 30 + 30 = 60, lies inside.
        assertEquals(0, Color.alpha(diamond.getPixel(40, 40)));
        assertEquals(0, Color.alpha(diamond.getPixel(5, 5)));
        assertEquals(1, sorter.items.size());

        WelcomeActivityTest.installCamera(app);
        editor.findViewById(R.id.selectImageBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        Intent capture = shadow.getNextStartedActivity();
        // Plays the camera app: it writes the picked picture's bytes through the content resolver
        // to the EXTRA_OUTPUT Uri that the editor chose.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(picked.toPath()));
        }
        // The result carries no data because the photo is already at the output Uri.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);

        // The circle keeps the point that the diamond cut away.
        Bitmap circle = cutOut(shadow, shadow.getNextStartedActivity(), 0);
        assertColor(Color.YELLOW, circle.getPixel(130, 130));
        // (40, 40) lies about 85 pixels from the centre in a straight line, inside a circle of
        // radius 100, so the circle keeps what the diamond cleared. (5, 5), at about 134, stays
        // clear in both shapes.
        assertTrue(Color.alpha(circle.getPixel(40, 40)) > 200);
        assertEquals(0, Color.alpha(circle.getPixel(5, 5)));
        assertEquals(2, sorter.items.size());
    }
}
