/*
 * Request fields for the data call. mockType comes from AppRouterService, and weights default as
 * in CataReq.
 */
package com.sellatia.recite.http.data;

import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.ArrayList;
import java.util.List;

public class DataReq {
    public int lawType;
    public int ruserId;
    public Integer hasNew;
    public List<Integer> weights;
    public int mockType;

    public DataReq(int lawType, int ruserId, Integer hasNew, List<Integer> weights) {
        this.lawType = lawType;
        this.ruserId = ruserId;
        this.mockType = AppRouterService.getCurAppType();
        this.hasNew = hasNew;
        // Example: passing null or an empty list sends weights [1, 2, 3]; passing [2] sends [2].
        if (weights == null || weights.isEmpty()) {
            this.weights = new ArrayList<>();
            this.weights.add(1);
            this.weights.add(2);
            this.weights.add(3);
        } else {
            this.weights = weights;
        }
    }
}
