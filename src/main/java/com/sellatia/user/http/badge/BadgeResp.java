/*
 * Read-only badge entry from getALLBadge. It has no setters, so its fields come only from
 * deserialisation.
 */
package com.sellatia.user.http.badge;

/**
 * One badge (ring) of the user; isSetted 1 marks the one worn.
 */
public class BadgeResp {
    private int id;
    private String name;
    private String avatar;
    private int isSetted;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * This is an int, not a boolean, so compare it with 1.
     */
    public int getIsSetted() {
        return isSetted;
    }
}
