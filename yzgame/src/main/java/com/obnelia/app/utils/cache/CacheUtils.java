/*
 * Walks a file tree recursively, either to delete it or to sum the sizes of its files, and formats
 * a byte count for display.
 */
package com.obnelia.app.utils.cache;

import java.io.File;
import java.math.BigDecimal;

/**
 * <p>
 * 缓存工具
 * </p>
 */
public class CacheUtils {

    /**
     * Deletes a file or a folder with everything in it.
     */
    public static boolean deleteDir(File dir) {
        // A missing path counts as already deleted.
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Stops at the first child that cannot be deleted and returns false, leaving the
                // remaining children and the folder in place.
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static long getFolderSize(File file) throws Exception {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count as B, KB, MB or GB with two decimals.
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 per step and stops at TB. For example, 1536 becomes 1.5 in KB and is
        // shown as 1.50KB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) {
            // Counts below 1024 are shown whole, without decimals, e.g. 512B.
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
