/*
 * Province entry from getOnlyProvince. Only id and name are readable, besides the derived header
 * letter.
 */
package com.sellatia.user.http.address;

import android.text.TextUtils;

/**
 * A province; initials (pinyin) give the letter its list section is headed by.
 */
public class AddressResp {
    private int id;
    private String name;
    private String initials;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    /**
     * First letter of the initials in upper case, "" when there are none.
     */
    public String getHeaderChar() {
        // Only the first character is used; for example, initials "ab" give "A". toUpperCase uses
        // the default locale.
        return TextUtils.isEmpty(initials) ? "" : initials.substring(0, 1).toUpperCase();
    }
}
