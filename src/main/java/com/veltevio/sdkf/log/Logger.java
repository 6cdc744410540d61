/*
 * Writes info, warning and error messages to Android's log, all under the one tag.
 */
package com.veltevio.sdkf.log;

import android.util.Log;

// The session tracker's log.
public class Logger {

    private static final String TAG = "sdkf";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
