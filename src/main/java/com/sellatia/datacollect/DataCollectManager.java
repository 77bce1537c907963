/*
 * A singleton entry point that prepares storage and identity and then turns caller events into
 * queued records. init must run first: it keeps the application context, initialises MMKV and
 * DataCollectDBManager, fills DataCache and starts the location loop. Each of track, trackSignUp,
 * profileSetOnce and profileSet stamps its type on the DataEntry and passes it to
 * DataCollectDBManager.addNeedSend, returning that result, while mustUpload asks the same manager
 * to send at once. jx_location sends a single location event for each instance once a latitude is
 * known.
 */
package com.sellatia.datacollect;

import android.app.Application;
import android.content.Context;

import com.sellatia.datacollect.entry.DataEntry;
import com.sellatia.datacollect.sql.DataCollectDBManager;
import com.tencent.mmkv.MMKV;

public class DataCollectManager {

    private static final String TAG = DataCollectManager.class.getSimpleName();

    /**
     * volatile together with the double check in getInstance makes sure only one instance is
     * created and that it is fully built when other threads see it.
     */
    private static volatile DataCollectManager mSelf = null;
    private Context mAppContext = null;

    public static final String DEF_TYPE_TRACK = "track";
    public static final String DEF_TYPE_TRACKSIGNUP = "trackSignUp";
    public static final String DEF_TYPE_PROFILESETONCE = "profileSetOnce";
    public static final String DEF_TYPE_PROFILESET = "profileSet";


    public static DataCollectManager getInstance() {
        if (mSelf == null) {
            synchronized (DataCollectManager.class) {
                if (mSelf == null) {
                    mSelf = new DataCollectManager();
                }
            }
        }
        return mSelf;
    }

    private DataCollectManager() {
    }

    private boolean isLocationed = false;

    public void init(Context context, String project_id) {
        try {
            // Keeps the application context, so later work does not hold on to an activity.
            mAppContext = (context instanceof Application) ? context : context.getApplicationContext();
            FileHelper.init(context);
            MMKV.initialize(mAppContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataCollectDBManager.getInstance(context);

        DataCache.updateBaseData(context, project_id, null);

        DataCache.checkLocation(mAppContext);

        // Returns without tracking while DataCache.jx_latitude is still below 0, so jx_location
        // has to be called again after a fix.
        jx_location();
    }

    /**
     * Unlike the two-argument init, this does not run FileHelper.init. getDeviceId then finds only
     * ids stored by earlier runs.
     */
    public void init(Context context, String project_id, String downloadSource) {
        try {
            mAppContext = (context instanceof Application) ? context : context.getApplicationContext();
            MMKV.initialize(mAppContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataCollectDBManager.getInstance(context);
        DataCache.updateBaseData(context, project_id, downloadSource);
        DataCache.checkLocation(mAppContext);
        jx_location();
    }

    public Context getAppContext() {
        return mAppContext;
    }


    /**
     * Queues a "$returnDesk" track event.
     */
    public void returnDesk(Context context) {
        DataEntry DataEntry = new DataEntry(context,"$returnDesk");
        track(DataEntry);
    }

    /**
     * @param isLogin  false表示退出登录了
     */
    public boolean updateLogin(Context context,boolean isLogin, String userDBId) {
        Log.d("testtest", "updateLogin");
        // A sign-up event is sent only for a login that changes the identity; a logout that clears
        // an id also returns false.
        if (!DataCache.updateLogin(isLogin, userDBId)) {
            return false;
        }

        if (!isLogin) {
            return false;
        }

        DataEntry DataEntry = new DataEntry(context,null);
        trackSignUp(DataEntry);

        return true;
    }

    public boolean track(DataEntry dataEntry) {
        // The type is stamped on the entry before it is queued, so the caller's entry is changed
        // even if queuing fails.
        dataEntry.updateType(DEF_TYPE_TRACK);
        if (DataCollectManager.getInstance() == null) {
            return false;
        }
        return DataCollectDBManager.getInstance().addNeedSend(dataEntry);
    }

    public boolean trackSignUp(DataEntry dataEntry) {
        dataEntry.updateType(DEF_TYPE_TRACKSIGNUP);
        if (DataCollectManager.getInstance() == null) {
            return false;
        }
        return DataCollectDBManager.getInstance().addNeedSend(dataEntry);
    }

    public boolean profileSetOnce(DataEntry dataEntry) {
        dataEntry.updateType(DEF_TYPE_PROFILESETONCE);
        if (DataCollectManager.getInstance() == null) {
            return false;
        }
        return DataCollectDBManager.getInstance().addNeedSend(dataEntry);
    }

    public boolean profileSet(DataEntry dataEntry) {
        dataEntry.updateType(DEF_TYPE_PROFILESET);
        if (DataCollectManager.getInstance() == null) {
            return false;
        }
        return DataCollectDBManager.getInstance().addNeedSend(dataEntry);
    }

    /**
     * Hands off to DataCollectDBManager.mustSend.
     */
    public void mustUpload() {
        if (DataCollectManager.getInstance() == null) {
            return;
        }
        DataCollectDBManager.getInstance().mustSend();
    }

    /**
     * isLocationed is set before tracking, so each instance sends at most one location event, even
     * when the track call returns false.
     */
    public boolean jx_location() {
        if (mAppContext == null) {
            return false;
        }
        if (isLocationed) {
            return false;
        }
        if (!(DataCache.jx_latitude >= 0)) {
            return false;
        }
        isLocationed = true;
        Log.d("TTTT","location:jx_location");
        DataEntry DataEntry = new DataEntry(mAppContext,"jx_location");
        return track(DataEntry);
    }
}
