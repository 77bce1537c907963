/*
 * Request parameters for submitting an answer to a quick question in a session, plus the system id
 * as a string from LiveConfig.
 */
package com.sellatia.liveplayer.bean;

import com.sellatia.liveplayer.LiveConfig;

/**
 * 课程快答请求参数
 */

public class QuickAnserReq {
    public String quickId; //快答ID
    public int liveId; //课次ID
    public String answer; //答案
    public String sysId = LiveConfig.SYS_ID + ""; //系统来源

    public QuickAnserReq(String quickId, int liveId, String answer) {
        this.quickId = quickId;
        this.liveId = liveId;
        this.answer = answer;
    }
}
