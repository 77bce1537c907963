/*
 * Holds one record entry: a Long date, an avatar, a name, a class flag and a user id. The id and
 * class-flag getters fall back to 0 and false when unset, while avatar and name come back as
 * stored.
 */
package com.sellatia.classroom.http.record;

public class RecordInfo {

    private Long date;
    private String avatar;
    private String name;
    private Boolean hasClass;
    private Integer ruserId;

    public int getRuserId() {
        return ruserId == null ? 0 : ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }


    /**
     * date must be set before this is called, because the stored Long is unboxed with no fallback.
     */
    public long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getHasClass() {
        return hasClass == null ? false : hasClass;
    }

    public void setHasClass(Boolean hasClass) {
        this.hasClass = hasClass;
    }
}
