package com.dravera.romantic.love.photo.frame.multitouch.items;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A movable item that shows a bitmap, centred on the item's centre. A null bitmap draws nothing and
 * is never hit.
 */
public class BitmapPhotoItem extends PhotoEntity {

    private final BitmapDrawable drawable;
    private final float halfWidth, halfHeight;

    public BitmapPhotoItem(Bitmap bitmap, Resources res) {
        drawable = new BitmapDrawable(res, bitmap);
        halfWidth = drawable.getIntrinsicWidth() / 2f;
        halfHeight = drawable.getIntrinsicHeight() / 2f;
        // The bounds are centred on 0,0, so draw's translate puts the bitmap's middle on the
        // item's centre, and rotate and scale act about that middle.
        drawable.setBounds(Math.round(-halfWidth), Math.round(-halfHeight), Math.round(halfWidth), Math.round(halfHeight));
    }

    @Override
    public void draw(Canvas canvas) {
        // The transform is applied to the drawable as scale, then rotate, then move. containsPoint
        // undoes it in reverse order.
        canvas.save();
        canvas.translate(getCenterX(), getCenterY());
        canvas.rotate(getAngle());
        canvas.scale(getScaleX(), getScaleY());
        drawable.draw(canvas);
        canvas.restore();
    }

    /** Whether the point is on the item as drawn: it is turned back and unscaled into the bitmap. */
    public boolean containsPoint(float x, float y) {
        double radians = Math.toRadians(-getAngle());
        float dx = x - getCenterX();
        float dy = y - getCenterY();
        // The scales are 1 at start, and setTransform keeps them at 0.1 or more, so neither
        // divisor is 0.
        float localX = (float) (dx * Math.cos(radians) - dy * Math.sin(radians)) / getScaleX();
        float localY = (float) (dx * Math.sin(radians) + dy * Math.cos(radians)) / getScaleY();
        // Points on the edge count as on the item.
        return Math.abs(localX) <= halfWidth && Math.abs(localY) <= halfHeight;
    }
}
