/*
 * Describes one skin item with an id, a name, two URLs and a type. getId returns 0 when id is
 * unset, and getIbType returns 1, so an untyped skin reads as type 1. The three strings come back
 * as stored.
 */
package com.sellatia.classroom.http.skin;

public class SkinInfo {

    private Integer id;
    private String ibName;
    private String ibUrl;
    private String ibThumbUrl;
    private Integer ibType;

    public int getId() {
        return id == null ? 0 : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIbName() {
        return ibName;
    }

    public void setIbName(String ibName) {
        this.ibName = ibName;
    }

    public String getIbUrl() {
        return ibUrl;
    }

    public void setIbUrl(String ibUrl) {
        this.ibUrl = ibUrl;
    }

    public String getIbThumbUrl() {
        return ibThumbUrl;
    }

    public void setIbThumbUrl(String ibThumbUrl) {
        this.ibThumbUrl = ibThumbUrl;
    }

    public int getIbType() {
        return ibType == null ? 1 : ibType;
    }

    public void setIbType(Integer ibType) {
        this.ibType = ibType;
    }
}
