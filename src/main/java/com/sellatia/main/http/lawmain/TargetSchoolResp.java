/*
 * Response pairing a target school id with its name. getTargetSchoolId turns a null id into 0,
 * while getTargetSchool returns a null name as null.
 */
package com.sellatia.main.http.lawmain;

public class TargetSchoolResp {

    private Integer targetSchoolId;
    private String targetSchool;

    public int getTargetSchoolId() {
        return targetSchoolId == null ? 0 : targetSchoolId;
    }

    public void setTargetSchoolId(Integer targetSchoolId) {
        this.targetSchoolId = targetSchoolId;
    }

    public String getTargetSchool() {
        return targetSchool;
    }

    public void setTargetSchool(String targetSchool) {
        this.targetSchool = targetSchool;
    }
}
