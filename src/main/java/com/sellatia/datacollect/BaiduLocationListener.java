/*
 * Handles each location fix from the Baidu SDK by writing it into DataCache before triggering the
 * collection report, so the report reads the new coordinates.
 */
package com.sellatia.datacollect;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * 采集用定位回调：记下经纬度，停止定位，并上报一次 jx_location
 */
public class BaiduLocationListener extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null fix changes nothing and leaves the client running.
        if (bdLocation == null) {
            return;
        }
        DataCache.jx_latitude = bdLocation.getLatitude();
        DataCache.jx_longitude = bdLocation.getLongitude();
        if (DataCache.mLocationClient != null) {
            DataCache.mLocationClient.stop();
        }
        DataCollectManager.getInstance().jx_location();
    }
}
