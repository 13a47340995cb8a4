package com.dravera.romantic.love.photo.frame.multitouch.items;

import android.content.Context;
import android.graphics.Canvas;

import com.dravera.romantic.love.photo.frame.multitouch.controller.MultiTouchController;

/**
 * A movable item on PhotoSortrView: its centre, x and y scale and angle (in degrees).
 */
public abstract class PhotoEntity {

    /** A transform that would shrink the item below this scale is refused. */
    private static final float MIN_SCALE = 0.1f;

    private float centerX, centerY;
    private float scaleX = 1, scaleY = 1;
    private float angle;
    /**
     * Set on the first place() call and never cleared.
     */
    private boolean placed = false;

    /**
     * Centres the item on the given point the first time it is laid out; items already placed
     * keep where the user moved them.
     */
    public void place(Context context, int x, int y) {
        // A later layout, such as one caused by adding another item, leaves earlier items where
        // they are.
        if (!placed) {
            placed = true;
            centerX = x;
            centerY = y;
        }
    }

    /** Draws the item at its centre, scale and angle. */
    public abstract void draw(Canvas canvas);

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Takes the new centre, the scale (one for both axes, or one each) and the angle that the
     * transform updates; false when the new scale is too small, and then nothing changes.
     */
    public boolean setTransform(MultiTouchController.TransformListener transform) {
        // updateScaleXY wins over updateScale. With neither set, the current scale is kept.
        float newScaleX = transform.updateScaleXY ? transform.scaleX : transform.updateScale ? transform.scale : scaleX;
        float newScaleY = transform.updateScaleXY ? transform.scaleY : transform.updateScale ? transform.scale : scaleY;
        // The check comes before any field changes, so a refused transform keeps the old centre as
        // well.
        if (newScaleX < MIN_SCALE || newScaleY < MIN_SCALE) {
            return false;
        }
        centerX = transform.x;
        centerY = transform.y;
        scaleX = newScaleX;
        scaleY = newScaleY;
        // The angle is left as it is unless the transform turns it.
        if (transform.updateAngle) {
            angle = transform.angle;
        }
        return true;
    }
}
