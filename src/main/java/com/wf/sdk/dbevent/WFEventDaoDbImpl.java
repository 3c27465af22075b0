/*
 * Persists tracking events as rows of the event table, reads or prunes them, and returns payloads
 * as JSON. Each method gets a handle from the WFDBHelper singleton and bails out with null, 0 or
 * no action when none is available. Otherwise it runs one query or statement and closes the
 * handle, so the helper opens a new one on the next call. All public methods are synchronized on
 * the one instance from getInstance, so one call at a time sets and closes the shared
 * mSqliteDatabase field. Age checks use a cutoff of WFTimeUtils.getZeroTime() minus dates days.
 */
package com.wf.sdk.dbevent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wf.sdk.obj.WFEventBean;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFEventDaoDbImpl implements WFEventBeanDao {
    private static final String TAG = WFEventDaoDbImpl.class.getSimpleName();
    /**
     * 查询某张表是否存在的Sql
     */
    private static final String TABLE_IS_EXITS_SQL = "select count(*) as c from Sqlite_master  where type ='table' and name ='%s'";

    /**
     * Read on every age query, so a change takes effect on the next call; 7 gives a cutoff
     * 604,800,000 ms before the zero time.
     */
    public static int dates = 7;//存储最近几天的数据, 默认为7天

    private static WFEventBeanDao sInstance = null;

    private WFDBHelper mDbHelper;
    private SQLiteDatabase mSqliteDatabase;

    /**
     * The first caller's context builds the helper; later contexts are not used.
     */
    public static synchronized WFEventBeanDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WFEventDaoDbImpl(context);
        }
        return sInstance;
    }

    private WFEventDaoDbImpl(Context context) {
        mDbHelper = WFDBHelper.getInstance(context);
    }


    @Override
    public synchronized void addEvent(WFEventBean wfEventBean) {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null || !mSqliteDatabase.isOpen()) {
            WFLogUtil.iT(TAG, "addCkEvent \u65b9\u6cd5 mSqliteDatabase \u4e3a\u7a7a");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("sid", wfEventBean.sid);
        values.put("sid_index", wfEventBean.sid_index);
        values.put("occur_time", wfEventBean.occur_time);
        // Stored as the text given; readers parse it back with new JSONObject, so it must be a
        // JSON object string to be returned later.
        values.put("event_data",wfEventBean.event_data);
        WFLogUtil.iT(TAG, "\u63d2\u5165\u7684event_data:" + wfEventBean.event_data);
        mSqliteDatabase.insert(WFDBHelper.SDK_EVENT_TABLE_NAME, null, values);
        // Closed after each insert; the next call reopens it through the helper.
        mSqliteDatabase.close();
    }


    @Override
    public synchronized JSONArray findAllEvents() {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null || !mSqliteDatabase.isOpen()) {
            WFLogUtil.iT(TAG, "findAllEvents \u65b9\u6cd5 mSqliteDatabase \u4e3a\u7a7a");
            return null;
        }
        String sql = "select * from " + WFDBHelper.SDK_EVENT_TABLE_NAME;

        Cursor cursor = mSqliteDatabase.rawQuery(sql, null);

        JSONArray jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
            String event_data = cursor.getString(cursor.getColumnIndex("event_data"));
            try {
                // A row whose event_data is not a JSON object is logged and skipped, so the array
                // can be shorter than the row count.
                jsonArray.put(new JSONObject(event_data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        mSqliteDatabase.close();

        return jsonArray;
    }


    @Override
    public synchronized int findEventCountsByTime() {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null || !mSqliteDatabase.isOpen()) {
            WFLogUtil.iT(TAG, "finEventCountByTime \u65b9\u6cd5 mSqliteDatabase \u4e3a\u7a7a\u6216\u5173\u95ed");
            return 0;
        }
        long zeroTime = WFTimeUtils.getZeroTime();
        // The long cast comes first so the product can't overflow int: dates = 25 gives
        // 2,160,000,000 ms, above the int maximum 2,147,483,647.
        long time = zeroTime - (long) dates * 24 * 3600 * 1000;
        // Strict less-than: an event stamped exactly at the cutoff is not counted.
        String sql = "select count(id) from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " where occur_time <" + time;
        Cursor cursor = mSqliteDatabase.rawQuery(sql, null);
        int count = 0;

        // A count query without grouping yields one row; the guard just leaves 0 if it doesn't.
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        mSqliteDatabase.close();
        return count;
    }


    @Override
    public synchronized JSONArray findEventsByCounts(int limit) {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null || !mSqliteDatabase.isOpen()) {
            WFLogUtil.iT(TAG, "findEventsByCount \u65b9\u6cd5 mSqliteDatabase \u4e3a\u7a7a\u6216\u5173\u95ed");
            return null;
        }

        // Lowest ids first, matching the rows delEventByCounts removes for the same limit; in
        // SQLite a negative limit means no upper bound, so every row is returned.
        String sql = "select  * from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " order by id limit  " + limit;
        WFLogUtil.iT(TAG, "findEventsByCount>>sql==" + sql);
        Cursor cursor = mSqliteDatabase.rawQuery(sql, null);

       JSONArray jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
          String event_data = cursor.getString(cursor.getColumnIndex("event_data"));
            try {
                jsonArray.put(new JSONObject(event_data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        mSqliteDatabase.close();
        return jsonArray;
    }


    @Override
    public synchronized void delAllEvents() {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null || !mSqliteDatabase.isOpen()) {
            WFLogUtil.iT(TAG, "delAllCkEvent \u65b9\u6cd5 mSqliteDatabase \u4e3a\u7a7a");
            return;
        }
        if (!mSqliteDatabase.isOpen()) {
            mSqliteDatabase = mDbHelper.getWritableDatabase();
        }
        mSqliteDatabase.execSQL(String.format(WFDBHelper.CLEAR_TABLE_DATA_SQL, WFDBHelper.SDK_EVENT_TABLE_NAME));
        mSqliteDatabase.close();
    }


    @Override
    public synchronized void delEventByCounts(int limit) {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null || !mSqliteDatabase.isOpen()) {
            WFLogUtil.iT(TAG, "delEventByCount \u65b9\u6cd5 mSqliteDatabase \u4e3a\u7a7a");
            return;
        }
        if (!mSqliteDatabase.isOpen()) {
            mSqliteDatabase = mDbHelper.getWritableDatabase();
        }
        // Removes the same lowest-id rows that findEventsByCounts returns for this limit, so a
        // batch that was read can be deleted afterwards if no other delete ran in between.
        String sql = "delete  from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " where id  in"
                + "(select  id from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " order by id limit " + limit + ")";
        mSqliteDatabase.execSQL(sql);
        mSqliteDatabase.close();
    }


    @Override
    public synchronized int delOldTimeEvent() {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null || !mSqliteDatabase.isOpen()) {
            WFLogUtil.iT(TAG, "delOldEvent \u65b9\u6cd5 mSqliteDatabase \u4e3a\u7a7a");
            return 0;
        }
        long zeroTime = WFTimeUtils.getZeroTime();
        long time = zeroTime - (long) dates * 24 * 3600 * 1000;
        String oldSidsSql = "select sid from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " where occur_time <" + time;

        // Deletes by session, not by time: every row sharing a sid with any old row goes,
        // including newer rows of that session. Example: with dates at 7, a session with events
        // from 8 days and 1 day ago loses both.
        String sql = "delete  from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " where sid  in"
                + "(" + oldSidsSql + ")";
        WFLogUtil.iT(TAG, "delEventBySid  >>  sql===" + sql);
        mSqliteDatabase.execSQL(sql);
        mSqliteDatabase.close();
        // Returns 1 whenever the statement ran, whatever the number of rows deleted; 0 only means
        // no database was available.
        return 1;
    }
}
