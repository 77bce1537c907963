/*
 * Carries a ruserId, a search param and a provinceId string for a school request.
 */
package com.sellatia.user.http.school;

public class SchoolReq {
    public int ruserId;
    public String param;
    public String provinceId;
    public SchoolReq(int ruserId, String param, String provinceId) {
        this.ruserId = ruserId;
        this.param = param;
        this.provinceId = provinceId;
    }
}
