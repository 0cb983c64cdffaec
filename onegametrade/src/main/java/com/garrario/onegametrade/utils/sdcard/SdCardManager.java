/*
 * Lazily created singleton that gives the directory for downloaded installers.
 */
package com.garrario.onegametrade.utils.sdcard;

import android.content.Context;

import com.garrario.onegametrade.base.BaseApplication;

import java.io.File;

/**
 * 应用存储目录
 */
public class SdCardManager {
    private static SdCardManager instance;

    public static synchronized SdCardManager getInstance() {
        if (instance == null) {
            instance = new SdCardManager();
        }
        return instance;
    }

    /**
     * 安装包下载目录：外部存储的应用目录，不可用时用内部目录
     */
    public File getDownloadApkDir() {
        Context context = BaseApplication.getInstance();
        // getExternalFilesDir returns null when external storage is unavailable.
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        if (!dir.exists()) {
            // The directory is created here, so callers can write into it directly.
            dir.mkdirs();
        }
        return dir;
    }
}
