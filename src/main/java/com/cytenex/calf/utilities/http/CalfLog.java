/*
 * Writes debug lines to the Android log under the fixed tag or a given one; String.valueOf prints
 * a null message as "null".
 */
package com.cytenex.calf.utilities.http;

import android.util.Log;

/**
 * The app's debug log.
 */
public class CalfLog {

    private static final String TAG = "CALF";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
