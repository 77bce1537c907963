/*
 * Keeps collected events in a SQLite table until DataSend uploads them. addNeedSend inserts a row
 * and asks for an upload once the table holds SEND_THRESHOLD rows. getTopSizeEntry hands out the
 * oldest rows in time order, and updateUploadState deletes a batch once its upload result arrives.
 * The insert and batch methods synchronize on the instance, which keeps mLastTime and the time
 * keys consistent across threads.
 */
package com.sellatia.datacollect.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sellatia.datacollect.Log;
import com.sellatia.datacollect.entry.DataEntry;
import com.sellatia.datacollect.entry.SqlData;
import com.sellatia.datacollect.net.DataSend;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上报事件的本地表。事件时间作主键（同一毫秒的事件顺延 1 毫秒），
 * DataSend 取出一批上报，除 -99（失败）外的结果都删除这一批。
 */
public class DataCollectDBManager extends SQLiteOpenHelper {

    private static final String TAG = DataCollectDBManager.class.getSimpleName();
    private static final String TABLE = "collect_data";
    // 不强制上报时，攒够这么多条才上报
    private static final int SEND_THRESHOLD = 20;
    /**
     * A batch holds at most this many rows, oldest first, so 70 stored rows are read as a batch of
     * 50 and then a batch of 20.
     */
    private static final int MAX_BATCH = 50;

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * manager.
     */
    private static volatile DataCollectDBManager mSelf;

    private volatile DataSend mDataSend;
    /**
     * Largest time key stored so far; each insert uses at least one more than this.
     */
    private long mLastTime;

    public static DataCollectDBManager getInstance(Context context) {
        if (mSelf == null) {
            synchronized (DataCollectDBManager.class) {
                if (mSelf == null) {
                    // The application context is used, so the singleton does not hold on to the
                    // caller's screen.
                    DataCollectDBManager manager = new DataCollectDBManager(context.getApplicationContext());
                    mSelf = manager;
                    // 上报线程一启动就会取数据，须在 mSelf 赋值之后创建
                    manager.mDataSend = new DataSend();
                }
            }
        }
        return mSelf;
    }

    /**
     * getInstance(Context) 之前调用返回 null
     */
    public static DataCollectDBManager getInstance() {
        return mSelf;
    }

    private DataCollectDBManager(Context context) {
        super(context, "data_collect.db", null, 1);
        // Opening the database runs onCreate first on a fresh install, so the table exists before
        // this query; the result seeds mLastTime so new keys stay above every stored one.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(time) FROM " + TABLE, null);
        if (cursor.moveToFirst()) {
            mLastTime = cursor.getLong(0);
        }
        cursor.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (time INTEGER PRIMARY KEY, uuid_code INTEGER, code INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存一个待上报事件，校验不通过的事件丢弃并返回 false
     */
    public boolean addNeedSend(DataEntry entry) {
        String data = entry.toJsonString();
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        long count;
        synchronized (this) {
            // Example: with mLastTime at 1000, two events stamped 1000 get keys 1001 and 1002,
            // while an event stamped 5000 keeps 5000.
            long time = Math.max(entry.mTimeStamp, mLastTime + 1);
            ContentValues values = new ContentValues();
            values.put("time", time);
            values.put("uuid_code", data.hashCode());
            // Every row starts with code -99, the same value updateUploadState treats as a failed
            // upload.
            values.put("code", -99);
            values.put("data", data);
            // A failed insert returns false without moving mLastTime, so the next event can reuse
            // that key.
            if (getWritableDatabase().insert(TABLE, null, values) < 0) {
                return false;
            }
            mLastTime = time;
            count = count();
        }
        Log.d(TAG, "addNeedSend count=" + count);
        // The upload is requested only after the lock has been released.
        if (count >= SEND_THRESHOLD) {
            sender().sendUpload();
        }
        return true;
    }

    /**
     * 立即上报已保存的事件
     */
    public void mustSend() {
        DataSend send = sender();
        send.updateForceSend(true);
        send.sendUpload();
    }

    /**
     * 取最早的一批事件；不强制时不足 SEND_THRESHOLD 条返回空列表
     */
    public synchronized List<DataEntry> getTopSizeEntry(boolean force) {
        List<DataEntry> entries = new ArrayList<>();
        // Non-forced calls need at least SEND_THRESHOLD rows; forced calls return whatever rows
        // exist, up to MAX_BATCH, possibly none.
        if (!force && count() < SEND_THRESHOLD) {
            return entries;
        }
        for (SqlData row : query(MAX_BATCH)) {
            entries.add(new DataEntry(row.time, row.data));
        }
        return entries;
    }

    /**
     * 上报结果：-99 保留等待重试，其余删除这一批
     */
    public synchronized void updateUploadState(int code, List<DataEntry> entries) {
        // A null batch deletes nothing.
        if (code == -99 || entries == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // One transaction deletes the whole batch or none of it. Rows are matched by the time key,
        // so each entry's mTimeStamp must be the stored key.
        db.beginTransaction();
        try {
            for (DataEntry entry : entries) {
                db.delete(TABLE, "time = ?", new String[]{String.valueOf(entry.mTimeStamp)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // 创建中时等待 getInstance(Context) 完成
    private DataSend sender() {
        DataSend send = mDataSend;
        if (send == null) {
            synchronized (DataCollectDBManager.class) {
                send = mDataSend;
            }
        }
        return send;
    }

    private long count() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        // Returns 0 if the count query yields no row.
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private List<SqlData> query(int limit) {
        List<SqlData> rows = new ArrayList<>();
        // Columns are read by index in this order, so the arguments to SqlData's constructor must
        // match it.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"uuid_code", "time", "code", "data"},
                null, null, null, null, "time ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                rows.add(new SqlData(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
