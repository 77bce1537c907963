/*
 * Review request with public fields. It has no mockType, and packId defaults to 1.
 */
package com.sellatia.recite.http.cata;

import java.util.ArrayList;
import java.util.List;

public class ReviewReq {
    public int lawType;
    public Integer hasNew;
    public int ruserId;
    public List<Integer> weights;
    public int packId = 1;

    public ReviewReq(int lawType, Integer hasNew, int mRuserId, List<Integer> weights) {
        this.lawType = lawType;
        this.hasNew = hasNew;
        this.ruserId = mRuserId;
        // A null or empty list falls back to [1, 2, 3]; a given list is kept as the same instance,
        // so later changes to it show here.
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
