/*
 * Read-only goods entry listed for a coupon; besides its getters, it works out from the platforms
 * string whether the goods is sold on Android.
 */
package com.sellatia.shopcenter.bean;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * 优惠券可用商品
 */
public class CouponGoods {

    private int mixId;
    private String name;
    private String goodsCover;
    private int salesCount;
    private double minPrice;
    private double maxPrice;
    /**
     * 售卖平台，逗号分隔：1 iOS 2 Android 3 iPad 4 Web 5 H5；为空表示全平台
     */
    private String platforms;

    public int getMixId() {
        return mixId;
    }

    public String getName() {
        return name;
    }

    public String getGoodsCover() {
        return goodsCover;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public String getPlatforms() {
        return platforms;
    }

    /**
     * 是否在Android平台售卖
     */
    public boolean isPlatformEnable() {
        // Empty or null means every platform; otherwise the comma-split entries are matched
        // exactly against "2", so "1,2" gives true and "1,3" gives false.
        return TextUtils.isEmpty(platforms) || Arrays.asList(platforms.split(",")).contains("2");
    }
}
