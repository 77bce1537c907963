/*
 * Filter body for getJxProject, holding two flags that both start as true.
 */
package com.sellatia.usercenter.common.data.model.request;

public class JxProjectReq {

    public JxProjectReq(){

    }

    /**
     * Overrides both defaults. The no-argument constructor leaves both flags true.
     */
    public JxProjectReq(boolean status, boolean frontStatus){
        this.status = status;
        this.frontStatus = frontStatus;
    }
    private boolean status = true;

    private boolean frontStatus = true;


    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isFrontStatus() {
        return frontStatus;
    }

    public void setFrontStatus(boolean frontStatus) {
        this.frontStatus = frontStatus;
    }
}
