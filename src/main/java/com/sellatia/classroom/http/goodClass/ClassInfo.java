/*
 * A list entry for a class that implements MultiItemEntity, so one adapter can mix title rows and
 * class rows using getItemType. Wrapper fields default to 0 or false in their getters. isMyClass,
 * isTitle and mockType are primitives that keep their Java defaults until their setters run.
 * Equality and hashing use only classId, so two entries with the same id match in hash-based
 * collections even if their names or ranks differ.
 */
package com.sellatia.classroom.http.goodClass;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClassInfo implements MultiItemEntity {

    private Integer classId;
    private String nikeName;
    private Boolean hasFirst;
    private Boolean hasRad;
    private Integer groupRank;
    private Integer changeRank;
    private Integer umiId;
    /**
     * These three primitives start as false, false and 0; nothing in this class sets them except
     * their own setters.
     */
    private boolean isMyClass;
    private boolean isTitle;
    private int mockType;

    public int getClassId() {
        return classId==null? 0:classId;
    }

    public void setClassId(Integer classId) {

        this.classId = classId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public boolean getHasFirst() {
        return hasFirst==null? false:hasFirst;
    }

    public void setHasFirst(Boolean hasFirst) {
        this.hasFirst = hasFirst;
    }

    public boolean getHasRad() {
        return hasRad==null? false:hasRad;
    }

    public void setHasRad(Boolean hasRad) {
        this.hasRad = hasRad;
    }

    public int getGroupRank() {
        return groupRank==null? 0:groupRank;
    }

    public void setGroupRank(Integer groupRank) {

        this.groupRank = groupRank;
    }

    public int getChangeRank() {
        return changeRank==null? 0:changeRank;
    }

    public void setChangeRank(Integer changeRank) {

        this.changeRank = changeRank;
    }

    public int getUmiId() {
        return umiId==null? 0:umiId;
    }

    public void setUmiId(Integer umiId) {

        this.umiId = umiId;
    }

    public boolean isMyClass() {
        return isMyClass;
    }

    public void setMyClass(boolean myClass) {
        isMyClass = myClass;
    }

    public boolean getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean title) {
        isTitle = title;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    @Override
    public int hashCode() {
        // Returns 0 when classId was never set, like getClassId.
        return classId == null ? 0 : classId;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (!(obj instanceof ClassInfo)) {
            return false;
        }

        // Equality depends only on classId; a null id equals only another null id.
        // Keep this in step with hashCode.
        Integer otherId = ((ClassInfo) obj).classId;
        // This compares the raw field, not getClassId. An entry with a null id and one with id 0
        // both hash to 0, yet they are not equal, which is allowed for hash collections.
        if (otherId == null ? this.classId == null : otherId.equals(this.classId)) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemType() {
        // Title rows report type 1 and every other row reports type 0. A multi-type adapter
        // showing these items therefore needs a layout for each of the two values.
        if (isTitle) {
            return 1;
        }
        return 0;
    }
}
