/*
 * Both fields are boxed Integers, so a missing id or type reads as null rather than 0.
 */
package com.sellatia.plan.http.plan;

/**
 * 用户已加入的计划：计划id与计划类型（rangeType 1/2）
 */
public class UserHasPlanEntity {

    private Integer planId;
    private Integer rangeType;

    public Integer getPlanId() {
        return planId;
    }

    public Integer getRangeType() {
        return rangeType;
    }
}
