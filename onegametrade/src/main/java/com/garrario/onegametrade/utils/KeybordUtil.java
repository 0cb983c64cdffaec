/*
 * Closes the soft keyboard of an activity by handing it to AppUtils.hideSoftKeyboard.
 */
package com.garrario.onegametrade.utils;

import android.app.Activity;

import com.garrario.library.utils.AppUtils;

/**
 * 软键盘
 */
public class KeybordUtil {

    /**
     * 关闭当前焦点所在的软键盘
     */
    public static void closeKeybord(Activity activity) {
        AppUtils.hideSoftKeyboard(activity);
    }
}
