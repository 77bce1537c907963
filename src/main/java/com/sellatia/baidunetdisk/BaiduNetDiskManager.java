/*
 * Holds the app-wide state for the Baidu net disk feature in one eagerly created singleton: the
 * application context, app key, download directory, access token, event listeners and an open-file
 * hook. Callers configure it with the chained setters, then call init, which needs the context
 * already set because it sets up FileDownloader and the download model and reloads the saved token
 * from SpUtils. A successful auth or a logout updates the token both in memory and in storage,
 * then broadcasts an event code from BaiduNetEventCodes to every registered listener.
 */
package com.sellatia.baidunetdisk;

import android.app.Application;

import com.blankj.utilcode.util.LogUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.sellatia.baidunetdisk.bean.AuthInfo;
import com.sellatia.baidunetdisk.model.DownLoadModelImp;
import com.sellatia.baidunetdisk.model.EventListener;
import com.sellatia.baidunetdisk.model.OpenFileListener;
import com.sellatia.baidunetdisk.net.RetrofitHelper;
import com.sellatia.baidunetdisk.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaiduNetDiskManager {

    private static final String TAG = "BaiduNetDiskManager";

    /**
     * Created when the class loads, so getInstance never returns null and the static accessors can
     * read its fields directly.
     */
    private static BaiduNetDiskManager instance = new BaiduNetDiskManager();

    private DownLoadModelImp mDownLoadModel;

    private Application context;

    private AuthInfo authInfo;

    private String accessToken;

    private List<EventListener> eventListeners = new ArrayList<>();

    String downloadPath;

    private OpenFileListener mOpenFileListener;

    private BaiduNetDiskManager() {

    }

    public static BaiduNetDiskManager getInstance() {
        return instance;
    }


    /**
     * This creates the directory tree if it is missing and keeps the absolute form, so a relative
     * argument is resolved against the process working directory.
     */
    public BaiduNetDiskManager setDownloadPath(String downloadPath) {

        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.downloadPath = file.getAbsolutePath();
        return this;
    }

    public BaiduNetDiskManager setApplicationContext(Application application) {
        this.context = application;
        return this;
    }

    public BaiduNetDiskManager appKey(String appkey) {
        authInfo = new AuthInfo(appkey);
        return this;
    }

    /**
     * Calling init again reuses the existing DownLoadModelImp but re-runs the other setup steps.
     * The token is reloaded from storage, so an earlier login carries over into a new session.
     */
    public void init() {
        FileDownloader.setup(context);
        if (mDownLoadModel == null) {
            mDownLoadModel = new DownLoadModelImp(context);
        }
        accessToken = SpUtils.INSTANCE.getAccessToken(context);

        OkHttpUtils.initClient(RetrofitHelper.getInstance().getClient());
    }

    public DownLoadModelImp getDownLoadModel() {
        return mDownLoadModel;
    }

    public static String getAccessToken() {
        return instance.accessToken;
    }

    public static String getDownloadPath() {
        return instance.downloadPath;
    }

    private static void showLog(String msg) {
        LogUtils.iTag(TAG, msg);
    }

    /**
     * expirationTime is an absolute time in milliseconds, which is what authSuccess computes. The
     * in-memory token is updated before the persisted copy.
     */
    public static void saveAccessToken(String access_token, long expirationTime) {
        showLog("saveAccessToken  expirationTime = " + expirationTime);
        instance.accessToken = access_token;
        SpUtils.INSTANCE.saveAccessToken(instance.context, access_token, expirationTime);
    }

    protected static void authSuccess(String accessToken, long expiresIn) {
        showLog("authSuccess  expirationTime = " + expiresIn);
        // expiresIn is in seconds and is turned into an absolute time: with expiresIn 3600, the
        // saved expiry is now plus 3,600,000 ms.
        saveAccessToken(accessToken, System.currentTimeMillis() + expiresIn * 1000);
        instance.sendBaiduNetEvent(BaiduNetEventCodes.AUTH_SUCCESS, accessToken);
    }

    private static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * True when the cached token is non-null and non-empty. The stored expiration time is not
     * consulted here.
     */
    public static boolean isAuth() {
        return !isEmpty(instance.accessToken);
    }

    public void requestAuthInfo() {
        showLog("requestAuthInfo ");
        // authInfo exists only after appKey has been called, so appKey must come first.
        AuthActivity.Companion.newIntent(context, authInfo);
    }


    public void registerEventListener(EventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        // The contains check under the lock makes registration idempotent: registering the same
        // listener twice leaves a single entry.
        synchronized (this) {
            if (!eventListeners.contains(eventListener)) {
                eventListeners.add(eventListener);
            }
        }
    }

    public void unregisterEventListener(EventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        synchronized (this) {
            eventListeners.remove(eventListener);
        }
    }

    public void sendBaiduNetEvent(String code, Object value) {
        showLog("sendSuccessEvent code = " + code);
        try {
            // Listeners are called in registration order. An exception from one is printed and
            // skips every listener after it for this event.
            for (EventListener eventListener : eventListeners) {
                eventListener.onBaiduEvent(code, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitLogin() {
        // Clears the token in memory and in storage with expiry 0, so isAuth becomes false before
        // EXIT_LOGIN is broadcast with a null value.
        saveAccessToken(null, 0);
        sendBaiduNetEvent(BaiduNetEventCodes.EXIT_LOGIN, null);
    }

    public void openFile(String localFilePath) {
        // This does nothing when no OpenFileListener has been set.
        if (mOpenFileListener != null) {
            mOpenFileListener.onOpenFile(localFilePath);
        }
    }

    public void setOpenFileListener(OpenFileListener openFileListener) {
        this.mOpenFileListener = openFileListener;
    }
}
