/*
 * User profile returned by queryBaseInfo, passed between Android components as a Parcelable. Every
 * string field starts non-null, and the binding checks use TextUtils.isEmpty, which also treats
 * null as empty. This covers fields that come back null after a parcel round trip.
 */
package com.sellatia.usercenter.common.data.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BaseUserInfo implements Parcelable {
    /**
     * id : 0
     * name :
     * wechatName :
     * phone :
     * telephone :
     * avatar :
     * userStatus :
     * unionId :
     * age :
     * education :
     * createTime :
     * userSex: 0
     * updateTime :
     * token :
     */

    public String id = "0";
    public String name = "";
    public String wechatName = "";
    public String phone = "";
    public String telephone = "";
    public String avatar = "";
    public String userStatus = "";
    public String unionId = "";
    public String age = "";
    public String education = "";

    /**
     * Held as a string, with "0" as its default.
     */
    public String userSex = "0";
    public String createTime = "";
    public String updateTime = "";
    public String token = "";

    public ZfbOauth zfbOauth = new ZfbOauth();


    public boolean isBindWechat(){
        return !TextUtils.isEmpty(unionId);
    }

    /**
     * The null check is needed because zfbOauth can be null, for example when null was written to
     * the parcel.
     */
    public boolean isBindAliPay(){
        return zfbOauth != null && !TextUtils.isEmpty(zfbOauth.zfbUnionid);
    }

    /**
     * A new instance returns true here because id defaults to "0", which is not empty. Only an id
     * set to null or "" makes it false.
     */
    public boolean hasID(){
        return !TextUtils.isEmpty(id);
    }


    public BaseUserInfo() {
    }


    /**
     * Reads must follow writeToParcel's order exactly. userSex comes after token there, not in
     * declaration order, so moving a line on only one side shifts every value after it.
     */
    public BaseUserInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        wechatName = in.readString();
        phone = in.readString();
        telephone = in.readString();
        avatar = in.readString();
        userStatus = in.readString();
        unionId = in.readString();
        age = in.readString();
        education = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        token = in.readString();
        userSex = in.readString();
        zfbOauth = in.readParcelable(ZfbOauth.class.getClassLoader());
    }

    public static final Creator<BaseUserInfo> CREATOR = new Creator<BaseUserInfo>() {
        @Override
        public BaseUserInfo createFromParcel(Parcel in) {
            return new BaseUserInfo(in);
        }

        @Override
        public BaseUserInfo[] newArray(int size) {
            return new BaseUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel format. Any field added here needs a matching read at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(wechatName);
        dest.writeString(phone);
        dest.writeString(telephone);
        dest.writeString(avatar);
        dest.writeString(userStatus);
        dest.writeString(unionId);
        dest.writeString(age);
        dest.writeString(education);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(token);
        dest.writeString(userSex);
        dest.writeParcelable(zfbOauth, flags);
    }
}
