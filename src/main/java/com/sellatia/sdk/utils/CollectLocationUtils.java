/*
 * Requests a single device location through the Baidu location SDK, passes the result to a
 * caller's listener and, if asked, reports it to CollectSdk. start checks three things in order:
 * location permission, an enabled GPS or network provider, and no request already running. If any
 * check fails, the listener gets null at once. Otherwise start builds a client, registers a
 * BaiduLocationListener and starts it. The static client is shared with that listener, which stops
 * and clears it after the first result so that the next start can create a new one.
 */
package com.sellatia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sellatia.sdk.CollectSdk;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class CollectLocationUtils {
    /**
     * Shared by start and BaiduLocationListener. When it is non-null and started, a request is in
     * flight; it is set back to null once a result arrives.
     */
    private static LocationClient mLocationClient;

    /**
     * Same as the three-argument start with isCollect false, so the result reaches the listener
     * but is never sent to CollectSdk.
     */
    public static void start(Context context, LocationListener listener) {
        start(context, listener, false);
    }

    public static void start(Context context, LocationListener listener, boolean isCollect) {
        if (!isHasLocationPermission(context)) {
            if (listener != null) {
                listener.location(null);
            }
            return;
        }

        if (!isLocServiceEnable(context)) {
            if (listener != null) {
                listener.location(null);
            }
            return;
        }

        // A call made while a request is still running gets null at once; its listener is never
        // registered with the running client.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            if (listener != null) {
                listener.location(null);
            }
            return;
        }

        Log.d("BaiduLocation", "baidu init start");
        // The static client is built from the application context rather than from the context
        // passed in.
        mLocationClient = new LocationClient(context.getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        BaiduLocationListener baiduListener = new BaiduLocationListener(isCollect, listener);

        mLocationClient.registerLocationListener(baiduListener);

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);
        option.setIsNeedAltitude(false);
        mLocationClient.setLocOption(option);

        try {
            mLocationClient.start();
        } catch (Exception e) {

        }
    }


    /**
     * 检测GPS是否打开
     */
    public static boolean isLocServiceEnable(Context context) {
        // A null context counts as disabled. Either provider is enough: GPS off with network on
        // still returns true.
        if (context == null)
            return false;
        boolean appOps;
        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        // getting GPS status
        boolean gps_enabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        boolean network_enabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        appOps = gps_enabled || network_enabled;
        Log.d("BaiduLocation", "GPS服务开关" + appOps);
        return appOps;
    }

    /**
     * 判断是否有位置权限
     *
     * @return true 有位置权限, false 没有位置权限
     */
    public static boolean isHasLocationPermission(Context context) {
        // True only when fine and coarse location are both granted; coarse alone returns false.
        // The check uses this process's pid and uid.
        if (context == null)
            return false;
        boolean isHas = false;
        boolean fineLocation = false;
        boolean coarseLocation = false;

        fineLocation = context.checkPermission("android.permission.ACCESS_FINE_LOCATION", android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        coarseLocation = context.checkPermission("android.permission.ACCESS_COARSE_LOCATION", android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;

        isHas = fineLocation && coarseLocation;
        Log.d("BaiduLocation", "定位权限" + isHas);
        return isHas;
    }


    /**
     * Receives the location result, forwards it to the caller's listener at most once, may report
     * it to CollectSdk, then stops the shared client.
     */
    public static class BaiduLocationListener extends BDAbstractLocationListener {

        private boolean isCollect;
        /**
         * Held weakly, so this callback does not keep the caller's listener reachable; if the
         * listener has been collected when the result arrives, no callback is made.
         */
        private WeakReference<LocationListener> refLocationListener;

        BaiduLocationListener(boolean isCollect, LocationListener locationListener) {
            this.isCollect = isCollect;
            refLocationListener = new WeakReference<>(locationListener);
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            try {
                /**
                 * 纬度
                 */
                double latitude = bdLocation.getLatitude();
                /**
                 * 经度
                 */
                double longitude = bdLocation.getLongitude();
                /**
                 * 精度范围
                 */
                float radius = bdLocation.getRadius();
                /**
                 * 坐标类型，取值有3个：1、返回国测局经纬度坐标系：gcj02 2、返回百度墨卡托坐标系 ：bd09
                 * 3、返回百度经纬度坐标系 ：bd09ll
                 */
                String coorType = bdLocation.getCoorType();
                /**
                 * 定位状态 错误码  HERR_OK（161），位置结果正常，其他可能定位失败
                 */
                int errorCode = bdLocation.getLocType();

                /**
                 * 省份
                 */
                String provice = bdLocation.getProvince();
                /**
                 * 城市
                 */
                String city = bdLocation.getCity();
                /**
                 * 区县
                 */
                String district = bdLocation.getDistrict();
                // Prints ten fixed decimals, e.g. 31.2 becomes 31.2000000000; used only for the
                // log line below.
                DecimalFormat df = new DecimalFormat("#####.0000000000");
                Log.d("BaiduLocation", "latitude = " + df.format(latitude) + " &&& longitude = " + df.format(longitude) + " &&& provice = " + provice + " &&& city = " + city + " &&& district = " + district + " &&& radius = " + radius + " &&& coorType = " + coorType + " &&& errorCode = " + errorCode);
                if (refLocationListener != null) {
                    LocationListener listener = refLocationListener.get();
                    if (listener != null) {
                        listener.location(bdLocation);
                    }
                    // Clearing the reference after the first result stops any later callback on
                    // this instance from reaching the listener again.
                    refLocationListener.clear();
                }
                // Reporting needs isCollect, a code outside the failure list, and both coordinates
                // above zero. Latitude 31.2 with longitude 121.5 is reported; a 0,0 result is not.
                if (latitude > 0 && longitude > 0 && erroCodeIsOk(errorCode) && isCollect) {
                    CollectSdk.$location(longitude, latitude, provice, city, district);
                }

                // Stopping and nulling the client here is what lets the in-flight check in start
                // accept a new request.
                if (mLocationClient != null) {

                    mLocationClient.stop();
                    mLocationClient = null;
                }
            } catch (Exception e) {

            }
        }

        /**
         * Returns false only for the seven codes listed; every other location type code counts as
         * usable.
         */
        private boolean erroCodeIsOk(int code) {
            if (code == 62 || code == 63 || code == 67 || code == 68 || code == 167 || code == 162 || code == 505) { //一些失败原因暂时分析
                return false;
            }
            return true;
        }

    }

    /**
     * Callback for start. It receives the Baidu result, or null when permission, the location
     * service or an in-flight request blocks the call.
     */
    public interface LocationListener {
        void location(BDLocation location);
    }
}
