/*
 * Builds the inputs the Robolectric tests use: a 200x100 four-colour picture, the same picture
 * saved as a JPEG with an optional EXIF orientation, synthetic touch events dispatched straight to
 * a view, and a lenient colour check. The touch helpers share the static downTime and eventTime,
 * so a gesture must start with ACTION_DOWN for its later events to carry the same down time, and
 * event times keep rising from one call to the next.
 */
package com.dravera.romantic.love.photo.frame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

/** Inputs that the tests make themselves: pictures, touches, and colour checks. */
public final class Fixtures {

    /**
     * Shared by every touch call; only ACTION_DOWN resets downTime.
     */
    private static long downTime, eventTime;

    /** A 200x100 picture in four quadrants: red, green over blue, yellow. */
    public static Bitmap quadrants() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // i % 2 picks the column and i / 2 the row, so i = 0 to 3 lay red at (0,0), green at
            // (100,0), blue at (0,50) and yellow at (100,50), each 100x50.
            canvas.drawRect(i % 2 * 100, i / 2 * 50, i % 2 * 100 + 100, i / 2 * 50 + 50, paint);
        }
        return bitmap;
    }

    /** Writes quadrants() as a JPEG, with the EXIF orientation given unless it is 0. */
    public static File jpeg(File file, int orientation) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            quadrants().compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The tag is set on the finished file, which saveAttributes rewrites; 0 leaves the file
        // with no orientation tag.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /** Sends a touch with one pointer per x, y pair; each event is 50 ms after the one before. */
    public static boolean touch(View view, int action, float... xy) {
        // Taking the later of the last event time and the clock keeps times strictly rising even
        // when the uptime clock has not moved between calls.
        eventTime = Math.max(eventTime, SystemClock.uptimeMillis()) + 50;
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = eventTime;
        }
        // An odd trailing value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the order of the pairs, so the second pair is pointer 1, the
            // index the tests shift into ACTION_POINTER_DOWN.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the pointers come meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, a touchscreen source and flags 0.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Dispatching through the view lets its touch listener or onTouchEvent handle the event;
        // the result tells whether it was consumed.
        return view.dispatchTouchEvent(event);
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the centre of item n of a RecyclerView, as laid out and scrolled. */
    public static void tapItem(View recyclerView, int n) {
        // Item n is looked up in the first child of the given view, so that view must hold its
        // items in one container; the tap point takes off the view's vertical scroll.
        View item = ((ViewGroup) ((ViewGroup) recyclerView).getChildAt(0)).getChildAt(n);
        tap(recyclerView, (item.getLeft() + item.getRight()) / 2f,
                (item.getTop() + item.getBottom()) / 2f - recyclerView.getScrollY());
    }

    public static void idle() {
        // Runs the tasks queued on the main looper, so posted layout, dialog and result work is
        // done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Within a margin that JPEG and filtering leave. */
    public static void assertColor(int expected, int actual) {
        // Alpha above 200 and each channel within 60 let JPEG artefacts and filtering pass while
        // still telling red, green, blue and yellow apart.
        assertTrue(String.format("expected %08x, was %08x", expected, actual),
                Color.alpha(actual) > 200
                        && Math.abs(Color.red(expected) - Color.red(actual)) < 60
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 60
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 60);
    }
}
