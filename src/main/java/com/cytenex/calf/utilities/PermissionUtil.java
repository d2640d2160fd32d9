package com.cytenex.calf.utilities;

import android.content.pm.PackageManager;

/**
 * Reads the outcome of a permission request.
 */
public class PermissionUtil {

    /** True when at least one permission was asked for and every one was granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
