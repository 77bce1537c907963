/*
 * Request that carries only the teacher ID, set when it is built.
 */
package com.sellatia.plan.http.teacher;

public class TeacherPlanReq {
    public int teacherId;

    public TeacherPlanReq(int teacherId) {
        this.teacherId = teacherId;
    }
}
