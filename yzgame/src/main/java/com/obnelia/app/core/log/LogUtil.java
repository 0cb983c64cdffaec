/*
 * Level-based wrappers over Android's `Log`. Every message is written under the fixed tag
 * "LogUtil" with the caller's tag prefixed to the text.
 */
package com.obnelia.app.core.log;

import android.util.Log;

/**
 * 工具类，向系统的Log类提供了包装方法。
 */
public class LogUtil {

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void log(int level, String tag, String msg) {
        log(level, tag, msg, null);
    }


    /**
     * DEBUG, INFO, WARN and VERBOSE map to their matching `Log` calls. ASSERT, ERROR and any other
     * value fall to `Log.e`.
     */
    public static void log(int level, String tag, String msg, final Throwable tr) {
        if (isLoggable(level)) {
            switch (level) {
                case Log.DEBUG:
                    Log.d("LogUtil", tag + ": " + msg, tr);
                    break;
                case Log.INFO:
                    Log.i("LogUtil", tag + ": " + msg, tr);
                    break;
                case Log.WARN:
                    Log.w("LogUtil", tag + ": " + msg, tr);
                    break;
                case Log.VERBOSE:
                    Log.v("LogUtil", tag + ": " + msg, tr);
                    break;

                case Log.ASSERT:
                case Log.ERROR:
                default:
                    Log.e("LogUtil", tag + ": " + msg, tr);
                    break;
            }
        }
    }

    /**
     * `Log.VERBOSE` is 2, the lowest Android level, so only values below 2 are dropped; every real
     * level and any larger number passes.
     */
    public static boolean isLoggable(int level) {
        if (level < Log.VERBOSE) {
            return false;
        }

        return true;
    }
}
