/*
 * Wraps one Realm instance with insert, query and delete helpers. Each helper runs in its own
 * transaction under mLock and then closes the Realm. After one operation the instance is closed,
 * so the next operation needs a new DbControl from DbManager.getMyStore.
 */
package com.sellatia.storage.sql;

import com.blankj.utilcode.util.LogUtils;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DbControl {

    /**
     * Serializes the transactions and close() on this object.
     */
    private Object mLock = new Object();
    private Realm mRealm;

    public DbControl(Realm realm) {
        this.mRealm = realm;
    }

    public Realm getRealm() {

        return mRealm;
    }

    public void insert(RealmModel value) {
        synchronized (mLock) {
            mRealm.beginTransaction();
            LogUtils.d("insert: value=" + value.toString());
            // insertOrUpdate writes a new row, or overwrites the row that has the same primary
            // key.
            mRealm.insertOrUpdate(value);
            mRealm.commitTransaction();
            close();
        }
    }

    public void insert(Collection<? extends RealmModel> values) {
        synchronized (mLock) {
            mRealm.beginTransaction();
            LogUtils.d("insertList: value=" + values.toString());
            mRealm.insertOrUpdate(values);
            mRealm.commitTransaction();
            close();
        }
    }

    /**
     * 查询table所有内容
     */
    public <T extends RealmModel> List<T> findAll(Class<T> cla) {
        LogUtils.d("findAll class=" + cla.getSimpleName());
        List<T> values = new ArrayList<>(0);
        synchronized (mLock) {
            mRealm.beginTransaction();
            // Results are live objects of the open Realm. copyFromRealm detaches them into plain
            // copies, so they stay readable after close() below. With no rows, the empty ArrayList
            // is returned.
            RealmResults<T> rs = mRealm.where(cla).findAll();
            if (rs.size() > 0) {
                List<T> tempList = rs.subList(0, rs.size());
                values = mRealm.copyFromRealm(tempList);
            }
            mRealm.commitTransaction();
        }
        close();
        return values;
    }

    public <T extends RealmModel> void delete(T value) {

        if (value == null) {
            return;
        }
        LogUtils.d("delete value=" + value.toString());
        synchronized (mLock) {
            mRealm.beginTransaction();
            RealmResults rs = mRealm.where(value.getClass()).findAll();
            // indexOf looks the value up in the full result set for its class. If it is not found,
            // nothing is deleted and the empty transaction still commits.
            int index = rs.indexOf(value);
            if (index >= 0) {
                rs.deleteFromRealm(index);
            }
            mRealm.commitTransaction();
            close();
        }
    }

    public <T extends RealmModel> void delete(Collection<T> values) {

        if (values == null || values.isEmpty()) {
            return;
        }
        synchronized (mLock) {
            mRealm.beginTransaction();
            // The class of the first element selects the table for the whole collection.
            RealmModel first = (RealmModel) values.toArray()[0];
            RealmResults rs = mRealm.where(first.getClass()).findAll();
            for (T item : values) {
                // The index is looked up again for each item, after any earlier deletions in this
                // loop.
                int index = rs.indexOf(item);
                LogUtils.d("deleteList value=" + item.toString(), "index=" + index);
                if (index >= 0) {
                    rs.deleteFromRealm(index);
                }
            }
            mRealm.commitTransaction();
            close();
        }
    }

    public <T extends RealmModel> void deleteTable(Class<T> value) {

        LogUtils.d("deleteTable class=" + value.getSimpleName());
        synchronized (mLock) {
            mRealm.beginTransaction();

            // Removes every row of the given model class in one step.
            mRealm.delete(value);

            mRealm.commitTransaction();
            close();
        }
    }

    public void close() {
        synchronized (mLock) {
            mRealm.close();
        }
    }
}
