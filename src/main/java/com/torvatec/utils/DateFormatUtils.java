package com.torvatec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * Formats a Unix time in seconds as yyyy-MM-dd HH:mm.
     */
    public static String formatWithYMDHm(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
