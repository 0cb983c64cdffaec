/*
 * Wraps the installed package's version code, read once through the PackageManager in from() and
 * fixed afterwards.
 */
package com.obnelia.app.core.log.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 已安装应用的版本信息
 */
public class AppInfo {

    private final int versionCode;

    /**
     * Private, so every instance comes from from(), which supplies the looked-up code or 0.
     */
    private AppInfo(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * A failed package lookup gives version code 0.
     */
    public static AppInfo from(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AppInfo(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new AppInfo(0);
        }
    }

    public int getVersionCode() {
        return versionCode;
    }
}
