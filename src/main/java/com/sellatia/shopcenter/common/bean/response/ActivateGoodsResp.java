/*
 * Holds the result of redeeming an activation code and lets it travel between Android components
 * as a Parcelable. The outer object carries a type string, usage text, an optional coupon and an
 * optional order. Its parcel constructor reads these back in the same order that writeToParcel
 * writes them. The nested ErrorActivate describes one object that a code could not be redeemed
 * for, and it parcels its four strings in the same way.
 */
package com.sellatia.shopcenter.common.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellatia.shopcenter.bean.Coupon;

public class ActivateGoodsResp implements Parcelable {

    public String type;
    public String useIntro;
    public Coupon couponVo;
    public OrderDetails orderVo;

    public static class ErrorActivate implements Parcelable {
        public String typeTagName;      //类型名
        public String objectId;         //活动码无法兑换的对象id(商品id/课时id)
        public String objectName;       //活动码无法兑换的对象名（商品名/课时名）
        public String goodsId;

        /**
         * Reads the four strings in the exact order that writeToParcel writes them; reordering
         * either side shifts every later field.
         */
        protected ErrorActivate(Parcel in) {
            typeTagName = in.readString();
            objectId = in.readString();
            objectName = in.readString();
            goodsId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(typeTagName);
            dest.writeString(objectId);
            dest.writeString(objectName);
            dest.writeString(goodsId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ErrorActivate> CREATOR = new Creator<ErrorActivate>() {
            @Override
            public ErrorActivate createFromParcel(Parcel in) {
                return new ErrorActivate(in);
            }

            @Override
            public ErrorActivate[] newArray(int size) {
                return new ErrorActivate[size];
            }
        };
    }

    public ActivateGoodsResp(){}

    protected ActivateGoodsResp(Parcel in) {
        type = in.readString();
        useIntro = in.readString();
        // Each nested object is read with its own class loader, and a null written by
        // writeParcelable reads back as null, so a response without a coupon or order survives the
        // round trip.
        couponVo = in.readParcelable(Coupon.class.getClassLoader());
        orderVo = in.readParcelable(OrderDetails.class.getClassLoader());
    }

    public static final Creator<ActivateGoodsResp> CREATOR = new Creator<ActivateGoodsResp>() {
        @Override
        public ActivateGoodsResp createFromParcel(Parcel in) {
            return new ActivateGoodsResp(in);
        }

        @Override
        public ActivateGoodsResp[] newArray(int size) {
            return new ActivateGoodsResp[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(useIntro);
        dest.writeParcelable(couponVo, flags);
        dest.writeParcelable(orderVo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
