/*
 * Checks whether the present moment still falls inside a window of whole days that starts at the
 * first-activation time stored by TouTiaoEventWFSDK. The purchase reporting rules use it to decide
 * what to send.
 */
package com.wf.sdk.event;

import android.content.Context;

import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TTUtil {
    private static final String TAG = TTUtil.class.getSimpleName();

    public static boolean checkinDayByCount(Context context,int count) {
        WFLogUtil.iT(TAG, "checkin7Day");
        // With no stored first-activation time, every check in this class returns false.
        long ttFirstActiveTime = WFSPUtil.getLong(context, TouTiaoEventWFSDK.TTFirstActiveTime, 0);
        Calendar calendar = null;
        if (ttFirstActiveTime > 0) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ttFirstActiveTime);
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

            // The cutoff is midnight at the start of the day count days after activation. For
            // example, first active on day D at 15:00 with count 7 gives day D+7 at 00:00:00, and
            // the method returns true until then. Since Calendar is lenient by default, a day of
            // year past the year's end rolls into the next year.
            calendar.set(Calendar.DAY_OF_YEAR, dayOfYear + count);// 在原来日期的基础上加count天
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date newDate = calendar.getTime();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String calendarStart=sdf.format(newDate);
            WFLogUtil.iT(TAG, "calendarStart:"+calendarStart);

            Calendar current = Calendar.getInstance();
            long now = current.getTimeInMillis();
            long cutoff = calendar.getTimeInMillis();
            if (now >= cutoff) {
                return false;
            } else {

                return true;
            }
        } else {
            return false;
        }

    }

    public static int checkSevenToThirtyDay(Context context) {
        // Returns 1 inside the first 7-day window, 2 after it but inside the 30-day window, and 0
        // once both have passed or when no start time is stored.
        if(checkinDayByCount(context, 7)){
            return 1;
        } else if(checkinDayByCount(context, 30)){
            return 2;
        } else {
            return 0;
        }
    }

    public static boolean checkThirtyDay(Context context) {
        if(checkinDayByCount(context, 30)) {
            return true;
        } else {
            return false;
        }
    }
}
