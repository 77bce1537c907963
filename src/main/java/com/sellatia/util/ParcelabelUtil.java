package com.sellatia.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.LogUtils;

/**
 * Copies a Parcelable by writing it to a Parcel and reading it back through the given creator.
 */
public class ParcelabelUtil {

    /**
     * 克隆对象的工具方法
     * @param parcelable 你的对象
     * @param cloneClass 你的类型的class写法，例如：CouponInfo.class
     * @param creator 实现Parcelable对应类的的CREATOR成员变量，例如：CouponInfo.CREATOR
     * @param <T> 你的类型，例如：CouponInfo
     * @return 你的对象的对象
     */
    public static <T> T parcelableToObj(Parcelable parcelable, Class<T> cloneClass, Parcelable.Creator creator) {
        T t = null;
        try {
            //先将序列化对象保存到Parcel中
            Parcel parcel = Parcel.obtain();
            // The copy is only as deep as the class's own writeToParcel makes it.
            parcelable.writeToParcel(parcel,parcelable.describeContents());

            //指针回到第一个位置
            parcel.setDataPosition(0);

            //将parcel转成obj
            t = (T)creator.createFromParcel(parcel);
        } catch (Exception e) {
            // On failure the error is logged and null is returned, so callers must check for null.
            LogUtils.e(e.getMessage());
        }
        return t;
    }


}
