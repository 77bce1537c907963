/*
 * Holds paged query parameters whose page, size and status default to 1, 50 and 2. Only ibType and
 * mockType come from the constructor.
 */
package com.sellatia.classroom.http.skin;

public class SkinListReq {
    public Integer ibType;
    public Integer pageNum = 1;
    public Integer pageRow=50;
    public Integer ibStatus = 2;

    public int mockType;

    public SkinListReq(Integer ibType, int mockType) {
        this.ibType = ibType;
        this.mockType = mockType;
    }
}
