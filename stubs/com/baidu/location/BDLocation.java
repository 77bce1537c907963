// Stand-in for Baidu location (not served here): a location result; here always "no fix" (type 62, no
// coordinates, no address).
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    private final String coorType;

    BDLocation(String coorType) {
        this.coorType = coorType;
    }

    public int getLocType() {
        return TypeCriteriaException;
    }

    public double getLatitude() {
        return Double.MIN_VALUE;
    }

    public double getLongitude() {
        return Double.MIN_VALUE;
    }

    public float getRadius() {
        return 0f;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
