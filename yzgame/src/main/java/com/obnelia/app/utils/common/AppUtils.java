package com.obnelia.app.utils.common;

import android.content.Context;

import com.obnelia.app.core.BaseApplication;

/**
 * <p>
 * 应用信息工具
 * </p>
 */
public class AppUtils {

    /**
     * The app's label as the system shows it.
     */
    public static String getAppName() {
        Context context = BaseApplication.getInstance();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
