/*
 * Reads screen metrics from a context's resources: the status bar height through the system
 * "status_bar_height" dimen, the display height in pixels, and the density factor.
 */
package com.obnelia.app.core.log;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class DisplayUtils {

    /**
     * 状态栏高度(px)，系统未给出时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The height in pixels from the current display metrics.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
