/*
 * Formats millisecond timestamps with SimpleDateFormat, keeping one ThreadLocal per pattern in a
 * shared map so each thread reuses its own formatter for that pattern. getFormatter does the
 * lookup and caching under the class lock. formatTime picks the pattern and returns an empty
 * string when no formatter can be built or formatting throws.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import android.text.TextUtils;

import util.text.codec.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期格式化
 */
public class DateFormatCache {

    public static final String patternKey = StringDecoder.decode("");
    /**
     * 默认的时间格式
     */
    public static final String defaultPattern = StringDecoder.decode("");

    public DateFormatCache() {
    }

    /**
     * map缓存，格式 [时间格式:格式化对象]
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();

    public static String formatTime(long timestamp, String inputPattern) {

        String pattern = inputPattern;

        if (TextUtils.isEmpty(inputPattern)) {
            pattern = defaultPattern;
        }

        // 根据时间格式获取格式化对象
        SimpleDateFormat formatter = getFormatter(pattern, Locale.getDefault());
        if (formatter == null) {
            return "";
        }
        try {
            return formatter.format(timestamp);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The locale is captured only when a pattern's ThreadLocal is first created, so later calls
     * with another locale still get formatters built with the first one.
     */
    private static synchronized SimpleDateFormat getFormatter(final String pattern, final Locale locale) {
        // 根据时间格式获取格式化对象
        ThreadLocal<SimpleDateFormat> threadLocal = formatCache.get(pattern);
        if (threadLocal == null) {
            threadLocal = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat formatter = null;
                    // A pattern that SimpleDateFormat rejects leaves the formatter null instead of
                    // throwing, and formatTime turns that null into an empty string.
                    try {
                        if (locale == null) {
                            formatter = new SimpleDateFormat(pattern, Locale.getDefault());
                        } else {
                            formatter = new SimpleDateFormat(pattern, locale);
                        }
                    } catch (Exception e) {
                    }
                    return formatter;
                }
            };
            // Calling get here builds this thread's formatter. Only a pattern that yields a
            // formatter is cached, so a bad pattern is tried again on every call.
            if (threadLocal.get() != null) {
                formatCache.put(pattern, threadLocal);
            }
        }
        return threadLocal.get();
    }
}
