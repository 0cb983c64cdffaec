// Stand-in for the Logger library (com.orhanobut.logger): debug lines, formatted with their
// arguments, go to the Android log.
package com.orhanobut.logger;

import android.util.Log;

public class Logger {
    private static final String TAG = "PRETTY_LOGGER";

    public static void d(String message, Object... args) {
        String text = message;
        if (message != null && args != null && args.length > 0) {
            text = String.format(message, args);
        }
        Log.d(TAG, text == null ? "null" : text);
    }
}
