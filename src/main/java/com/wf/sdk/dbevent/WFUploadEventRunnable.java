/*
 * Uploads locally stored events to the server in batches and purges old ones, then reschedules
 * itself on the Handler it was given. Each run() starts a worker thread. Under a lock on the
 * class, and only when the network is up, that thread first purges old events if the last
 * successful upload is far enough back, then sends batches of up to count rows. The batch sits in
 * the shared result field: selectEventByCounts() fills it and beginUploadEvent() reads it right
 * after. A successful response stores the new poll interval and upload time, then deletes as many
 * rows as were sent.
 */
package com.wf.sdk.dbevent;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;
import com.wf.sdk.utils.WFUrl;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFUploadEventRunnable implements Runnable {
    private static final String TAG = WFUploadEventRunnable.class.getSimpleName();
    /**
     * Batch size for each query and upload; a batch of exactly this size makes beginUploadEvent()
     * go on to the next batch.
     */
    private int count = 10;
    /**
     * Milliseconds in a day: 24*60*60*1000 = 86,400,000.
     */
    private int MILLIS_ONE_DAY = 24 * 60 * 60 * 1000;
    Handler mHandler;
    Context mContext;

    /**
     * Last batch read by selectEventByCounts(); beginUploadEvent() takes its length as the number
     * of rows to delete after a successful post.
     */
    private JSONArray result;

    public WFUploadEventRunnable(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    @Override
    public void run() {
        // Database and network work stay off the handler's thread. The repost below is scheduled
        // right away, not after this thread finishes, so runs can overlap; they take turns, since
        // each reads rows, sends them and then deletes as many.
        new Thread() {
            @Override
            public void run() {
                // Locking on the class rather than the instance also stops separate instances of
                // this runnable from working on the table at the same time.
                synchronized (WFUploadEventRunnable.class) {
                    if (WFDeviceUtil.isNetWorkAvailable(mContext)) {
                        // A missing uploadTime reads as 0, so the purge check then compares the
                        // whole value of getZeroTime() against the age limit.
                        long lastTime = WFSPUtil.getLong(mContext, "uploadTime", 0);
                        //如果当前时间的凌晨和上次存储的时间差距达到删除天数，则进行删除操作
                        if (WFTimeUtils.getZeroTime() - lastTime > (MILLIS_ONE_DAY * WFEventDaoDbImpl.dates)) {
                            delOldDaysEvent();
                        }
                        //上传操作
                        beginUploadEvent();
                    }
                }
            }
        }.start();

        // Poll interval in minutes, as last sent by the server; a missing, zero or negative value
        // falls back to 3, which is posted as 3*60*1000 = 180,000 ms.
        int eventInterval = WFSPUtil.getInt(mContext, "event_interval", -1);
        if (eventInterval <= 0) {
            eventInterval = 3;
        }
        //轮询间隔
        mHandler.postDelayed(this, eventInterval * 60 * 1000);
    }

    /**
     * 上传事件数据，采用每次查询 @see count 条记录进行上传的方式
     */
    private void beginUploadEvent() {
        String data = selectEventByCounts();
        if (data == null) {
            return;
        }
        // Taken before the post, so the delete below removes as many rows as this request carried.
        int size = result.length();
        String url = WFUrl.getEvent_Url();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WFLogUtil.iT(TAG, "begin upload event data data=");
        JSONObject jsonObject = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, WFUrl.URL_EVENT_UPLOAD, data);
        // With no response nothing is deleted or recorded, so the same rows are sent again on the
        // next poll.
        if (jsonObject == null) {
            return;
        }
        int resultCode = jsonObject.optInt("resultCode");
        // Any non-negative resultCode counts as success, even when the result object below is
        // missing.
        if (resultCode >= 0) {
            try {
                //获取间隔时间
                JSONObject resultObj = jsonObject.getJSONObject("result");
                // optInt gives 0 when time is absent, and a stored 0 makes the next run fall back
                // to 3 minutes; a missing result object only skips this update.
                int time = resultObj.optInt("time");
                WFSPUtil.setInt(mContext, "event_interval", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //能取到数据返回说明请求到了服务器，此时清空本地数据
            WFSPUtil.setLong(mContext, "uploadTime", System.currentTimeMillis());
            WFEventBeanDao wfEventDaoDb = WFEventDaoDbImpl.getInstance(mContext);
            wfEventDaoDb.delEventByCounts(size);
            //因为每次上传10条数据，如果数据多于十条继续执行删除操作
            if (size == count) {
                // The recursion stops at the first batch shorter than count, an empty table or a
                // failed post; with exactly 10 rows left, the next call finds none and returns.
                WFLogUtil.iT(TAG, "继续查找删除数据");
                beginUploadEvent();
            }
        }
    }

    /**
     * 删除数据
     */
    private void delOldDaysEvent() {
        WFEventBeanDao wfEventDaoDb = WFEventDaoDbImpl.getInstance(mContext);
        // This local count shadows the batch-size field and holds the number of rows the
        // time-based query matched.
        int count = wfEventDaoDb.findEventCountsByTime();
        if (count < 1) {
            //未查找到相关数据
            WFLogUtil.iT(TAG, "未查询到N天前的相关数据");
            return;
        }
        WFLogUtil.iT(TAG, "查询到天前数据长度 ：" + count + "并进行删除");
        wfEventDaoDb.delOldTimeEvent();
    }

    /**
     * 按条数查询数据，并拿去进行上传
     */
    private String selectEventByCounts() {
        WFEventBeanDao wfEventDaoDb = WFEventDaoDbImpl.getInstance(mContext);
        result = wfEventDaoDb.findEventsByCounts(count);
        if (result == null || result.length() == 0) {
            //未查找到相关数据
            WFLogUtil.iT(TAG, "未查询到相关数据");
            return null;
        }
        WFLogUtil.iT(TAG, "查询到的数据条数为==" + result.length());
        return result.toString();
    }


}
