/*
 * Checks, under Robolectric, the size arithmetic of BitmapFitter and BitmapScaler and the EXIF
 * correction in MasterActivity.applyExifOrientation. It uses blank bitmaps of set sizes and the
 * four-colour picture from Fixtures. Expectations are exact rectangles, sizes or corner colours,
 * so a change in rounding or in the direction of a turn fails here.
 */
package com.dravera.romantic.love.photo.frame;

import static com.dravera.romantic.love.photo.frame.Fixtures.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.dravera.romantic.love.photo.frame.BitmapFitter.ScaleMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the pictures rest on: fitting, scaling and EXIF orientation. */
@RunWith(RobolectricTestRunner.class)
public class BitmapRulesTest {

    private static Bitmap blank(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Comparing "WxH" strings puts both dimensions into one failure message.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void cropTakesTheMiddleAndFitKeepsTheWhole() {
        // CROP takes the largest centred piece with the target's aspect: for 4000x2000 into a
        // square the piece is 2000 wide, starting at (4000 - 2000) / 2 = 1000; for 1000x4000 it is
        // 1000 tall, starting at 1500.
        assertEquals(new Rect(1000, 0, 3000, 2000), BitmapFitter.getSourceRect(4000, 2000, 1000, 1000, ScaleMode.CROP));
        assertEquals(new Rect(0, 1500, 1000, 2500), BitmapFitter.getSourceRect(1000, 4000, 1000, 1000, ScaleMode.CROP));
        // FIT keeps the whole source and shrinks the destination instead: 4000x2000 into 1000x1000
        // scales by 1000 / 4000 = 0.25, giving 1000x500 at the top left, not centred.
        assertEquals(new Rect(0, 0, 4000, 2000), BitmapFitter.getSourceRect(4000, 2000, 1000, 1000, ScaleMode.FIT));
        assertEquals(new Rect(0, 0, 1000, 500), BitmapFitter.getDestRect(4000, 2000, 1000, 1000, ScaleMode.FIT));
        assertEquals(new Rect(0, 0, 250, 1000), BitmapFitter.getDestRect(1000, 4000, 1000, 1000, ScaleMode.FIT));
        assertEquals(new Rect(0, 0, 1000, 1000), BitmapFitter.getDestRect(4000, 2000, 1000, 1000, ScaleMode.CROP));
        assertSize(100, 50, BitmapFitter.fitBitmap(blank(400, 200), 100, 100, ScaleMode.FIT));
        assertSize(100, 100, BitmapFitter.fitBitmap(blank(400, 200), 100, 100, ScaleMode.CROP));
    }

    @Test
    public void scalerKeepsWithinBothBoundsAndTurns() {
        // The tighter of the two bound ratios wins: 400x300 within 100x100 takes min(0.25, 0.33) =
        // 0.25 for 100x75, and 400x200 within 300x100 takes 0.5 for 200x100.
        assertSize(100, 75, BitmapScaler.scaleBitmap(blank(400, 300), 100, 100));
        assertSize(150, 200, BitmapScaler.scaleBitmap(blank(300, 400), 150, 400));
        assertSize(200, 100, BitmapScaler.scaleBitmap(blank(400, 200), 300, 100));
        Bitmap small = blank(50, 40);
        // A picture already within its bounds comes back as the same object.
        assertSame(small, BitmapScaler.scaleBitmap(small, 100, 100));
        // A quarter turn swaps the bounds, so the turned picture fits them.
        assertSize(100, 200, BitmapScaler.scaleAndRotateBitmap(blank(400, 200), 100, 200, 90));
        // 50x40 is not scaled within 100x100, and the 270 degree turn swaps it to 40x50.
        assertSize(40, 50, BitmapScaler.scaleAndRotateBitmap(small, 100, 100, 270));
    }

    @Test
    public void exifOrientationTurnsAndMirrorsUpright() {
        // quadrants(): red, green over blue, yellow; {orientation, top left, top right} after correction
        int[][] cases = {
                {ExifInterface.ORIENTATION_ROTATE_90, Color.BLUE, Color.RED},
                {ExifInterface.ORIENTATION_ROTATE_270, Color.GREEN, Color.YELLOW},
                {ExifInterface.ORIENTATION_ROTATE_180, Color.YELLOW, Color.BLUE},
                {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, Color.GREEN, Color.RED},
                {ExifInterface.ORIENTATION_FLIP_VERTICAL, Color.BLUE, Color.YELLOW},
                {ExifInterface.ORIENTATION_TRANSPOSE, Color.RED, Color.BLUE},
                {ExifInterface.ORIENTATION_TRANSVERSE, Color.YELLOW, Color.GREEN}};
        // Each case needs a fresh source, because the correction recycles its input, as the next
        // assertion checks.
        for (int[] c : cases) {
            Bitmap source = Fixtures.quadrants();
            Bitmap upright = MasterActivity.applyExifOrientation(source, c[0]);
            assertTrue(source.isRecycled());
            // For ROTATE_90 a clockwise quarter turn brings the bottom-left blue quadrant to the
            // top left and the top-left red one to the top right; 10 px in from each corner stays
            // inside a quadrant whichever way the picture turns.
            assertColor(c[1], upright.getPixel(10, 10));
            assertColor(c[2], upright.getPixel(upright.getWidth() - 10, 10));
        }
        Bitmap normal = Fixtures.quadrants();
        // Normal and undefined orientations return the input bitmap itself.
        assertSame(normal, MasterActivity.applyExifOrientation(normal, ExifInterface.ORIENTATION_NORMAL));
        assertSame(normal, MasterActivity.applyExifOrientation(normal, ExifInterface.ORIENTATION_UNDEFINED));
    }
}
