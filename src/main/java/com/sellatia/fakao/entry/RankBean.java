/*
 * Serializable holder for one ranking period as received: start and end times as strings, the
 * current user's own score, rank, name and two avatar fields, and the ranked entries in rankList.
 * Getters return the stored values unchanged, so the order of rankList and the format of the times
 * are whatever the producer gave.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A ranking period: the list and the user's own score and place.
 */
public class RankBean implements Serializable {
    /**
     * Both times are Strings, not parsed dates, so any comparison or reformatting has to parse
     * them first.
     */
    private String rankStartTime;
    private String rankEndTime;
    private int userScore;
    /**
     * The user's own place is a separate int and is not tied to any index in rankList.
     */
    private int userRank;
    private String username;
    /**
     * avatar and oauthAvatar are both kept as they are; this class does not choose between them.
     */
    private String avatar;
    private String oauthAvatar;
    private List<RankListBean> rankList;

    public String getRankStartTime() {
        return rankStartTime;
    }

    public void setRankStartTime(String rankStartTime) {
        this.rankStartTime = rankStartTime;
    }

    public String getRankEndTime() {
        return rankEndTime;
    }

    public void setRankEndTime(String rankEndTime) {
        this.rankEndTime = rankEndTime;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOauthAvatar() {
        return oauthAvatar;
    }

    public void setOauthAvatar(String oauthAvatar) {
        this.oauthAvatar = oauthAvatar;
    }

    public List<RankListBean> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankListBean> rankList) {
        this.rankList = rankList;
    }

    /**
     * One listed entry with the same name, score and two-avatar shape as the user's own fields but
     * no rank field, so an entry's place comes only from its index in rankList.
     */
    public static class RankListBean implements Serializable {
        private String username;
        private int score;
        private String avatar;
        private String oauthAvatar;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getOauthAvatar() {
            return oauthAvatar;
        }

        public void setOauthAvatar(String oauthAvatar) {
            this.oauthAvatar = oauthAvatar;
        }
    }
}
