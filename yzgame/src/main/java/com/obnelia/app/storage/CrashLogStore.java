/*
 * Singleton that stores the last crash log path in the "SP_COMMON_NAME" prefs, the file
 * DeviceIdUtils also uses. Each call opens a new SharedPrefs, so the value lives only in prefs.
 */
package com.obnelia.app.storage;

import com.obnelia.app.utils.prefs.SharedPrefs;

/**
 * <p>
 * 崩溃日志记录
 * </p>
 * Remembers the last crash log file until it is uploaded.
 */
public class CrashLogStore {

    private static final String KEY_CRASH_LOG_PATH = "KEY_CRASH_LOG_PATH";

    private static CrashLogStore instance;

    public static synchronized CrashLogStore getInstance() {
        if (instance == null) {
            instance = new CrashLogStore();
        }
        return instance;
    }

    public void setCrashLogPath(String path) {
        // Overwrites any earlier path.
        new SharedPrefs("SP_COMMON_NAME").putString(KEY_CRASH_LOG_PATH, path);
    }

    public String getCrashLogPath() {
        return new SharedPrefs("SP_COMMON_NAME").getString(KEY_CRASH_LOG_PATH);
    }
}
