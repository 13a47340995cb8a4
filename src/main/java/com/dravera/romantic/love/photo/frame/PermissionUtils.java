/*
 * Reports whether a permission request result granted every permission; an empty result array
 * counts as not granted.
 */
package com.dravera.romantic.love.photo.frame;

import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean allGranted(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

}
