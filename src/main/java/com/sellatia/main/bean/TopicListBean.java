/*
 * List of the user's question-bank packages together with the server's current time, so expiry is
 * judged against server time and not the device clock.
 */
package com.sellatia.main.bean;

import java.util.List;

/**
 * My question-bank packages with the server time (millis) that validTime is compared against.
 */
public class TopicListBean {
    /**
     * curTime is a primitive long; a missing value reads 0.
     */
    private long curTime;
    private List<TopicPackageListBean> topicPackageList;

    public long getCurTime() {
        return curTime;
    }

    public List<TopicPackageListBean> getTopicPackageList() {
        return topicPackageList;
    }

    /**
     * isPay 1 = owned (until validTime), 2 = not bought (goodsId leads to the goods page).
     */
    public static class TopicPackageListBean {
        private int id;
        private String showName;
        private String img;
        private String intro;
        private int isPay;
        /**
         * validTime and goodsId are primitives, so missing values read 0; goodsId only matters
         * when isPay is 2.
         */
        private long validTime;
        private int goodsId;

        public int getId() {
            return id;
        }

        public String getShowName() {
            return showName;
        }

        public String getImg() {
            return img;
        }

        public String getIntro() {
            return intro;
        }

        public int getIsPay() {
            return isPay;
        }

        public long getValidTime() {
            return validTime;
        }

        public int getGoodsId() {
            return goodsId;
        }
    }
}
