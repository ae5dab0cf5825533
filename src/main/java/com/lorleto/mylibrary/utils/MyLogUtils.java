/*
 * Logs error-level messages under a single fixed tag.
 */
package com.lorleto.mylibrary.utils;

import android.util.Log;

public class MyLogUtils {
    private static final String TAG = "MyLog";

    public static void e(String msg) {
        // A null message is logged as the text "null".
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
