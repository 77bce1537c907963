/*
 * Describes a group member who has not done a task yet: account, nickname, avatar and an isRemind
 * int. Accessors copy fields straight through, so the int's values are whatever the caller
 * assigns, and it defaults to 0.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A group member who has not finished a task yet.
 */
public class UndoUser implements Serializable {
    private String account;
    private String nickName;
    private String avatar;
    private int isRemind;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }
}
