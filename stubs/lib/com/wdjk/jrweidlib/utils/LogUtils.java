package com.wdjk.jrweidlib.utils;

import android.util.Log;

/**
 * Stand-in for the jrweidlib utility library: the app's log.
 */
public class LogUtils {
    private static final String TAG = "jrweid";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
