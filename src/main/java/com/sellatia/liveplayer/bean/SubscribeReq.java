/*
 * Builds a subscription request from user, phone, target id and type. The package id and package
 * name are nested in an Extra object.
 */
package com.sellatia.liveplayer.bean;

import com.sellatia.liveplayer.LiveConfig;

public class SubscribeReq {
    public int userId;
    public String phone;
    public int subscribeTargetId;
    public String sysId = LiveConfig.SYS_ID + ""; //系统来源
    public int subscribeType; //预约类型
    public Extra extra;


    public SubscribeReq(int userId, String phone, int subscribeTargetId, int packId, String coursePackageName, int subscribeType) {
        this.userId = userId;
        this.phone = phone;
        this.subscribeTargetId = subscribeTargetId;
        this.subscribeType = subscribeType;
        // packId is boxed into Extra, so a request built by this constructor never has a null
        // package id.
        this.extra = new Extra(packId, coursePackageName);
    }

    //扩展字段
    public static class Extra {
        private Integer packId;
        private String coursePackageName;

        public Extra(Integer packId, String coursePackageName) {
            this.packId = packId;
            this.coursePackageName = coursePackageName;
        }
    }
}
