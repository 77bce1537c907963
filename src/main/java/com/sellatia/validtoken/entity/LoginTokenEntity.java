/*
 * Holds the token response of a login or registration and carries it between Android components as
 * a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them. createTime stamps the object with the time from TimeManager when it is built. The small
 * checks read the code and registerType strings, and getAuthorization builds a header value from
 * the token fields.
 */
package com.sellatia.validtoken.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sellatia.validtoken.TimeManager;

/**
 * 用户登录信息实体
 */
public class LoginTokenEntity implements Parcelable {
    public String access_token;
    public String token_type;
    public String refresh_token;
    public String jti;
    public String scope;

    public long expires_in;
    public long refresh_expires_in;
    /**
     * Set at construction from TimeManager's service time; an object rebuilt from a Parcel gets
     * the sent value in its place.
     */
    public long createTime = TimeManager.getInstance().getServiceTime();

    public String code;
    public String msg;
    public String registerType = "";//1:注册成功，2:登录成功

    public LoginTokenEntity() {
    }

    /**
     * Each read must match the type and position of the matching write in writeToParcel, or every
     * later field is shifted and read wrongly.
     */
    protected LoginTokenEntity(Parcel in) {
        access_token = in.readString();
        token_type = in.readString();
        refresh_token = in.readString();
        jti = in.readString();
        scope = in.readString();
        expires_in = in.readLong();
        refresh_expires_in = in.readLong();
        createTime = in.readLong();
        code = in.readString();
        registerType = in.readString();
    }

    public boolean isOk() {
        // Only the exact string "0" counts as success; a null code gives false.
        return "0".equals(code);
    }

    public String getAuthorization() {
        if (TextUtils.isEmpty(access_token)) {
            return "";
        }
        // For example, token_type "Bearer" and access_token "abc" give "Bearer abc"; a null
        // token_type would give "null abc".
        return String.format("%s %s", token_type, access_token);
    }

    public boolean isLoginSuccess(){
        return "2".equals(registerType);
    }

    public boolean isRegisterSuccess(){
        return "1".equals(registerType);
    }

    public static final Creator<LoginTokenEntity> CREATOR = new Creator<LoginTokenEntity>() {
        @Override
        public LoginTokenEntity createFromParcel(Parcel in) {
            return new LoginTokenEntity(in);
        }

        @Override
        public LoginTokenEntity[] newArray(int size) {
            return new LoginTokenEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor when adding or moving a field.
        dest.writeString(access_token);
        dest.writeString(token_type);
        dest.writeString(refresh_token);
        dest.writeString(jti);
        dest.writeString(scope);
        dest.writeLong(expires_in);
        dest.writeLong(refresh_expires_in);
        dest.writeLong(createTime);
        dest.writeString(code);
        dest.writeString(registerType);
    }
}
