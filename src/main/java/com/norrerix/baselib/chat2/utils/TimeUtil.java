/*
 * Formats a millisecond duration as zero-padded hours, minutes and seconds, dropping leftover
 * milliseconds.
 */
package com.norrerix.baselib.chat2.utils;

import java.util.Locale;

/**
 * 时间格式工具
 */

public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 毫秒转为"HH:MM:SS"，如3723000为"01:02:03"
     */
    public static String getFormatHMS(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
