/*
 * Holds the two integer plan-type codes, 1 and 2, as constants.
 */
package com.sellatia.plan.http;

public interface PlanType {
    //1 目标
    public static final int PLAN_TYPE_OBJECT = 1;
    //2 科目
    public static final int PLAN_TYPE_SUBJECT = 2;
}
