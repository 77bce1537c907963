/*
 * Read-only holder of a single task name, with a getter and no setter.
 */
package com.sellatia.classroom.http.plan;

/**
 * 班级当天的计划任务
 */
public class HomePlan {

    private String taskName;

    public String getTaskName() {
        return taskName;
    }
}
