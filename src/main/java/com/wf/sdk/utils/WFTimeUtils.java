/*
 * Formats and computes times in the device's default time zone and locale: current-time strings,
 * the local midnight of today, and the day after a given date string. The static formatter is
 * replaced on every call to getMMCPSTime and getNextDate. getNowDate and getNowDateShort build
 * their own local formatters instead.
 */
package com.wf.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 获取时间的工具类
 *
 */
public class WFTimeUtils {

    public static final String TIME_MONTH_DATE_FORMAT = "MM月dd日";
    public static final String TIME_DATA_TIME_FORMAT = "MM月dd日  HH:mm";
    public static final String TIME_SHORT_FORMAT = "HH:mm";
    public static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_LONG_FORMAT = "yyyyMMdd HH:mm:ss";
    public static final String SHORT_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String MM_CPS_FORMAT = "yyyy/MM/dd HH:mm:ss";
    /**
     * Shared across calls and reassigned by two methods; no method relies on its previous pattern.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat();

    /**
     * 格式化为 yyyy/MM/dd HH:mm:ss
     *
     * @param time
     * @return
     */
    public static String getMMCPSTime(long time) {
        // Uses the same pattern as MM_CPS_FORMAT. The argument is epoch milliseconds.
        formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    /**
     * 获取现在时间
     *
     * @return 返回字符串格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(LONG_FORMAT);
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 获取现在时间
     *
     * @return 返回字符串格式 yyyyMMdd
     */
    public static String getNowDateShort() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 获取当天0点时间
     *
     * @return
     */
    public static long getZeroTime() {
        Calendar calendar = Calendar.getInstance();
        // Clearing the hour, minute, second and millisecond of the current instant gives the epoch
        // milliseconds of the midnight that started today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getNextDate(String dateStr, String pattern) {
        formatter = new SimpleDateFormat(pattern);

        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            // A string that does not match the pattern gives an empty string, not null.
            return "";
        }

        //把日期往后增加一天
        Date date_next = new Date(date.getTime());
        // Date is lenient, so the day overflows into the next month: with "yyyy-MM-dd", the last
        // day of January becomes the first day of February.
        date_next.setDate(date.getDate() + 1);
        // The output uses the same pattern as the input, so both strings share one format.
        return formatter.format(date_next);
    }

}
