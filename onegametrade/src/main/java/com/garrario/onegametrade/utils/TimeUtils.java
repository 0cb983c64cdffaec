/*
 * Formats a server timestamp in seconds or milliseconds with a pattern in the China locale.
 */
package com.garrario.onegametrade.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    /**
     * 时间戳转字符串；服务端给秒或毫秒，小于 1e11 的按秒处理
     */
    public static String getDateToString(long time, String pattern) {
        // For example, 1,600,000,000 is below the bound, so it is taken as seconds.
        if (time < 100000000000L) {
            time = time * 1000;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
