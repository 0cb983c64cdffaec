/*
 * Sizes for dialogs from the activity's screen width in pixels.
 */
package com.obnelia.app.core.log.device;

import android.app.Activity;

/**
 * 弹框宽度工具类
 */
public class DialogUtils {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 居中弹框的宽度：屏幕宽度的 4/5
     */
    public static int getDialogWidth(Activity activity) {
        // Multiplying before dividing keeps integer precision, e.g. a width of 1080 gives 864.
        return getScreenWidth(activity) * 4 / 5;
    }

    /**
     * 底部弹框的宽度：整个屏幕宽
     */
    public static int getBottomDialogWidth(Activity activity) {
        return getScreenWidth(activity);
    }
}
