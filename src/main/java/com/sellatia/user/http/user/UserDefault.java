/*
 * Holds per-user defaults: a law mode, three plan ids and a VIP position, all starting at 0.
 * Reading the law mode can resolve the value 3 through UserRouterService.
 */
package com.sellatia.user.http.user;

import android.text.TextUtils;

import com.sellatia.routercore.moduleservice.UserRouterService;

public class UserDefault {

    private int modeIsLaw;
    private int planIdO = 0;
    private int planIdS = 0;
    private int planIdF = 0;

    private int vipDefaultPosition = 0;

    //为 3 时按模考信息判断，结果改为 1 或 2
    public int getModeIsLaw() {

        // The resolved 1 or 2 is written back to the field, so the mock info is read only on the
        // first call after a setter stores 3.
        if (modeIsLaw == 3){
            //判断是否非法学
            String infoIsLaw = UserRouterService.getMockInfoInfoIsLaw();

            // TextUtils.isEmpty also covers null, so missing mock info takes the same branch as a
            // value containing the marker text and gives 2.
            if (TextUtils.isEmpty(infoIsLaw) || infoIsLaw.contains("非法学")){
                modeIsLaw = 2;
            }else {
                modeIsLaw = 1;
            }
        }
        return modeIsLaw;
    }

    public void setModeIsLaw(int modeIsLaw) {
        this.modeIsLaw = modeIsLaw;
    }

    public int getPlanIdO() {
        return planIdO;
    }

    public void setPlanIdO(int planIdO) {
        this.planIdO = planIdO;
    }

    public int getPlanIdS() {
        return planIdS;
    }

    public void setPlanIdS(int planIdS) {
        this.planIdS = planIdS;
    }

    public int getPlanIdF() {
        return planIdF;
    }

    public void setPlanIdF(int planIdF) {
        this.planIdF = planIdF;
    }

    public int getVipDefaultPosition() {
        return vipDefaultPosition;
    }

    public void setVipDefaultPosition(int vipDefaultPosition) {
        this.vipDefaultPosition = vipDefaultPosition;
    }
}
