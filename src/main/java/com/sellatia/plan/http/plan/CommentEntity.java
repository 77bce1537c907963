/*
 * Holds one comment's id, text and avatar, plus the study plan id it belongs to.
 */
package com.sellatia.plan.http.plan;

public class CommentEntity {
    public int id;
    public String content;
    public String avatar;
    public int studyPlanId;
}
