/*
 * Converts between formatted date strings and millisecond timestamps, creating a fresh
 * SimpleDateFormat from the given pattern on each call.
 */
package com.calretor.plus.summerchenlibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳与字符串时间互转
 */
public class TimeUtil {
    /**
     * String型转换为时间戳
     * @param time
     */
    public static Long dateToTimestamp(String time, String timetype) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(timetype);
        // Throws ParseException when the text's start does not match the pattern.
        Date date = sdf.parse(time);
        return date.getTime();
    }
    /**
     * 时间戳转换为String型
     * @param time
     */
    public static String timeStampToDate(Long time, String timetype) {
        SimpleDateFormat sdf = new SimpleDateFormat(timetype);
        Date date = new Date(time);
        return sdf.format(date);
    }
}
