/*
 * Plain record for one submitted homework entry: ids, a day string, the user's text and image
 * string, a review flag and a share link, with getUrls as the only derived getter.
 */
package com.sellatia.fakao.entry;

public class MyHomeWork {

    private int id;
    private String day;
    private String userContent;
    private String userImgs;
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSwgId() {
        return swgId;
    }

    public void setSwgId(int swgId) {
        this.swgId = swgId;
    }

    private int swgId;

    public int getIsMark() {
        return isMark;
    }

    /**
     * Splits userImgs on a literal |. The escape is needed because split takes a regex, in which a
     * bare | matches the empty string. a.jpg|b.jpg gives two entries, an empty string gives one
     * empty entry, and a null userImgs throws NullPointerException.
     */
    public String[] getUrls() {
        return userImgs.split("\\|");
    }

    public void setIsMark(int isMark) {
        this.isMark = isMark;
    }

    private int isMark; //0 没有点评，1 已经点评

    public String getUserImgs() {
        return userImgs;
    }

    public void setUserImgs(String userImgs) {
        this.userImgs = userImgs;
    }

    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    private int ruserId;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String shareUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
