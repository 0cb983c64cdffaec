/*
 * Measures and empties the app's internal and external cache directories. Both operations walk the
 * directory trees recursively. getCacheSize adds up file lengths and formats the total as K, M or
 * G with two decimals. clearIntExtCache deletes the contents but keeps both top directories.
 */
package com.garrario.onegametrade.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理（内部和外部缓存目录）
 */
public class DataCleanManager {

    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null; getFolderSize counts that as 0.
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearIntExtCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * 删除目录里的内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A subdirectory is emptied first, because File.delete fails on a non-empty directory;
            // then it is deleted too.
            if (file.isDirectory()) {
                deleteDir(file);
            }
            file.delete();
        }
    }

    /**
     * A plain file gives its length and a directory the sum of its children. Unreadable or missing
     * entries count as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Below 1024 bytes this gives "0K". 1536 bytes gives "1.50K", and 3145728 gives "3.00M".
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
