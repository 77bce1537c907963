package com.sellatia.classes.http.introduce;

import java.io.Serializable;

/**
 * One batch entry as returned by listBatch. It is Serializable so it can travel in a Bundle.
 */
public class IntroduceEntity implements Serializable {
    /**
     * Keep this value fixed so that serialized instances stay compatible.
     */
    private static final long serialVersionUID = 8241970228894525282L;

    public int id;//批次 id
    public String name;//批次 名称
    public String describeUrl;//介绍页面
    public int status;//报班状态：批次状态 1：进行中，6：待建立，5:将开班，7：预约报班进行中，当前可预约 8：预约报班结束，预约天数到了 9：预约报班满人
    public int type;//1：客观题班 2：主观题班 3：法硕班
    public long signupStart;//预约报班开始时间
    public long signupEnd;//预约报班结束时间
    public boolean hasOrder;//    是否已预约值  true：已预约，false：未预约

    public float price;//当前商品的开发价格

    public interface INTRODUCE_STATE {
        int STATE_SUBSCRIBEING = 0;//批次 待预约
        int STATE_SIGNING = 1;// 批次 进行中
        int STATE_SIGNEND = 2;// 批次 结束
    }

    public interface INTRODUCE_TYPE {
        int TYPE_OBJECT = 1;// 客观题
        int TYPE_SUBJECT = 2;// 主观题
        int TYPE_FASHUO = 3;// 法硕
    }


    //根据批次状态判断是报名前还是进行中还是结束
    public int getStatus() {
        if (status == 7) {
            return INTRODUCE_STATE.STATE_SUBSCRIBEING;
        } else if (status == 8) {
            return INTRODUCE_STATE.STATE_SIGNING;
        } else {
            return INTRODUCE_STATE.STATE_SIGNEND;
        }
    }
}
