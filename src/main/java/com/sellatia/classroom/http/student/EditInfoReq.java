/*
 * Carries a user id, mock type and declaration text as public fields, all set through the single
 * constructor.
 */
package com.sellatia.classroom.http.student;

public class EditInfoReq {
    public int ruserId;
    public int mockType;
    public String declaration;
    public EditInfoReq(int ruserId, int mockType,String declaration) {
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.declaration=declaration;
    }
}
