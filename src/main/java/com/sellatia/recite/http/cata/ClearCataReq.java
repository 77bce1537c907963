/*
 * Request naming categories to clear. It starts with an empty id list, and mockType is taken from
 * AppRouterService.
 */
package com.sellatia.recite.http.cata;

import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.ArrayList;
import java.util.List;

public class ClearCataReq {
    public Integer ruserId;
    public Integer lawType;
    public Integer mockType;
    public List<Integer> categoryIdList;

    public ClearCataReq(Integer lawType, Integer ruserId) {
        this.lawType = lawType;
        this.ruserId = ruserId;
        this.categoryIdList = new ArrayList<>(0);
        this.mockType = AppRouterService.getCurAppType();
    }

    /**
     * Ids are appended in call order with no check, so a duplicate id appears twice.
     */
    public void addId(int id) {
        categoryIdList.add(id);
    }
}
