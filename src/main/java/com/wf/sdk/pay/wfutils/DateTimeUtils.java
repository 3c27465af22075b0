/*
 * Static helpers that convert between Date objects, second counts since the epoch and formatted
 * date strings, and that describe the time left between two second counts. Each method builds its
 * own SimpleDateFormat or Calendar, so they use the default time zone and locale and share no
 * state. getRemainderTime and getRemainderDay both take an end and a start value in seconds and
 * measure end minus start.
 */
package com.wf.sdk.pay.wfutils;

import com.wf.sdk.utils.WFLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
    /**
     * Used only by getDateTime; the other methods use their own slash patterns.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getDateTime() {
        Date date = new Date();
        return getDateTime(date);
    }

    public static String getDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
       return sdf.format(date);
    }

    /**
     * 秒数据转换成date
     * @param timeStamp
     * @return
     */
    public static String timeStamp2Date(String timeStamp){
        // null, empty text and the literal "null" all give an empty string instead of a parse
        // error.
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")){
            return "";
        }
        String format = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds, for example "1700000000" becomes
        // 1700000000000; text that is not a number throws NumberFormatException.
        Long time = new Long(timeStamp+"000");
        String d = sdf.format(new Date(time));
        return d;
    }

    /**
     * 时间转换为秒数据
     * @param date
     * @return
     */
    public static Integer getSecondTimestamp(Date date){
        if (null == date) {
            return 0;
        }
        // Milliseconds are divided by 1000 with truncation, so 1999 ms gives 1; a count beyond
        // Integer range makes Integer.valueOf throw NumberFormatException.
        String timestamp = String.valueOf(date.getTime() / 1000);
        return Integer.valueOf(timestamp);
    }

    /**
     * 给定的时间是否在次区间
     * @param time
     * @param begin
     * @param end
     * @return
     */
    public static boolean isEffectiveDate(Date time, Date begin, Date end) {
        // A time equal to either bound counts as inside; otherwise it must lie strictly between
        // them. Any null argument throws.
        if (time.getTime() == begin.getTime()
                || time.getTime() == end.getTime()) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(time);

        Calendar begincal = Calendar.getInstance();
        begincal.setTime(begin);

        Calendar endcal = Calendar.getInstance();
        endcal.setTime(end);

        if (date.after(begincal) && date.before(endcal)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 某个时间 再减去相应天数
     * @param d
     * @param day
     * @return
     */
    public static Date getDateBefore(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Calendar is lenient by default, so a day number below 1 rolls back into the previous
        // month instead of failing.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }

    /**
     * 某个时间 再加相应天数
     * @param d
     * @param day
     * @return
     */
    public static Date getDateAfter(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Going past the month's last day rolls forward into the next month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now.getTime();
    }

    /*
     * 返回格式:
     * 0:已过期
     * ：...天
     * ：...小时
     * ：...分钟
     * ：...秒
     * */
    public static String getRemainderTime(long endDateTime,long startDateTime){
        WFLogUtil.iT("剩余时间","serverTime:" + startDateTime);
        long difference = endDateTime - startDateTime;
        WFLogUtil.iT("剩余时间",difference );
        // Worked cases: 259200 s gives "3天", 190800 s (53 hours) gives "53小时", 125 s gives "2分钟",
        // and 59 s gives "59秒".
        if(difference <= 0){
            return "已过期";
        }else{
            long s_minuet = 60L;
            long s_hour = s_minuet * s_minuet;
            long s_day = s_hour*24;

            int tempDay = (int) (difference/s_day);
            // Days are shown only from 3 upward; below that the total hour count is used.
            if(tempDay >= 3)
                return tempDay + "天";
            int tempHour = (int) (difference/s_hour);
            if(tempHour >=1)
                return tempHour + "小时";
            // Only reached when under one hour is left, so the modulo leaves just the minutes.
            int tempMinute = (int) ((difference%s_hour)/s_minuet);
            if(tempMinute >= 1)
                return  tempMinute + "分钟";
            int tempSecond = (int) (difference%s_minuet);
            return tempSecond + "秒";

        }
    }

    /**
     * 字符串格式时间转换为秒数据
     * @param data
     * @return
     */
    public static long getStringToDate(String data){
        // The pattern uses slashes, and the result is seconds, not milliseconds. Text in another
        // form gives 0.
        String pattern = "yyyy/MM/dd HH:mm:ss";
        long lt = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date = format.parse(data);
            lt = date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lt;
    }

    /**
     * 字符串格式化为时间字符串
     * @param data
     * @return
     */
    public static String getStringTime(String data){
        // Keeps only the date part of a full "yyyy/MM/dd HH:mm:ss" string and returns null when
        // parsing fails.
        String format = null;
        String pattern = "yyyy/MM/dd HH:mm:ss";
        Long lt = null;
        try {
            SimpleDateFormat formats = new SimpleDateFormat(pattern);
            Date date = formats.parse(data);
            lt = date.getTime();

            format = new SimpleDateFormat("yyyy/MM/dd").format(new Date(lt));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * Returns whole days, truncated, so 172799 s gives 1; it returns 0 when end is not after
     * start.
     */
    public static Integer getRemainderDay(long endDateTime,long startDateTime){
        long difference = endDateTime - startDateTime;
        if(difference <= 0){
            return 0;
        }else{
            long s_minuet = 60L;
            long s_hour = s_minuet * s_minuet;
            long s_day = s_hour*24;
            long tempDay = difference / s_day;
            return (int)tempDay;
        }
    }
}
