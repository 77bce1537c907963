/*
 * Models a study plan and answers whether the current user is in it, based on the attached
 * user-plan records. isJoined matches those records by plan id. isHavJoined ignores plan ids and
 * matches range types instead, except when getCurAppType returns 2, where it only checks that
 * userPlanVo names any plan. Both checks prefer userPlanVoList when it has entries and fall back
 * to the single userPlanVo only when the list is null or empty. getStatus is a static mapping from
 * an integer code to one of the three INTRODUCE_STATE constants.
 */
package com.sellatia.plan.http.plan;

import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.List;

public class PlanEntity  {

    private int id;
    private String planName;
    private int type;
    private int baseNum;
    private int objectId;
    private String intro;
    private String planDescribe;
    private String descVideoUrl;
    private boolean hasFree;
    private int planStatus;
    private int joinNum;
    private int stageNum;
    private int coursePackNum;
    private int mockType;
    private String updateTime;
    private String teacherName;
    private List<CommentEntity> planAppraise;
    private String richContent;

    /**
     * Single user-plan record. Both joined checks read it when userPlanVoList is null or empty,
     * and isHavJoined reads it alone when the app type is 2.
     */
    private UserHasPlanEntity userPlanVo;

    private List<UserHasPlanEntity> userPlanVoList;

    /**
     * Boxed so that a missing value stays null. Outside app type 2, isHavJoined returns false when
     * it is null.
     */
    private Integer rangeType;

    /**
     * Returns true if a record's plan id equals this plan's id. For example, with an empty list
     * and a userPlanVo plan id of 12 on plan 12, the result is true. With a non-empty list,
     * userPlanVo is not read even if it matches.
     */
    public boolean isJoined() {

        if (userPlanVoList != null && userPlanVoList.size() > 0) {

            for (UserHasPlanEntity entity : userPlanVoList) {

                // The null check comes first because comparing with the int id unboxes the plan
                // id, which would throw on null.
                if (entity.getPlanId() != null && entity.getPlanId() == getId()) {
                    return true;
                }

            }

        } else {

            if (userPlanVo != null && userPlanVo.getPlanId() != null) {

                if (userPlanVo.getPlanId() == getId()) {
                    return true;
                }

            }

        }

        return false;
    }


    /**
     * When AppRouterService.getCurAppType() returns 2, any userPlanVo with a non-null plan id
     * counts, whatever its plan or range type. Otherwise the plan's own rangeType, if it is 1 or
     * 2, must equal the rangeType of some record, and plan ids are not compared. For example,
     * rangeType 2 with list entries of range types 1 and 2 returns true on the second entry, while
     * rangeType 3 returns false.
     */
    public boolean isHavJoined(){

        if(AppRouterService.getCurAppType()==2){
            if (userPlanVo != null && userPlanVo.getPlanId() != null) {
                return true;
            }
            return false;
        }

        boolean type = false;

        // Checked before the comparisons with 1 and 2, since those comparisons unbox the Integer.
        if(getRangeType() != null){
            if(getRangeType() == 1){
                if (userPlanVoList != null && userPlanVoList.size() > 0) {
                    for (UserHasPlanEntity entity : userPlanVoList) {

                        // Entries with a null range type are skipped rather than unboxed.
                        if (entity.getRangeType() != null)
                            if (entity.getRangeType() == 1){
                                return true;
                            }
                    }

                } else {

                    if (userPlanVo != null && userPlanVo.getRangeType() != null) {
                        if (userPlanVo.getRangeType() == 1) {
                            return true;
                        }
                    }

                }

            }else if(getRangeType() == 2){
                if (userPlanVoList != null && userPlanVoList.size() > 0) {
                    for (UserHasPlanEntity entity : userPlanVoList) {

                        if (entity.getRangeType() != null)
                            if (entity.getRangeType() == 2) {
                                return true;
                            }
                    }

                } else {

                    if (userPlanVo != null && userPlanVo.getRangeType() != null) {
                        if (userPlanVo.getRangeType() == 2) {
                            return true;
                        }
                    }

                }
            }
        }

        // Reached when no branch returned; type still holds its initial false here.
        return type;



    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBaseNum() {
        return baseNum;
    }

    public void setBaseNum(int baseNum) {
        this.baseNum = baseNum;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPlanDescribe() {
        return planDescribe;
    }

    public void setPlanDescribe(String planDescribe) {
        this.planDescribe = planDescribe;
    }

    public String getDescVideoUrl() {
        return descVideoUrl;
    }

    public void setDescVideoUrl(String descVideoUrl) {
        this.descVideoUrl = descVideoUrl;
    }

    public boolean isHasFree() {
        return hasFree;
    }

    public void setHasFree(boolean hasFree) {
        this.hasFree = hasFree;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getStageNum() {
        return stageNum;
    }

    public void setStageNum(int stageNum) {
        this.stageNum = stageNum;
    }

    public int getCoursePackNum() {
        return coursePackNum;
    }

    public void setCoursePackNum(int coursePackNum) {
        this.coursePackNum = coursePackNum;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public UserHasPlanEntity getUserPlanVo() {
        return userPlanVo;
    }

    public void setUserPlanVo(UserHasPlanEntity userPlanVo) {
        this.userPlanVo = userPlanVo;
    }

    public List<CommentEntity> getPlanAppraise() {
        return planAppraise;
    }

    public void setPlanAppraise(List<CommentEntity> planAppraise) {
        this.planAppraise = planAppraise;
    }

    public String getRichContent() {
        return richContent;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }

    public List<UserHasPlanEntity> getUserPlanVoList() {
        return userPlanVoList;
    }

    public void setUserPlanVoList(List<UserHasPlanEntity> userPlanVoList) {
        this.userPlanVoList = userPlanVoList;
    }

    public Integer getRangeType() {
        return rangeType;
    }

    public void setRangeType(Integer rangeType) {
        this.rangeType = rangeType;
    }

    /**
     * The three constants getStatus can return: 0, 1 and 2.
     */
    public interface INTRODUCE_STATE {
        int STATE_SUBSCRIBEING = 0;
        int STATE_SIGNING = 1;
        int STATE_SIGNEND = 2;
    }


    /**
     * Maps code 7 to STATE_SUBSCRIBEING and 8 to STATE_SIGNING. Every other value, including 0 and
     * negatives, maps to STATE_SIGNEND; for example, getStatus(9) returns 2.
     */
    public static int getStatus(int intrState) {

        int resp;

        switch (intrState) {
            case 7:
                resp = INTRODUCE_STATE.STATE_SUBSCRIBEING;
                break;
            case 8:
                resp = INTRODUCE_STATE.STATE_SIGNING;
                break;
            default:
                resp = INTRODUCE_STATE.STATE_SIGNEND;
                break;
        }

        return resp;
    }
}
