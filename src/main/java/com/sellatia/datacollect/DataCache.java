/*
 * Holds a process-wide profile in mutable static fields: identity ids, login state, device and app
 * facts, a track counter and the last known coordinates. updateBaseData fills most of this profile
 * from the device, from a private preferences file named "collect" and from the ids stored by
 * FileHelper, so it must run before the fields are read. updateLogin and updateDeviceId later
 * rewrite the identity fields, and updateLogin also saves the login state. checkLocation and
 * initBaiduLocation form a loop that reschedules itself on the main thread and starts a Baidu
 * location request until a longitude arrives or the retry budget runs out.
 */
package com.sellatia.datacollect;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.security.MessageDigest;

public class DataCache {

    /**
     * Created lazily from the "collect" file by whichever of updateBaseData, updateUuid or
     * getUuidd runs first. While it is still null, updateLogin changes only the in-memory fields
     * and saves nothing.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * Set from FileHelper.getDeviceId by updateBaseData, or overwritten by updateDeviceId;
     * anonymous_id always mirrors $device_id after either call.
     */
    public static String distinct_id = "";
    public static String anonymous_id = "";

    public static boolean $isLogin = false;
    public static String user_id = "";
    /**
     * The last user id seen, used by updateLogin to tell whether the logged-in identity really
     * changed.
     */
    public static String register_id = "";
    public static String project_id = "";//项目id，项目的唯一标示，直接传项目编号
    public static String session_id = "";
    /**
     * -1 means no fix yet. jx_location in DataCollectManager reports only once the latitude is 0
     * or more, and initBaiduLocation stops polling once the longitude is above 0.
     */
    public static double jx_latitude = -1;//实际 gps纬度定位，gps纬度数值[-90~90]
    public static double jx_longitude = -1;//实际 gps经度定位，gps经度数值[-180~180]
    /**
     * Starts at 1 and is only raised through updateTrackId, under the class lock.
     */
    public static int jx_track_id = 1;//前端标记一个后端追踪用户行为记录的uuid

    public static final String $lib = "android";//激活类型：android/h5/miniprogram
    public static String $lib_version = "";//SDK 版本
    public static String $app_version = "";//版本号
    public static String $manufacturer = "";//设备制造商
    public static String $device_mode = "";//设备具体型号

    public static String $brand = "";//品牌
    public static final String $os = "android";
    public static String $os_version = "";//系统版本

    public static String $device_id = "";//设备id
    public static int $screen_height = 0;
    public static int $screen_width = 0;

    public static String $download_source = "";//下载来源
    public static String jx_js_source = "";

