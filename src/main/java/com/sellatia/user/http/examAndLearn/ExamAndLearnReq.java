/*
 * Carries a single ruserId for an exam-and-learn request.
 */
package com.sellatia.user.http.examAndLearn;

public class ExamAndLearnReq {

    public int ruserId;

    public ExamAndLearnReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
