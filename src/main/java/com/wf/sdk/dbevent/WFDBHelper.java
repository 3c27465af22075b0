/*
 * Opens the SDK's SQLite event database through one shared helper and creates the event table when
 * the database is first created. getInstance builds the helper once, and WFEventDaoDbImpl asks it
 * for a writable handle before each statement. The overridden getWritableDatabase reuses a cached
 * handle that is still open. Otherwise it opens one only when available memory and external
 * storage pass its checks, and returns null when they don't. A version bump only logs, so the
 * table keeps its first schema.
 */
package com.wf.sdk.dbevent;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.wf.sdk.utils.WFLogUtil;

public class WFDBHelper extends SQLiteOpenHelper {

    private static final String TAG = WFDBHelper.class.getSimpleName();
    //数据库的名字
    private static String DB_NAME = "wf_sdk.db";

    //版本
    private static final int VERSION = 4;

    //表的名称
    public static String SDK_EVENT_TABLE_NAME = "wfevent";

    private Context context;

    /**
     * Cached handle; callers that close it make the next getWritableDatabase call open a fresh
     * one.
     */
    private SQLiteDatabase mSqLiteDatabase;

    //创建事件表的语句
    public static final String CREATE_SDK_EVENT_TABLE_SQL = "create table " + SDK_EVENT_TABLE_NAME
            + "(id integer primary key ,sid varchar,sid_index integer,occur_time long,event_data varchar)";

    /**
     * Template for String.format; the %s takes the table name, so the statement removes every row
     * but keeps the table.
     */
    public static final String CLEAR_TABLE_DATA_SQL = "delete from %s";
    //实例
    private static WFDBHelper instance;


    private WFDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    //单例模式
    public synchronized static WFDBHelper getInstance(Context context) {

        // Only the first caller's context is kept; contexts passed later are ignored.
        if (instance == null) {
            instance = new WFDBHelper(context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        WFLogUtil.iT(TAG, "onCreate  \u7b2c\u4e00\u521b\u5efa\u6570\u636e\u5e93\u88ab\u6267\u884c,\u53ea\u88ab\u6267\u884c\u4e00\u6b21");
        db.execSQL(CREATE_SDK_EVENT_TABLE_SQL);
    }

    @Override

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        WFLogUtil.iT(TAG, "DBHelper.onUpgrade \u6570\u636e\u5e93\u88ab\u66f4\u65b0\u4e86" + "oldVersion" + oldVersion + ";" + "newVersion" + newVersion);
    }

    /**
     * 返回手机当前可用内存,单位是字节
     */
    public static long getAvailMemory(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        WFLogUtil.i(TAG, "\u624b\u673a\u5f53\u524d\u53ef\u7528\u5185\u5b58\uff1a" + memoryInfo.availMem);
        return memoryInfo.availMem;

    }

    //复用已打开的数据库;内存不足或外部存储未挂载时不打开数据库,返回null
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() throws SQLiteCantOpenDatabaseException {

        if (mSqLiteDatabase != null) {
            if (mSqLiteDatabase.isOpen()) {
                return mSqLiteDatabase;
            }
        }

        if (context != null) {
            // Both gates must pass: more than 200 * 1000 * 1000 = 200,000,000 bytes of available
            // memory, and external storage in the mounted state.
            if (getAvailMemory(context) > 200 * 1000 * 1000 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                try {
                    // If opening throws, the error is only logged and the field keeps its earlier
                    // value, null or a closed handle, which is then returned; callers test for
                    // both.
                    mSqLiteDatabase = super.getWritableDatabase();
                } catch (Exception e) {
                    WFLogUtil.iT(TAG, "getWritableDatabase failed: " + e);
                }
                return mSqLiteDatabase;
            }
        }
        return null;
    }

}
