package com.ralratra.course.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of the requests and of the server's dates, and the phone number check of the register screen.
 */
public class HelpUtils {

    /**
     * Now, in Unix seconds.
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Unix seconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String timedate(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(time) * 1000));
    }

    public static boolean isMobile(String phone) {
        return EtUtils.isMatchered("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$", phone);
    }
}
