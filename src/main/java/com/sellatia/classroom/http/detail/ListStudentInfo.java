/*
 * Holds one student entry of a list, with every numeric and boolean field kept as a nullable
 * wrapper. The getters for those fields unbox with a fallback, 0 for numbers and false for flags,
 * so callers always get primitives and never hit a null during unboxing. The String getters return
 * null as stored. The setters accept null, which makes an absent value read the same as a real 0
 * or false.
 */
package com.sellatia.classroom.http.detail;

public class ListStudentInfo {
    private String name;
    private String avatar;
    private Integer useTime;
    private String userState;
    private String ibThumbUrl;
    private Integer ruserId;
    private Boolean hasFight;
    private Boolean hasFirst;
    private Boolean hasRad;
    private Integer rank;
    private Integer fightNum;

    /**
     * A null ruserId reads as 0, so a result of 0 cannot tell a missing id from a real one.
     */
    public int getRuserId() {
        return ruserId == null ? 0 : ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUseTime() {
        return useTime == null ? 0 : useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getIbThumbUrl() {
        return ibThumbUrl;
    }

    public void setIbThumbUrl(String ibThumbUrl) {
        this.ibThumbUrl = ibThumbUrl;
    }

    /**
     * Returns false for null, so a false result covers both an unset flag and one that is
     * explicitly false.
     */
    public boolean getHasFight() {
        return hasFight == null ? false : hasFight;
    }

    public void setHasFight(Boolean hasFight) {
        this.hasFight = hasFight;
    }

    public boolean getHasFirst() {
        return hasFirst == null ? false : hasFirst;
    }

    public void setHasFirst(Boolean hasFirst) {
        this.hasFirst = hasFirst;
    }

    public boolean getHasRad() {
        return hasRad == null ? false : hasRad;
    }

    public void setHasRad(Boolean hasRad) {
        this.hasRad = hasRad;
    }

    public int getRank() {
        return rank == null ? 0 : rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getFightNum() {
        return fightNum == null ? 0 : fightNum;
    }

    public void setFightNum(Integer fightNum) {
        this.fightNum = fightNum;
    }
}
