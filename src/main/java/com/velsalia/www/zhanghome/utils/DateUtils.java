/*
 * Turns the server's time strings into Date values and never returns null.
 */
package com.velsalia.www.zhanghome.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间字符串转换
 */
public class DateUtils {

    /**
     * 把 yyyy-MM-dd HH:mm:ss 格式的字符串转成Date；为空或格式不对时返回 new Date(0)，不返回null
     */
    public static Date strToDate(String str) {
        if (str != null) {
            try {
                // A new formatter is made on each call because SimpleDateFormat keeps parsing
                // state between calls.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The epoch, zero milliseconds, stands for both a null string and an unparsable string.
        return new Date(0);
    }
}
