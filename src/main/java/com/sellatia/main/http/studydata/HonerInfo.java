/*
 * Badge data read from a response, with getters only; img holds the picture address.
 */
package com.sellatia.main.http.studydata;

/**
 * A recently earned badge: its name and picture.
 */
public class HonerInfo {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
