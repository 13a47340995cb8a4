/*
 * Draws a list of photo entities in list order, so later entries appear on top, and feeds touch
 * events to a MultiTouchController that calls back through the TouchCallback methods. The
 * controller asks findItemAt which entity is under a touch, reads its position, scale and angle
 * through applyTransform, and hands new values back through transformItem, which stores the touch
 * state and redraws. Moving an entity shifts it to the end of the list, so it draws last and is
 * hit first. A double tap, while the view is active, opens a dialog that can remove the entity
 * under the last stored touch.
 */
package com.dravera.romantic.love.photo.frame.multitouch.photosortr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dravera.romantic.love.photo.frame.multitouch.items.BitmapPhotoItem;
import com.dravera.romantic.love.photo.frame.multitouch.controller.MultiTouchController;
import com.dravera.romantic.love.photo.frame.multitouch.items.PhotoEntity;

import java.util.ArrayList;

/**
 * Custom View used to show photo hierarchy
 */
public class PhotoSortrView extends View implements MultiTouchController.TouchCallback<PhotoEntity> {

    /**
     * Index 0 is drawn at the bottom and the last entry on top. layoutItems replaces this field
     * with the caller's own list object.
     */
    public ArrayList<PhotoEntity> items = new ArrayList<>();
    private MultiTouchController<PhotoEntity> multiTouchController =
            new MultiTouchController<>(this);
    /**
     * Last touch state handed in by the controller; the overlay and the delete dialog both read
     * it.
     */
    private MultiTouchController.TouchPointers touchPointers = new MultiTouchController.TouchPointers();
    private boolean showOverlay = false;
    /**
     * Mode read by applyTransform: bit 2 chooses separate X and Y scale over one shared scale, and
     * bit 1 turns on rotation. It starts at 1.
     */
    private int transformFlags = 1;

    private Paint paint = new Paint();
    GestureDetector gestureDetector;

    // Define by the height and the width of the device
    private int longSide, shortSide;

    /**
     * When false, onTouchEvent returns false for every event, so the view consumes no touches.
     */
    private boolean isPhotoSorterActive = true;

    public void setPhotoSorterActive(boolean photoSorterActive) {
        isPhotoSorterActive = photoSorterActive;
    }

    public PhotoSortrView(Context context) {
        this(context, null);
    }

