/*
 * Groups three objects of nested types from HomeData and DiaryData into one holder, each null
 * until its setter is called. The getters return the stored references, and the class itself is
 * not Serializable.
 */
package com.sellatia.fakao.entry;

public class UserHonerEntity {


    private HomeData.GameShowBean gameShow;
    private DiaryData.BadgeInfoBean badge;

    private DiaryData.HonorInfo honor;

    public HomeData.GameShowBean getGameShow() {
        return gameShow;
    }

    public void setGameShow(HomeData.GameShowBean gameShow) {
        this.gameShow = gameShow;
    }


    public DiaryData.BadgeInfoBean getBadge() {
        return badge;
    }

    public void setBadge(DiaryData.BadgeInfoBean badge) {
        this.badge = badge;
    }

    public DiaryData.HonorInfo getHonor() {
        return honor;
    }

    public void setHonor(DiaryData.HonorInfo honor) {
        this.honor = honor;
    }


}
