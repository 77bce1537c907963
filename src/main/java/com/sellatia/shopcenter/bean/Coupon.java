/*
 * Coupon data that can be passed between components as a Parcelable: writeToParcel writes every
 * field, the Parcel constructor reads them back in the same order, and CREATOR ties the two
 * together. Prices are stored as Number and go through serializable writes, the boolean is written
 * as a byte, and the nested SKU-name list uses its own CREATOR. Only hasReceive can change after
 * creation.
 */
package com.sellatia.shopcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券（用户券或商品可领券）；随订单详情一起打包传递
 */
public class Coupon implements Parcelable {

    /**
     * id 用户券/可领券id，couponId 优惠券id
     */
    private int id;
    private int couponId;
    private String couponName;
    /**
     * Kept as a Number, so callers choose intValue or doubleValue when displaying it.
     */
    private Number couponPrice;
    /**
     * 用券后的价格
     */
    private Number discountPrice;
    private String couponIntro;
    private long useStartTime;
    private long useEndTime;
    /**
     * 是否已领取
     */
    private boolean hasReceive;
    /**
     * 可用商品（商品名+规格名）
     */
    private List<GoodsSkuNamesBean> goodsSkuNames;

    public int getId() {
        return id;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public Number getCouponPrice() {
        return couponPrice;
    }

    public Number getDiscountPrice() {
        return discountPrice;
    }

    public String getCouponIntro() {
        return couponIntro;
    }

    public long getUseStartTime() {
        return useStartTime;
    }

    public long getUseEndTime() {
        return useEndTime;
    }

    public boolean isHasReceive() {
        return hasReceive;
    }

    /**
     * The only setter, so the received state is the one field that can change after creation.
     */
    public void setHasReceive(boolean hasReceive) {
        this.hasReceive = hasReceive;
    }

    public List<GoodsSkuNamesBean> getGoodsSkuNames() {
        return goodsSkuNames;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must be added at
     * the same position in both methods, or every later value is read from the wrong offset.
     */
    protected Coupon(Parcel in) {
        id = in.readInt();
        couponId = in.readInt();
        couponName = in.readString();
        // Cast back to Number because writeSerializable stored the concrete Number object.
        couponPrice = (Number) in.readSerializable();
        discountPrice = (Number) in.readSerializable();
        couponIntro = in.readString();
        useStartTime = in.readLong();
        useEndTime = in.readLong();
        // Any nonzero byte means true; the writer only emits 1 or 0.
        hasReceive = in.readByte() != 0;
        // The list is created before it is filled, so an unparcelled coupon always has a non-null
        // goodsSkuNames.
        goodsSkuNames = new ArrayList<>();
        in.readTypedList(goodsSkuNames, GoodsSkuNamesBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(couponId);
        dest.writeString(couponName);
        dest.writeSerializable(couponPrice);
        dest.writeSerializable(discountPrice);
        dest.writeString(couponIntro);
        dest.writeLong(useStartTime);
        dest.writeLong(useEndTime);
        dest.writeByte((byte) (hasReceive ? 1 : 0));
        // Written as a typed list to match readTypedList with GoodsSkuNamesBean.CREATOR on the
        // read side.
        dest.writeTypedList(goodsSkuNames);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * Parcelable pair of goods and SKU names, written and read as two strings in the same order.
     */
    public static class GoodsSkuNamesBean implements Parcelable {
        private String goodsName;
        private String skuName;

        protected GoodsSkuNamesBean(Parcel in) {
            goodsName = in.readString();
            skuName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goodsName);
            dest.writeString(skuName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GoodsSkuNamesBean> CREATOR = new Creator<GoodsSkuNamesBean>() {
            @Override
            public GoodsSkuNamesBean createFromParcel(Parcel in) {
                return new GoodsSkuNamesBean(in);
            }

            @Override
            public GoodsSkuNamesBean[] newArray(int size) {
                return new GoodsSkuNamesBean[size];
            }
        };

        public String getGoodsName() {
            return goodsName;
        }

        public String getSkuName() {
            return skuName;
        }
    }
}
