/*
 * Checks that PermissionUtils.allGranted is true only for a non-empty result array whose every
 * entry is PERMISSION_GRANTED. An empty array and a mixed one both count as refused.
 */
package com.dravera.romantic.love.photo.frame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import org.junit.Test;

public class PermissionUtilsTest {

    @Test
    public void onlyANonEmptyAllGrantedResultCounts() {
        assertFalse(PermissionUtils.allGranted(new int[0]));
        assertFalse(PermissionUtils.allGranted(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertTrue(PermissionUtils.allGranted(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
    }
}
