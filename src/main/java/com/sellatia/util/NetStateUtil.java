/*
 * Reads the device's Wi-Fi signal level, the level of the first LTE cell the modem reports, and
 * the SIM operator name, all through the application context held by Utils.getApp(). Each method
 * swallows any exception and returns a sentinel instead: -1 for the two signal levels and an empty
 * string for the operator. A caller therefore can't tell a failure from a missing context.
 */
package com.sellatia.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.Utils;

import java.util.List;

public class NetStateUtil {


    /**
     *  获取wifi信号强度
     * @return
     */
    public static int getWifiSignalLevel(){

        try {

            // Without an application context no system service can be fetched, so this returns the
            // same -1 used for failures.
            if(Utils.getApp() == null || Utils.getApp().getApplicationContext() == null){
                return -1;
            }

            //wifi信号强度
            WifiManager wifiManager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // calculateSignalLevel maps the RSSI in dBm onto 100 buckets, so the result runs from
            // 0 to 99, higher being stronger.
            int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(),100);
            return level;
        } catch (Exception e) {

        }
        return -1;

    }

    /**
     *  获取4g信号强度
     * @return
     */
    public static int getNetSignalLevel(){

        try {

            if(Utils.getApp() == null || Utils.getApp().getApplicationContext() == null){
                return -1;
            }

            //4g信号强度
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getAllCellInfo() == null){
                return -1;
            }
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();   //获取基站信息
            // Only the first CellInfoLte is used, and getLevel gives the platform's coarse 0 to 4
            // scale; a list with no LTE entry falls through to -1.
            for (CellInfo cellInfo : cellInfoList) {
                if (cellInfo instanceof CellInfoLte) {
                    CellIdentityLte cellIdentity = ((CellInfoLte) cellInfo).getCellIdentity();
                    int level = ((CellInfoLte) cellInfo).getCellSignalStrength().getLevel();
                    return level;
                }
            }
        } catch (Exception e) {

        }
        return -1;

    }

    /**
     * 获取当前运营商
     * @return
     */
    public static String getNetOperator(){

        try {

            if(Utils.getApp() == null || Utils.getApp().getApplicationContext() == null){
                return "";
            }

            String netOperator = "";
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The operator name may itself be empty, which reads the same as the failure value.
            netOperator = telephonyManager.getSimOperatorName();//获取运营商
            return netOperator;
        } catch (Exception e) {

        }
        return "";

    }



}
