/*
 * Flattens a Tencent IM user profile into account, avatar, nickname and role fields. It adds a
 * pinyin sort string, an in-group flag, and helpers that derive a sort key and an index letter
 * from that string.
 */
package com.sellatia.fakao.entry;

import android.text.TextUtils;

import com.tencent.imsdk.TIMUserProfile;

public class IMUser {

    private String account;
    private String avatar;
    private String nickName;
    private String character;
    private boolean isInGroup;
    private long role;
    private TIMUserProfile userProfile;

    public IMUser(){

    }

    /**
     * Copies the profile's nickname, face URL, identifier and role through the setters and keeps
     * the profile itself; profile must be non-null. The no-argument constructor leaves every field
     * at its default.
     */
    public IMUser(TIMUserProfile userProfile){
        this.userProfile = userProfile;
        setNickName(userProfile.getNickName());
        setAvatar(userProfile.getFaceUrl());
        setAccount(userProfile.getIdentifier());
        setRole(userProfile.getRole());
    }

    public boolean isInGroup() {
        return isInGroup;
    }

    public void setInGroup(boolean inGroup) {
        isInGroup = inGroup;
    }

    public TIMUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(TIMUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * A null or empty character value falls back to "#".
     */
    public String getFullPinyin(){
        return TextUtils.isEmpty(character)?"#":character;
    }

    /**
     * Unlike getFullPinyin, this has no fallback: character must first be set to a non-empty
     * string, as null or "" throws. Only an uppercase ASCII first letter is kept, so "BEIJING"
     * gives "B", while "beijing" or "3D" gives "#".
     */
    public String getFirstLetter(){
        char s = character.charAt(0);
        if('A' <= s && s <= 'Z')
            return character.substring(0, 1);
        else
            return "#";
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getCharacter() {
        return character;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String name) {
        this.nickName = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getRole() {
        return role;
    }

    public void setRole(long role) {
        this.role = role;
    }
}
