/*
 * Carries a ruserId and batch to look up a study time.
 */
package com.sellatia.user.http.edittime;

public class GetStudyTimeReq {
    public int ruserId;
    public int batch;

    public GetStudyTimeReq(int ruserId, int batch) {
        this.ruserId = ruserId;
        this.batch = batch;
    }
}
