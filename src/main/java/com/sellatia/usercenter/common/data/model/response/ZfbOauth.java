/*
 * Account-binding details nested in BaseUserInfo, whose isBindAliPay method tests zfbUnionid. It
 * is written into the parent's parcel as a nested Parcelable through CREATOR.
 */
package com.sellatia.usercenter.common.data.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ZfbOauth implements Parcelable {
    public String zfbUnionid = "";
    public String zfbNickname = "";
    public String zfbAvatar = "";


    public ZfbOauth(){}

    /**
     * Reads the three strings in the same order that writeToParcel writes them. A string that was
     * written as null comes back null and replaces the empty default.
     */
    protected ZfbOauth(Parcel in) {
        zfbUnionid = in.readString();
        zfbNickname = in.readString();
        zfbAvatar = in.readString();
    }

    public static final Creator<ZfbOauth> CREATOR = new Creator<ZfbOauth>() {
        @Override
        public ZfbOauth createFromParcel(Parcel in) {
            return new ZfbOauth(in);
        }

        @Override
        public ZfbOauth[] newArray(int size) {
            return new ZfbOauth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes zfbUnionid, zfbNickname and zfbAvatar in that order. The constructor depends on this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zfbUnionid);
        dest.writeString(zfbNickname);
        dest.writeString(zfbAvatar);
    }
}
