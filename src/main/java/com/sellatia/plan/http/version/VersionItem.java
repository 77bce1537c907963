/*
 * Describes one version entry. The getters for id, baseId and dayCount return a primitive int and
 * turn a null field into 0; for example, a null dayCount reads as 0. versionStatus is a primitive
 * int, so an unset value is 0, which per its comment means offline.
 */
package com.sellatia.plan.http.version;

public class VersionItem {

    private Integer id;
    private Integer baseId;
    private String versionName;
    private Integer dayCount;
    private int versionStatus; //版本状态：0:默认下线 1:上线

    public int getId() {
        // The null check must come before the Integer is unboxed to the int return type, or a null
        // id would throw.
        return (id == null) ? 0 : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getBaseId() {
        return (baseId == null) ? 0 : baseId;
    }

    public void setBaseId(Integer baseId) {
        this.baseId = baseId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getDayCount() {
        return (dayCount == null) ? 0 : dayCount;
    }

    public void setDayCount(Integer dayCount) {
        this.dayCount = dayCount;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(int versionStatus) {
        this.versionStatus = versionStatus;
    }
}
