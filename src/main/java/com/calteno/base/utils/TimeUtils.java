/*
 * Wall-clock helpers: the four alias getters all return now(), and formatNow prints the current
 * time with a pattern in the default locale.
 */
package com.calteno.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentMillis() {
        return now();
    }

    public static long currentTime() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    public static String formatNow(String pattern) {
        // A new SimpleDateFormat per call avoids sharing a formatter that is not thread-safe; an
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
