/*
 * Request taking lawType and ruserId from the caller. mockType is filled from
 * AppRouterService.getCurAppType() when the request is constructed, and packId stays null unless
 * assigned.
 */
package com.sellatia.main.http.recite;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class AuthReq {

    public AuthReq(int lawType, int ruserId) {
        mockType = AppRouterService.getCurAppType();
        this.lawType = lawType;
        this.ruserId = ruserId;

    }

    public int lawType;
    public int ruserId;
    public int mockType;
    public Integer packId;
}
