/*
 * Closes the app by asking ActivityStack to end every page, then finishes the given activity
 * unless it is null or already finishing.
 */
package com.obnelia.app.utils;

import android.app.Activity;

/**
 * 退出应用：关闭全部页面
 */
public class ExitHelper {

    private final Activity activity;

    public ExitHelper(Activity activity) {
        this.activity = activity;
    }

    public void exit() {
        ActivityStack.getInstance().exitApp();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
