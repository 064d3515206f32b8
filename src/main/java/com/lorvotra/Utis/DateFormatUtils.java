/*
 * Formats epoch milliseconds as a date string in the device's default time zone, with or without
 * hour and minute.
 */
package com.lorvotra.Utis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//日期格式化
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * 时间戳转字符串
     *
     * @param timestamp     时间戳
     * @param isPreciseTime 是否包含时分
     */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        String pattern = isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
        // A fresh formatter on each call means no formatter state is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }
}
