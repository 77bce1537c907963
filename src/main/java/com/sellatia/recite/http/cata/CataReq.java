/*
 * Builds a request from public fields. Missing or empty weights become [1, 2, 3], and a type
 * filter list is filled from the varargs.
 */
package com.sellatia.recite.http.cata;

import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.ArrayList;
import java.util.List;

public class CataReq {
    public int lawType;
    public int ruserId;
    public Integer hasNew;
    public List<Integer> weights;
    public int packId = 1;
    public int mockType;
    public List<Integer> typeList;

    public CataReq(int lawType, int mRuserId, Integer hasNew, List<Integer> weights, Integer... typeList) {
        this.lawType = lawType;
        this.typeList = new ArrayList<>(0);
        this.ruserId = mRuserId;
        // mockType is not a parameter; it is read from AppRouterService when the object is built.
        this.mockType = AppRouterService.getCurAppType();
        this.hasNew = hasNew;
        if (weights == null || weights.isEmpty()) {
            this.weights = new ArrayList<>();
            this.weights.add(1);
            this.weights.add(2);
            this.weights.add(3);
        } else {
            this.weights = weights;
        }
        // Examples: no varargs or (0) leave typeList empty, while (0, 2) gives [0, 2], because
        // only a lone 0 is skipped.
        if (typeList != null && typeList.length > 0) {
            // a single 0 means no type filter
            if (typeList.length == 1 && typeList[0] == 0) {
                return;
            }
            for (Integer integer : typeList) {
                this.typeList.add(integer);
            }
        }
    }
}
