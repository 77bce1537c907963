// Stand-in for Baidu location (not served here): the request settings (only the coordinate type is used).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    String coorType = "gcj02";

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Dropped, so no repeats; Baidu answers every span milliseconds for spans of 1000 or more.
     */
    public void setScanSpan(int span) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setIsNeedAltitude(boolean need) {
    }
}
