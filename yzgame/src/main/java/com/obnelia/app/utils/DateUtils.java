package com.obnelia.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 时间格式化工具
 * </p>
 */
public class DateUtils {

    public static String format(long millis, String pattern) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * A count of seconds as "HH:mm:ss"; negative counts show as zero.
     */
    public static String formatSeconds(int seconds) {
        int s = Math.max(0, seconds);
        // For example 3725 becomes "01:02:05"; hours do not wrap, so 360000 gives "100:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
