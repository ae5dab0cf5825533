/*
 * Formats the current time with a caller-supplied pattern.
 */
package com.lorleto.mylibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MytimeUtils {

    /** 按 pattern 格式化当前时间，如 "yyyy-MM-dd HH:mm:ss" */
    public static String getCurrentDate(String pattern) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; Locale.CHINA
        // fixes locale-dependent text such as month names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
