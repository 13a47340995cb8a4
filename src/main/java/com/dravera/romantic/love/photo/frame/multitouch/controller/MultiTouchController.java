package com.dravera.romantic.love.photo.frame.multitouch.controller;

import android.view.MotionEvent;

/**
 * Turns the touches on a view into moves of the item under the fingers: one finger drags it; two
 * move it with their midpoint, scale it with their spacing and turn it with the line between them,
 * as far as the transform that the callback's dispatchTransform fills in allows.
 */
public class MultiTouchController<T> {

    /** Spacings under this many pixels count as this many, so that a pinch never divides by zero. */
    private static final float MIN_SPAN = 30f;

    public interface TouchCallback<T> {
        /** The item under the touch point, or null. */
        T findItemAt(TouchPointers touchPoint);

        /** The item touched, or null when a touch starts on no item or ends. */
        void moveItem(T item, TouchPointers touchPoint);

        /** Fills in the item's current transform and what a gesture may change of it. */
        void dispatchTransform(T item, TransformListener transform);

        boolean acceptsTouch(TouchPointers touchPoint, T item);

        /** Hands on a new transform; true when the item took it. */
        boolean dispatchItemTransform(T item, TransformListener transform, TouchPointers touchPoint);
    }

    /** The fingers down, at most two: their positions and pressures. */
    public static class TouchPointers {
        /**
         * Fingers beyond the first two are ignored by read().
         */
        private static final int MAX = 2;
        private final float[] xs = new float[MAX];
        private final float[] ys = new float[MAX];
        private final float[] pressures = new float[MAX];
        private int count;
        private boolean down;

        public boolean isDown() {
            return down;
        }

        public int getCount() {
            return count;
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        /** The point to hit-test: the finger, or the midpoint of two. */
        public float getX() {
            return count < 2 ? xs[0] : (xs[0] + xs[1]) / 2;
        }

        public float getY() {
            return count < 2 ? ys[0] : (ys[0] + ys[1]) / 2;
        }

        /**
         * Copies the values into this object's own arrays; no array is shared.
         */
        public void set(TouchPointers other) {
            System.arraycopy(other.xs, 0, xs, 0, MAX);
            System.arraycopy(other.ys, 0, ys, 0, MAX);
            System.arraycopy(other.pressures, 0, pressures, 0, MAX);
            count = other.count;
            down = other.down;
        }
    }

    /** A centre, scale(s) and angle, and which of scale, x and y scales and angle to update. */
    public static class TransformListener {
        public float x, y, scale, scaleX, scaleY, angle;
        public boolean updateScale, updateScaleXY, updateAngle;

        public void set(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.x = x;
            this.y = y;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }
    }

    private final TouchCallback<T> callback;
    private final TouchPointers current = new TouchPointers();
    /**
     * The item's transform and the finger geometry when the fingers last changed. move() works
     * from these, so moves never build on each other's rounding.
     */
    private final TransformListener start = new TransformListener();
    private final TransformListener transform = new TransformListener();
    private T item;
    private float startX, startY, startSpan, startSpanX, startSpanY, startAngle;

    public MultiTouchController(TouchCallback<T> callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        read(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Each change in the fingers starts the gesture again from the item's transform.
                if (action == MotionEvent.ACTION_DOWN || item == null) {
                    item = callback.findItemAt(current);
                    callback.moveItem(item, current);
                }
                if (item != null) {
                    callback.dispatchTransform(item, start);
                    startX = current.getX();
                    startY = current.getY();
                    // The spans and angle mean something only with two fingers. With one, slot 1
                    // holds whatever was there before, but move() uses them only when two are
                    // down. Reaching two always passes through POINTER_DOWN, which sets them
                    // again.
                    startSpan = span(current.xs[1] - current.xs[0], current.ys[1] - current.ys[0]);
                    startSpanX = span(current.xs[1] - current.xs[0], 0);
                    startSpanY = span(0, current.ys[1] - current.ys[0]);
                    startAngle = angle();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (item != null) {
                    move();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                item = null;
                callback.moveItem(null, current);
                break;
        }
        // Always true, so the view keeps receiving the moves and the up after a down.
        return true;
    }

    private void move() {
        float scale = start.scale;
        float scaleX = start.scaleX;
        float scaleY = start.scaleY;
        float angle = start.angle;
        if (current.count == 2) {
            float dx = current.xs[1] - current.xs[0];
            float dy = current.ys[1] - current.ys[0];
            // For example, a spacing of 100 that grows to 150 gives 1.5 times the start scale.
            // MIN_SPAN keeps the divisor at 30 or more.
            scale *= span(dx, dy) / startSpan;
            // x and y use only their own spacing. A pinch from dx 100, dy 0 to dx 150, dy -20
            // gives scaleX times 1.5, and scaleY times 1, because both y spacings count as 30.
            scaleX *= span(dx, 0) / startSpanX;
            scaleY *= span(0, dy) / startSpanY;
            // A turn from horizontal to vertical fingers adds 90 degrees.
            angle += angle() - startAngle;
        }
        transform.set(start.x + current.getX() - startX, start.y + current.getY() - startY,
                start.updateScale, scale, start.updateScaleXY, scaleX, scaleY, start.updateAngle, angle);
        // The result is ignored. A refused transform leaves the item as it was, and the next move
        // is still measured from start.
        callback.dispatchItemTransform(item, transform, current);
    }

    /** Reads the fingers still down; on a pointer up, the finger lifted is left out. */
    private void read(MotionEvent event) {
        int action = event.getActionMasked();
        // A pointer-up event still includes the lifted finger; getActionIndex is its index.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int n = 0;
        for (int p = 0; p < event.getPointerCount() && n < TouchPointers.MAX; p++) {
            if (p != lifted) {
                current.xs[n] = event.getX(p);
                current.ys[n] = event.getY(p);
                current.pressures[n] = event.getPressure(p);
                n++;
            }
        }
        current.count = n;
        current.down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
    }

    private static float span(float dx, float dy) {
        return Math.max((float) Math.hypot(dx, dy), MIN_SPAN);
    }

    /** The angle, in degrees, of the line from the first finger to the second. */
    private float angle() {
        return (float) Math.toDegrees(Math.atan2(current.ys[1] - current.ys[0], current.xs[1] - current.xs[0]));
    }
}
