/*
 * Public-field request naming a set of topics to review for a user and law type, with packId fixed
 * at 1.
 */
package com.sellatia.recite.http.detail;

import java.util.ArrayList;
import java.util.List;

public class ReviewTopicReq {

    public int packId = 1;

    public int lawType;
    public int ruserId;
    public List<Integer> weights;
    public List<Integer> topicIds;
    public Integer hasNew; //是否是新加入的题目

    public ReviewTopicReq(int lawType, int ruserId, Integer hasNew, List<Integer> weights, List<Integer> topicIds) {
        this.lawType = lawType;
        this.ruserId = ruserId;
        // This value is overwritten just below: null or empty weights become a new list of 1, 2
        // and 3.
        this.weights = weights;
        this.hasNew = hasNew;
        this.topicIds = topicIds;
        if (weights!=null && !weights.isEmpty()){
            this.weights = weights;
        }else{
            this.weights = new ArrayList<>();
            this.weights.add(1);
            this.weights.add(2);
            this.weights.add(3);
        }
    }
}
