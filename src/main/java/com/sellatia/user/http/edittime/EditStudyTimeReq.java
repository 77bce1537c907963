/*
 * Carries a ruserId, batch and learnTime for editing a stored study time.
 */
package com.sellatia.user.http.edittime;

public class EditStudyTimeReq {
    public int ruserId;
    public int batch;
    public int learnTime;

    public EditStudyTimeReq(int ruserId, int batch, int learnTime) {
        this.ruserId = ruserId;
        this.batch = batch;
        this.learnTime = learnTime;
    }
}
