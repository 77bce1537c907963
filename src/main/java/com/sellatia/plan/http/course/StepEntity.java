/*
 * Describes one stage of a study plan, with the course packs listed under it held in packageVos.
 */
package com.sellatia.plan.http.course;

import java.util.List;

public class StepEntity {
    public int id;
    public int studyPlanId;
    public String stageName;
    public String stageIntro;
    public int duration;
    public String richContent;

    public List<CourseEntity> packageVos;
}
