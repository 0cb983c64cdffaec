package com.garrario.library.utils;

import android.util.Log;

/**
 * Debug log, written only while isDebug is set.
 */
public class ILog {
    /**
     * Public and mutable. BaseApplication.onCreate sets it to false, which silences every later d
     * call.
     */
    public static boolean isDebug = true;
    private static final String TAG = "ILog";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            // A null message is logged as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