    /**
     * The GestureDetector is built only here; the one-argument constructor reaches it by calling
     * this one.
     */
    public PhotoSortrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        gestureDetector = new GestureDetector(context, new DoubleTapListener());
    }

    public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    /**
     * Sets up the stroke paint for the touch overlay and records the screen size, so layoutItems
     * can centre photos.
     */
    public void setup(Context context) {
        final Resources res = context.getResources();

        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        paint.setAntiAlias(true);

        // Getting the device screen size
        DisplayMetrics metrics = res.getDisplayMetrics();
        // In landscape longSide takes the larger display dimension and in portrait the smaller.
        // When the display metrics follow the orientation, it therefore holds the horizontal
        // extent and shortSide the vertical one. On a 1080 by 1920 portrait screen, longSide is
        // 1080 and shortSide is 1920.
        longSide = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                Math.max(metrics.widthPixels, metrics.heightPixels) :
                Math.min(metrics.widthPixels, metrics.heightPixels);
        shortSide = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                Math.min(metrics.widthPixels, metrics.heightPixels) :
                Math.max(metrics.widthPixels, metrics.heightPixels);

    }

    /**
     * Adopts the given list and places every entity at (longSide / 2, shortSide / 2). The
     * single-photo and multi-photo branches pass the same point, so with the 1080 by 1920 example
     * each entity goes to (540, 960). The view's own width and height are only logged.
     */
    public void layoutItems(Context context,ArrayList<PhotoEntity> entities) {
        items = entities;

        Log.d("PhotoSortrView", "Width: " + getWidth());
        Log.d("PhotoSortrView", "Height: " + getHeight());

        // One Photo
        if (items.size() == 1) {
            items.get(0).place(context, longSide / 2, shortSide / 2);
        } else {
            // Multiple Photos
            final int count = items.size();
            for (int i = 0; i < count; i++) {
                items.get(i).place(context, longSide / 2, shortSide / 2);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing in list order leaves the last entry on top, which findItemAt relies on when it
        // scans backward.
        for (int i = 0, count = items.size(); i < count; i++) {
            final PhotoEntity photoEntity = items.get(i);
            photoEntity.draw(canvas);
        }

        if (showOverlay) drawTouchOverlay(canvas);
    }

    /**
     * Steps the mode through 1, 2, 0 and back to 1; applyTransform shows what each value enables.
     */
    public void cycleTransformMode(){
        transformFlags = (transformFlags + 1) % 3;
        invalidate();
    }

    /**
     * Draws a circle for each of the first two pointers, with a radius that grows with pressure: a
     * pressure of 0.5 gives 50 + 40 = 90 pixels. With two pointers, a line also joins them.
     */
    private void drawTouchOverlay(Canvas canvas) {
        if (touchPointers.isDown()) {
            final float[] x = touchPointers.getXs();
            final float[] y = touchPointers.getYs();
            final float[] pressure = touchPointers.getPressures();
            final int count = Math.min(touchPointers.getCount(), 2);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(x[i], y[i], 50f + pressure[i] * 80f, paint);
            }
            if (count == 2) {
                canvas.drawLine(x[0], y[0], x[1], y[1], paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A double tap makes the detector return true, which opens the delete dialog if there is
        // anything to delete. The same event still goes to the controller in every case, so
        // dragging keeps working.
        if (isPhotoSorterActive){
            if(gestureDetector.onTouchEvent(event)){
                if(items.size()>0)
                    confirmDelete();
            }
            return multiTouchController.onTouchEvent(event);
        }
        else
            return false;
    }

    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete").setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The item is looked up when Yes is pressed, from the last stored touch
                        // state, not at the moment of the double tap. If no entity is there,
                        // findItemAt gives null and removing null leaves the list unchanged.
                        PhotoEntity photo = findItemAt(touchPointers);
                        items.remove(photo);
                        invalidate();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Returning true here is what makes the detector report the double tap to onTouchEvent.
     */
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }


    /** PUBLIC INTERFACE METHODS */

    @Override
    public PhotoEntity findItemAt(MultiTouchController.TouchPointers touchPoint) {
        final float x = touchPoint.getX();
        final float y = touchPoint.getY();
        // Scans from the end, so the topmost entity wins where photos overlap. Every entry must be
        // a BitmapPhotoItem, or the cast throws.
        for (int i = items.size() - 1; i >= 0; i--){
            final BitmapPhotoItem photoEntity = (BitmapPhotoItem)items.get(i);
            if (photoEntity.containsPoint(x,y)) return photoEntity;
        }
        return null;
    }

    @Override
    public void moveItem(PhotoEntity item, MultiTouchController.TouchPointers touchPoint) {
        raiseItem(item, touchPoint);
    }

    /**
     * Moves the item to the end of the list, so it draws above the rest and is found first by
     * findItemAt. A null item only updates the touch state and redraws.
     */
    public void raiseItem(PhotoEntity item, MultiTouchController.TouchPointers touchPoint) {
        touchPointers.set(touchPoint);
        if (item != null) {
            items.remove(item);
            items.add(item);
        }
        invalidate();
    }

    @Override
    public void dispatchTransform(PhotoEntity item, MultiTouchController.TransformListener transform) {
        applyTransform(item, transform);
    }

    @Override
    public boolean acceptsTouch(MultiTouchController.TouchPointers touchPoint,PhotoEntity item) {
        return false;
    }

    /**
     * Fills the controller's transform with the entity's current state. The shared scale is the
     * mean of the X and Y scales (1.0 and 2.0 give 1.5) and is paired with a flag that is set when
     * bit 2 is clear. The separate scales get the opposite flag, and the angle gets a flag from
     * bit 1. Mode 1 gives shared scale with rotation, 2 gives separate scales without rotation,
     * and 0 gives shared scale without rotation.
     */
    public void applyTransform(PhotoEntity item, MultiTouchController.TransformListener transform) {

        transform.set(
                item.getCenterX(),
                item.getCenterY(),
                (transformFlags & 2) == 0,
                (item.getScaleX() + item.getScaleY()) / 2.0f,
                (transformFlags & 2) != 0,
                item.getScaleX(),
                item.getScaleY(),
                (transformFlags & 1) != 0,
                item.getAngle()
        );
    }

    @Override
    public boolean dispatchItemTransform(PhotoEntity item, MultiTouchController.TransformListener transform,
                                         MultiTouchController.TouchPointers touchPoint) {
        return transformItem(item, transform,touchPoint );
    }

    /**
     * Stores the touch, then lets the entity accept or refuse the new transform. The view redraws,
     * and the controller is told true, only when the entity took it.
     */
    public boolean transformItem(PhotoEntity item, MultiTouchController.TransformListener transform,
                                 MultiTouchController.TouchPointers touchPoint) {
        touchPointers.set(touchPoint);
        boolean byUser = item.setTransform(transform);
        if (byUser) invalidate();
        return byUser;
    }
}
