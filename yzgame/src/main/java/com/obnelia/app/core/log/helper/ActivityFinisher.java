/*
 * Hides the soft keyboard of a page about to close, using the window token of the view that has
 * focus.
 */
package com.obnelia.app.core.log.helper;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 页面关闭前的收尾
 */
public class ActivityFinisher {

    /**
     * 关闭页面前收起软键盘
     */
    public static void beforeFinish(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
