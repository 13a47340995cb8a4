/*
 * Shrinks a bitmap to fit within maximum bounds while keeping its aspect ratio, optionally
 * rotating it in the same step. scaleBitmap is the no-rotation case of scaleAndRotateBitmap.
 * Bitmaps already inside the bounds are never enlarged, and with no rotation that same instance is
 * returned unchanged.
 */
package com.dravera.romantic.love.photo.frame;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapScaler {

    /**
     * Scale and maintain aspect ratio given a maximum width and height.
     *
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) throws OutOfMemoryError {
        return scaleAndRotateBitmap(bitmap, maxWidth, maxHeight, 0);
    }

    public static Bitmap scaleAndRotateBitmap(Bitmap bitmap, int maxWidth, int maxHeight, int rotation) throws OutOfMemoryError {

        // find size
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // A quarter turn swaps the output's width and height, so the bounds are swapped to be
        // compared against the unrotated source; for example, 4000x3000 with rotation 90 and
        // bounds 800x600 is fitted to 600x450, which becomes 450x600 after rotating.
        if (rotation == 90 || rotation == 270) {
            int temp = maxWidth;
            maxWidth = maxHeight;
            maxHeight = temp;
        }

        boolean needsToBeScaled = originalWidth > maxWidth || originalHeight > maxHeight;

        if (needsToBeScaled) {
            float aspectRatio;

            // desired dimens
            int newWidth;
            int newHeight;

            // fit to the width when the width overshoots its bound more than the height does
            if (originalWidth / (float) maxWidth > originalHeight / (float) maxHeight) {
                aspectRatio = maxWidth / (float) originalWidth;
                newWidth = maxWidth;
                // The free side is truncated, so it can come out a pixel short: 1000/4000 of 3001
                // is 750.25, giving 750.
                newHeight = (int) (aspectRatio * originalHeight);
            }
            else {
                // The height overshoots its bound at least as much; the height is pinned and width
                // follows.
                aspectRatio = maxHeight / (float) originalHeight;
                newWidth = (int) (aspectRatio * originalWidth);
                newHeight = maxHeight;
            }

            if (rotation == 0) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                return scaledBitmap;
            } else {

                Matrix matrix = new Matrix();
                // Scaling comes before rotation in the matrix, so the rotated result already has
                // the fitted size; createBitmap sizes its output to the transformed bounds.
                matrix.postScale(newWidth / (float) originalWidth, newHeight / (float) originalHeight);
                matrix.postRotate(rotation);

                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
                return scaledBitmap;
            }
        }
        else {
            // Inside the bounds only the rotation is applied, at the original size.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);

                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
                return scaledBitmap;
            }
            return bitmap;
        }
    }
}
