/*
 * Request body that saves a recite plan: topic count, new-content flag and weights for one user
 * and law type.
 */
package com.sellatia.recite.http.plan;

import java.util.List;

public class SetRecitePlan {

    public SetRecitePlan(int lawType, Integer topicNum, int ruserId, int mockType, Integer hasNew, List<Integer> weights) {
        this.lawType = lawType;
        this.topicNum = topicNum;
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.hasNew = hasNew;
        this.weights = weights;
    }

    public int ruserId;
    public int lawType;
    /**
     * Starts at 1, and the constructor leaves it unchanged.
     */
    public int recitationPackId = 1;
    public Integer topicNum;
    public Integer hasNew;
    public int mockType;
    public List<Integer> weights;
}
