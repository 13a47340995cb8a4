/*
 * Checks BitmapPhotoItem's geometry: its first placement, hit testing and drawing under a scale
 * and a quarter turn, and which parts of a TransformListener setTransform applies. transform
 * builds a listener centred at (100, 100) and returns whether setTransform accepted it, which is
 * the flag the refusal test relies on.
 */
package com.dravera.romantic.love.photo.frame.multitouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.dravera.romantic.love.photo.frame.multitouch.controller.MultiTouchController.TransformListener;
import com.dravera.romantic.love.photo.frame.multitouch.items.BitmapPhotoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The movable items' placement, hit test and transforms. */
@RunWith(RobolectricTestRunner.class)
public class MovableItemsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test starts from a fresh, untransformed
     * 100x60 item.
     */
    private final BitmapPhotoItem item = new BitmapPhotoItem(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888), app.getResources());

    private boolean transform(boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY,
                              boolean updateAngle, float angle) {
        TransformListener transform = new TransformListener();
        transform.set(100, 100, updateScale, scale, updateScaleXY, scaleX, scaleY, updateAngle, angle);
        return item.setTransform(transform);
    }

    @Test
    public void itemIsPlacedOnlyTheFirstTime() {
        item.place(app, 50, 60);
        // The second place call is ignored, so the centre stays at (50, 60).
        item.place(app, 10, 10);
        assertEquals(50, item.getCenterX(), 0);
        assertEquals(60, item.getCenterY(), 0);
    }

    @Test
    public void hitTestFollowsTheScaleAndTurn() {
        // With the centre at (100, 100) and a 120 by 200 footprint, x runs from 40 to 160 and y
        // from 0 to 200. So 155 and 195 fall inside, and 165 and 205 fall outside.
        assertTrue(transform(true, 2, false, 0, 0, true, 90));
        // 100x60 at twice the size, turned upright: 120 wide and 200 tall about (100, 100).
        assertTrue(item.containsPoint(155, 100));
        assertFalse(item.containsPoint(165, 100));
        assertTrue(item.containsPoint(100, 195));
        assertFalse(item.containsPoint(100, 205));
        assertFalse(new BitmapPhotoItem(null, app.getResources()).containsPoint(0, 0));
    }

    @Test
    public void transformsSetWhatTheyUpdateAndRefuseTooSmall() {
        // Only the per-axis scale is applied. The angle 45 is passed, but its flag is off, so the
        // angle stays 0.
        assertTrue(transform(false, 0, true, 2, 3, false, 45));
        assertEquals(2, item.getScaleX(), 0);
        assertEquals(3, item.getScaleY(), 0);
        assertEquals(0, item.getAngle(), 0);
        assertTrue(transform(true, 1.5f, false, 0, 0, true, 45));
        assertEquals(1.5, item.getScaleX(), 0);
        assertEquals(1.5, item.getScaleY(), 0);
        assertEquals(45, item.getAngle(), 0);
        // A scale of 0.05 is refused as a whole: setTransform returns false and neither the scale
        // nor the angle changes, even though the angle flag was on.
        assertFalse(transform(true, 0.05f, false, 0, 0, true, 0));
        assertEquals(1.5, item.getScaleX(), 0);
        assertEquals(45, item.getAngle(), 0);
    }

    @Test
    public void itemIsDrawnAtItsCentreScaleAndTurn() {
        Bitmap red = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        BitmapPhotoItem shown = new BitmapPhotoItem(red, app.getResources());
        TransformListener transform = new TransformListener();
        transform.set(100, 100, true, 2, false, 0, 0, true, 90);
        shown.setTransform(transform);
        Bitmap screen = Bitmap.createBitmap(200, 220, Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(100, 195));
        // A pixel value of 0 means fully transparent: (165, 100) lies past the right edge at 160.
        // The screen is 220 tall to hold the item's 200-pixel height.
        assertEquals(0, screen.getPixel(165, 100));
        assertEquals(Color.RED, screen.getPixel(155, 100));
    }
}
