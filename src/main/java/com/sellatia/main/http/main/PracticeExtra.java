/*
 * Serializable holder of two independent boolean flags, tabShowMock1 and tabShowMock2. Each is
 * read and set on its own, and both are false until set because primitive booleans default to
 * false.
 */
package com.sellatia.main.http.main;

import java.io.Serializable;

public class PracticeExtra implements Serializable {

    private boolean tabShowMock2;
    private boolean tabShowMock1;

    public boolean isTabShowMock2() {
        return tabShowMock2;
    }

    public void setTabShowMock2(boolean tabShowMock2) {
        this.tabShowMock2 = tabShowMock2;
    }

    public boolean isTabShowMock1() {
        return tabShowMock1;
    }

    public void setTabShowMock1(boolean tabShowMock1) {
        this.tabShowMock1 = tabShowMock1;
    }
}
