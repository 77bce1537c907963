/*
 * Holds one room user's open id, nick, role and an optional string map of extension data as public
 * fields, with getters and a toString that prints every field.
 */
package com.alibaba.dingpaas.room;

import java.util.HashMap;

/**
 * 房间用户model
 */
public final class RoomUserModel {

    public String openId;

    public String nick;

    public String role;

    /*nullable*/
    public HashMap<String, String> extension;

    /**
     * Sets the three strings to empty but leaves extension null, which the nullable marker allows.
     */
    public RoomUserModel()
    {
        this.openId = "";
        this.nick = "";
        this.role = "";
    }

    public RoomUserModel(
            String openId,
            String nick,
            String role,
            /*nullable*/ HashMap<String, String> extension)
    {
        this.openId = openId;
        this.nick = nick;
        this.role = role;
        // The map is stored by reference, so later changes to the caller's map show through
        // getExtension.
        this.extension = extension;
    }

    public String getOpenId()
    {
        return openId;
    }

    public String getNick()
    {
        return nick;
    }

    public String getRole()
    {
        return role;
    }

    /*nullable*/
    public HashMap<String, String> getExtension()
    {
        return extension;
    }

    @Override
    public String toString()
    {
        return "RoomUserModel{"
                + "openId=" + openId
                + ",nick=" + nick
                + ",role=" + role
                + ",extension=" + extension
                + "}";
    }
}
