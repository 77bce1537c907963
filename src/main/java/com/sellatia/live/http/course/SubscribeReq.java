/*
 * Subscription request built entirely in its constructor: a user id, a phone, the target id, a
 * subscription type and a system id from AppRouterService. The package id and package name are
 * nested in an Extra object.
 */
package com.sellatia.live.http.course;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class SubscribeReq {
    public String sysId = AppRouterService.getSysId();
    public int userId;
    public String phone;
    public int subscribeTargetId;
    public Extra extra;
    public int subscribeType;

    /**
     * packId and name are not stored on this object; they go only into the nested Extra.
     */
    public SubscribeReq(int userId, String phone, int subscribeTargetId, int packId, String name, int subscribeType) {
        this.userId = userId;
        this.phone = phone;
        this.subscribeTargetId = subscribeTargetId;
        this.subscribeType = subscribeType;

        extra = new Extra(packId, name);
    }

    /**
     * Its fields are private, have no getters and can be set only through its constructor.
     */
    public static class Extra {
        private Integer packId;
        private String coursePackageName;

        public Extra(Integer packId, String name) {
            this.packId = packId;
            this.coursePackageName = name;
        }
    }
}
