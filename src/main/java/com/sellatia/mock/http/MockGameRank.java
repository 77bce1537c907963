/*
 * Rank data for a mock contest: user counts, a per-user ranking list and groups of users who share
 * a score. ItemVosBean also carries check and rank with setters, so the screen can mark the
 * current user's group after the data is read.
 */
package com.sellatia.mock.http;

import java.util.List;

/**
 * 模考大赛排名：参考/完成人数、个人排名列表与按分数段分组的列表
 */
public class MockGameRank {

    /**
     * joinUser and totalUser are primitives and read 0 when missing.
     */
    private int joinUser;
    private int totalUser;
    private List<UserRankVosBean> userRankVos;
    private List<ItemVosBean> itemVos;

    public int getJoinUser() {
        return joinUser;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public List<UserRankVosBean> getUserRankVos() {
        return userRankVos;
    }

    public List<ItemVosBean> getItemVos() {
        return itemVos;
    }

    public static class UserRankVosBean {
        private int ruserId;
        private int number;
        private String name;
        private String avatar;
        /**
         * A user's score is kept as text here, while a group's score is a double, so matching a
         * user to a group needs a conversion.
         */
        private String score;

        public int getRuserId() {
            return ruserId;
        }

        public int getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getScore() {
            return score;
        }
    }

    public static class ItemVosBean {
        private double score;
        private List<UserInfosBean> userInfos;
        /**
         * 本地：当前用户是否在该组及其名次
         */
        private boolean check;
        /**
         * check and rank keep their defaults, false and 0, until the setters are called.
         */
        private int rank;

        public double getScore() {
            return score;
        }

        public List<UserInfosBean> getUserInfos() {
            return userInfos;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public static class UserInfosBean {
            private int ruserId;
            private String avatar;

            public int getRuserId() {
                return ruserId;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
