/*
 * Holds one user's profile: two ids, a display name, an avatar, four boolean flags, a list of
 * integer types and three averages. The ids, name, avatar and list come back exactly as stored and
 * may be null. The three average getters turn a missing value into 0, so callers reading averages
 * need no null check.
 */
package com.sellatia.classroom.http.pkuser;

import java.io.Serializable;
import java.util.List;

public class PkUser implements Serializable {
    private Integer vipId;
    private Integer ruserId;
    private String name;
    private String avatar;
    /**
     * The four flags are primitives, so a flag that was never set reads as false.
     */
    private boolean hasFirst;
    private boolean hasRad;
    private boolean hasBeforeFirst;
    private boolean hasClass;

    /**
     * getMockTypes returns this same list reference, which is null until it is set.
     */
    private List<Integer> mockTypes;

    private Integer avgTopicNum;
    private Integer avgUseTime;
    private Double avgScoreRate;

    public Integer getVipId() {
        return vipId;
    }

    public void setVipId(Integer vipId) {
        this.vipId = vipId;
    }

    public Integer getRuserId() {
        return ruserId;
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

    public boolean isHasFirst() {
        return hasFirst;
    }

    public void setHasFirst(boolean hasFirst) {
        this.hasFirst = hasFirst;
    }

    public boolean isHasRad() {
        return hasRad;
    }

    public void setHasRad(boolean hasRad) {
        this.hasRad = hasRad;
    }

    public boolean isHasBeforeFirst() {
        return hasBeforeFirst;
    }

    public void setHasBeforeFirst(boolean hasBeforeFirst) {
        this.hasBeforeFirst = hasBeforeFirst;
    }

    public boolean isHasClass() {
        return hasClass;
    }

    public void setHasClass(boolean hasClass) {
        this.hasClass = hasClass;
    }

    public List<Integer> getMockTypes() {
        return mockTypes;
    }

    public void setMockTypes(List<Integer> mockTypes) {
        this.mockTypes = mockTypes;
    }

    /**
     * Declared as Integer yet never returns null: an unset value reads as 0, so 0 and unset look
     * the same to callers.
     */
    public Integer getAvgTopicNum() {
        return avgTopicNum == null ? 0 : avgTopicNum;
    }

    public void setAvgTopicNum(Integer avgTopicNum) {
        this.avgTopicNum = avgTopicNum;
    }

    public Integer getAvgUseTime() {
        return avgUseTime == null ? 0 : avgUseTime;
    }

    public void setAvgUseTime(Integer avgUseTime) {
        this.avgUseTime = avgUseTime;
    }

    /**
     * Returns a primitive double, so a null field yields 0.0 through the fallback rather than
     * being unboxed.
     */
    public double getAvgScoreRate() {
        return avgScoreRate == null ? 0 : avgScoreRate;
    }

    /**
     * Takes a primitive double, so once this is called the field can no longer be null. Only an
     * object whose average was never set reports the 0.0 fallback.
     */
    public void setAvgScoreRate(double avgScoreRate) {
        this.avgScoreRate = avgScoreRate;
    }
}