    /**
     * Bound to the main looper, so the retry Runnable runs on the main thread whatever thread
     * calls checkLocation.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    public static LocationClient mLocationClient;

    // 每2秒重试一次定位的剩余次数
    private static int MAX_LOCATION_NUM = 120;

    /**
     * Reloads the saved login flag and user id, then resamples device, screen, version and channel
     * facts. register_id is reset to the loaded user_id, so a later updateLogin with that same id
     * returns false. A null or empty downloadSource falls back to the ChannelName manifest
     * meta-data.
     */
    public static void updateBaseData(Context context, String project_id, String downloadSource) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("collect", Context.MODE_PRIVATE);
        }
        Log.d("DataCache","updateBaseData");
        DataCache.$isLogin = sharedPreferences.getBoolean("DataCache.$isLogin",false);
        DataCache.project_id = project_id;
        // getDeviceId prefers the OAID-based id and falls back to the random file id, so it gives
        // an empty string if FileHelper.init has never stored one.
        distinct_id = FileHelper.getDeviceId(context);
        // When logged out, user_id is cleared in memory only; any stored value is left in
        // preferences.
        if (!$isLogin) {
            user_id = "";
        } else {
            user_id = sharedPreferences.getString("DataCache.user_id","");
        }
        register_id = user_id;

        $brand = android.os.Build.BRAND;
        $manufacturer = android.os.Build.MANUFACTURER;
        $device_mode = android.os.Build.MODEL;
        $os_version = android.os.Build.VERSION.RELEASE;
        $device_id = FileHelper.getDeviceId(context);
        $screen_height = getScreenHeight(context);
        $screen_width = getScreenWidth(context);
        $app_version = getVersionName(context);
        if (TextUtils.isEmpty(downloadSource)) {
            $download_source = getChannel( context);
        } else {
            $download_source = downloadSource;
        }
        $lib_version = "0.6.3";
        anonymous_id = $device_id;

        if (NetWorkUtil.isPad(context)) {
            jx_js_source = "pad";
        } else {
            jx_js_source = "android";
        }
    }

    /**
     * isOaid chooses the key, distinct_id for OAID-based ids and random_distinct_id for file-based
     * ids, so both can exist at once. apply() writes asynchronously, but later reads in this
     * process already see the new value.
     */
    public static void updateUuid(Context context,boolean isOaid,String uuid) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("collect", Context.MODE_PRIVATE);
        }
        Log.d("updateUuid","isOaid=" + isOaid + "&&&uuid=" + uuid);
        if (isOaid) {
            sharedPreferences.edit().putString("distinct_id", uuid).apply();
        } else {
            sharedPreferences.edit().putString("random_distinct_id", uuid).apply();
        }
    }

    /**
     * Returns the value updateUuid stored under the key for the same flag, or an empty string if
     * nothing was stored.
     */
    public static String getUuidd(Context context,boolean isOaid) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("collect", Context.MODE_PRIVATE);
        }
        Log.d("getUuidd","isOaid=" + isOaid);

        if (isOaid) {
            return sharedPreferences.getString("distinct_id", "");
        } else {
            return sharedPreferences.getString("random_distinct_id", "");
        }
    }

    /**
     * Changes memory only; the next updateBaseData recomputes all three fields from the stored
     * ids.
     */
    public static void updateDeviceId(String deviceId) {
        Log.d("DataCache","updateDeviceId");
        distinct_id = deviceId;
        $device_id = deviceId;
        anonymous_id = deviceId;
    }

    /**
     * Returns true only when the identity changes. For example, with register_id "", logging in as
     * "abc" returns true, and the same login again returns false. A logout then returns true once,
     * and a second logout returns false.
     */
    public static boolean updateLogin(boolean isLogin, String access_token) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("DataCache.$isLogin",isLogin);
            edit.apply();
        }

        $isLogin = isLogin;
        if ($isLogin) {
            if (sharedPreferences != null) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("DataCache.user_id", access_token);
                edit.apply();
            }
            user_id = access_token;
            // Both branches reset anonymous_id to the device id, so it never holds a user id.
            anonymous_id = $device_id;

            boolean isChanged = !register_id.equals(user_id);

            if (isChanged) {
                register_id = user_id;
                return true;
            }
        } else {
            if (sharedPreferences != null) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("DataCache.user_id", "");
                edit.apply();
            }
            user_id = "";
            anonymous_id = $device_id;
            if (!TextUtils.isEmpty(register_id)) {
                register_id = "";
                return true;
            }
        }

        return false;
    }

    /**
     * Real metrics cover the whole physical display, including the areas taken by system bars, and
     * are given in pixels.
     */
    private static int getScreenWidth(Context paramContext) {
        WindowManager windowManager = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(dm);
        return dm.widthPixels;

    }

    private static int getScreenHeight(Context paramContext) {
        WindowManager windowManager = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Returns "unknown" when the package lookup throws.
     */
    public static String getVersionName(Context paramContext) {
        try {
            String str = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName;
            return str;
        } catch (Exception localException) {
        }
        return "unknown";
    }

    /**
     * A missing meta-data bundle throws and is caught, giving "unknown". A bundle that lacks the
     * ChannelName key returns null instead.
     */
    private static String getChannel(Context paramContext) {
        try {
            PackageManager localPackageManager = paramContext.getPackageManager();
            ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA);

            if (localApplicationInfo == null) {
                return "unknown";
            }
            Object localObject = localApplicationInfo.metaData.getString("ChannelName");
            return (String) localObject;
        } catch (Exception localException) {
        }
        return "unknown";
    }

    /**
     * Hashes the bytes of the string in the platform default charset and returns 32 lowercase hex
     * characters. A null input or an unavailable algorithm throws inside the try and yields "".
     */
    public static String md5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte input[] = messageDigest.digest(str.getBytes());
            str = printHexBinary(input);
            return str;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each byte is masked to 0..255 and written as two uppercase hex digits, then the whole result
     * is lowercased; byte -1 becomes "FF" and then "ff".
     */
    private static String printHexBinary(byte input[]) {
        StringBuilder localStringBuilder = new StringBuilder(input.length * 2);
        for (int i = 0; i < input.length; i++)
            localStringBuilder.append(String.format("%02X", new Integer(input[i] & 0xFF)));
        String str = localStringBuilder.toString();
        return str.toLowerCase();

    }

    /**
     * The class lock keeps concurrent increments from being lost.
     */
    public static void updateTrackId() {
        synchronized (DataCache.class) {
            jx_track_id++;
        }
    }

    public static void checkLocation(Context context) {
        boolean fine = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // The request starts only when both fine and coarse location are granted. In every case
        // the retry loop in initBaiduLocation goes on.
        boolean permission = fine && coarse;
        if (permission) {
            Log.d("TTTT","permission yes");
        } else {
            Log.d("TTTT","permission failed");
        }
        initBaiduLocation(context,permission);
    }

    /**
     * Each call uses one of the 120 attempts and schedules checkLocation again two seconds later.
     * Polling therefore ends once the longitude is positive, or after 120 attempts, about four
     * minutes.
     */
    public static void initBaiduLocation(Context context,boolean permission) {
        if (jx_longitude > 0) {
            return;
        }
        if (MAX_LOCATION_NUM > 0) {
            MAX_LOCATION_NUM = MAX_LOCATION_NUM - 1;
            if (MAX_LOCATION_NUM < 0) {
                MAX_LOCATION_NUM = 0;
            }
        } else {
            return;
        }
        // Clears any pending retry first, so repeated calls leave at most one scheduled check.
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLocation(context);
            }
        }, 1000 * 2);

        // The retry is already scheduled at this point, so missing permission just waits for the
        // next check, which can see a later grant.
        if (permission == false) {
            Log.d("TTTT","baidu permission failed");
            return;
        }

        // Builds a client only when none exists or the previous one has stopped. Checks made while
        // a request is still running therefore reuse the running client.
        if (mLocationClient == null || !mLocationClient.isStarted()) {
            Log.d("TTTT","baidu init");
            mLocationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            BaiduLocationListener myBDLocationListener = new BaiduLocationListener();
            mLocationClient.registerLocationListener(myBDLocationListener);
            option.setLocationMode(LocationClientOption.LocationMode.
                    Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
            option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起定位请求的间隔
            option.setIsNeedAddress(false);//可选，是否需要地址信息，默认为不需要，即参数为false
            option.setIsNeedLocationDescribe(false);//可选，是否需要地址描述
            option.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
            option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
            option.setIgnoreKillProcess(false);//可选，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程
            option.setIsNeedLocationDescribe(false);//可选，是否需要位置描述信息，默认为不需要，即参数为false
            option.setIsNeedLocationPoiList(true);//可选，是否需要POI结果，可以在BDLocation.getPoiList()中获得
            option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
            option.setOpenGps(true);//可选，默认false,设置是否开启Gps定位
            option.setIsNeedAltitude(false);//可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
    }
}
