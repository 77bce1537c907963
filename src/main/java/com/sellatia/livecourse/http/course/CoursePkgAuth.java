/*
 * Read-only permission result for a course package.
 */
package com.sellatia.livecourse.http.course;

/**
 * 课程包权限：status为2表示可观看，lockTime为锁定截止时间（毫秒）
 */
public class CoursePkgAuth {
    private int status;
    /**
     * Boxed, so null means no lock time was supplied, which is distinct from 0.
     */
    private Long lockTime;

    public int getStatus() {
        return status;
    }

    public Long getLockTime() {
        return lockTime;
    }
}
