/*
 * Read-only plan record. Its id is a boxed Integer, so it can be null, unlike the boolean flag.
 */
package com.sellatia.course.bean;

/**
 * 用户当前的学习计划；hasVipPlan 表示是否为VIP计划
 */
public class HomePlan {

    private Integer id;
    private boolean hasVipPlan;

    public Integer getId() {
        return id;
    }

    public boolean isHasVipPlan() {
        return hasVipPlan;
    }
}
