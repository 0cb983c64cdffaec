package com.obnelia.app.utils;

import android.app.Activity;

/**
 * 退出应用：关闭当前任务里的全部页面
 */
public class ExitHelper {

    private final Activity activity;

    public ExitHelper(Activity activity) {
        this.activity = activity;
    }

    public void exit() {
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
