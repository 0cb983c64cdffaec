package com.obnelia.app.utils.file;

import android.content.Context;

import com.obnelia.app.core.BaseApplication;

import java.io.File;

/**
 * <p>
 * 应用目录
 * </p>
 * The app's folders for downloads, crash logs and the style config file.
 */
public class FileUtils {

    //样式配置文件
    public static final String CONFIG_FILE_NAME = "app_config.json";

    private static FileUtils instance;

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    public File getDownloadDir() {
        return dir("download");
    }

    public File getLogDir() {
        return dir("crash");
    }

    /**
     * The style config file, or null while there is none.
     */
    public static File getConfigFile(Context context) {
        // Looked up under filesDir/config; a folder with that name also gives null.
        File file = new File(new File(context.getFilesDir(), "config"), CONFIG_FILE_NAME);
        return file.isFile() ? file : null;
    }

    private File dir(String name) {
        Context context = BaseApplication.getInstance();
        // External app storage can be unavailable and give null, and internal storage is used
        // then.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            // Creates any missing parent folders as well.
            dir.mkdirs();
        }
        return dir;
    }
}
