/*
 * Request body for saving a diary, with public fields that are set by one of two constructors. The
 * six-argument form sets every field. The four-argument form leaves id and delImgUrl null.
 */
package com.sellatia.main.http.diary;

import java.util.List;

public class DiaryReq {

    public DiaryReq(Integer id, Integer ruserId, Integer mockType, String diary, List<String> addImgUrl, List<String> delImgUrl) {
        this.id = id;
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.diary = diary;
        this.addImgUrl = addImgUrl;
        this.delImgUrl = delImgUrl;
    }

    /**
     * Leaves id and delImgUrl null, which is the shape the class has when it is built without an
     * existing record.
     */
    public DiaryReq(Integer ruserId, Integer mockType, String diary, List<String> addImgUrl) {
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.diary = diary;
        this.addImgUrl = addImgUrl;
    }

    public Integer id;
    public Integer ruserId;
    public Integer mockType;
    public String diary;

    public List<String> addImgUrl;
    public List<String> delImgUrl;
}
