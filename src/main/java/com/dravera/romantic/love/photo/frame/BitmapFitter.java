/*
 * Resizes a bitmap into a target box in one of two ways. CROP cuts a centered region of the source
 * that has the box's aspect ratio and stretches it over the whole box. FIT keeps the whole source
 * and shrinks the box on one side instead. fitBitmap asks getSourceRect and getDestRect for the
 * two rectangles and draws the first into the second with bitmap filtering.
 */
package com.dravera.romantic.love.photo.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapFitter {
    public static Bitmap fitBitmap(Bitmap src, int width, int height, ScaleMode mode) {

        // For CROP, a 400x200 source into a 100x100 box gives ratios 2 and 1, so the source is cut
        // to width 200 at offset 100, giving (100,0,300,200); FIT always uses the whole source.
        Rect srcRect = getSourceRect(src.getWidth(), src.getHeight(), width, height, mode);
        Rect destRect = getDestRect(src.getWidth(), src.getHeight(), width, height, mode);
        // The output takes the destination rectangle's size, so FIT returns a 100x50 bitmap for a
        // 400x200 source in a 100x100 box rather than a padded 100x100 one.
        Bitmap outputBitmap = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(outputBitmap);
        c.drawBitmap(src, srcRect, destRect, new Paint(Paint.FILTER_BITMAP_FLAG));

        return outputBitmap;
    }

    public static Rect getSourceRect(int srcW, int srcH, int destW, int destH, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.CROP) {
            float ratioSrc = (float)srcW / (float)srcH;
            float ratioDest = (float)destW / (float)destH;
            if (ratioSrc > ratioDest) {
                int newW = (int)((float)srcH * ratioDest);
                int offset = (srcW - newW) / 2;
                return new Rect(offset, 0, offset + newW, srcH);
            } else {
                int newH = (int)((float)srcW / ratioDest);
                int offset = (srcH - newH) / 2;
                return new Rect(0, offset, srcW, offset + newH);
            }
        } else {
            return new Rect(0, 0, srcW, srcH);
        }
    }

    public static Rect getDestRect(int srcW, int srcH, int destW, int destH, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.FIT) {
            float ratioSrc = (float)srcW / (float)srcH;
            float ratioDest = (float)destW / (float)destH;
            if (ratioSrc > ratioDest) {
                // A source wider than the box pins the width, and the height shrinks and is
                // truncated to int; equal ratios take the other branch and fill the box exactly.
                return new Rect(0, 0, destW, (int)((float)destW / ratioSrc));
            } else {
                return new Rect(0, 0, (int)((float)destH * ratioSrc), destH);
            }
        } else {
            return new Rect(0, 0, destW, destH);
        }
    }

    public enum ScaleMode {
        CROP, FIT
    }
}
