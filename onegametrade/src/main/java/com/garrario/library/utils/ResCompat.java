/*
 * Reads strings, colors and the app label through the BaseApp instance, so each method works only
 * after BaseApp.onCreate has run; before that, getApp() returns null and the call throws
 * NullPointerException.
 */
package com.garrario.library.utils;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.garrario.library.base.BaseApp;

/**
 * Resources of the application context.
 */
public class ResCompat {

    public static Resources getResources() {
        return BaseApp.getApp().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static int getColor(int id) {
        // ContextCompat picks the right way to read the color for the running API level.
        return ContextCompat.getColor(BaseApp.getApp(), id);
    }

    public static String getAppName() {
        ApplicationInfo info = BaseApp.getApp().getApplicationInfo();
        return String.valueOf(BaseApp.getApp().getPackageManager().getApplicationLabel(info));
    }
}
