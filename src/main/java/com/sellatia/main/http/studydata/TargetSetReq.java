/*
 * Bundles a new set of target values into public fields, filled once by the constructor in
 * parameter order. scoreRate is carried as a String. batch and the two recitationPack fields are
 * boxed, so unlike useTime, topicNum and mockType they may be null.
 */
package com.sellatia.main.http.studydata;

public class TargetSetReq {
    public int ruserId;
    public int useTime;
    public int topicNum;
    public String scoreRate;
    public int mockType;
    public Integer  batch;

    /**
     * 背题宫格学习目标时长
     */
    public Integer recitationPackLearnTime;
    /**
     * 背题宫格学习目标最少累计巩固掌握题目数量
     */
    public Integer recitationPackTopicNum;

    public TargetSetReq(int ruserId, int useTime, int topicNum, String scoreRate, int mockType, Integer batch, Integer recitationPackLearnTime, Integer recitationPackTopicNum) {
        this.ruserId = ruserId;
        this.useTime = useTime;
        this.topicNum = topicNum;
        this.scoreRate = scoreRate;
        this.mockType = mockType;
        this.batch = batch;
        this.recitationPackLearnTime = recitationPackLearnTime;
        this.recitationPackTopicNum = recitationPackTopicNum;
    }
}
