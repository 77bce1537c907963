/*
 * Plain value object holding whether a progress indicator shows, its text and a cancel flag.
 */
package com.sellatia.base.mvvm.mode;

public class ProgressStateMode {

    public ProgressStateMode(boolean isDisplay, String desc,Boolean isCancel) {
        this.isDisplay = isDisplay;
        this.desc = desc;
        this.isCancel = isCancel;
    }

    public boolean isDisplay;
    public String desc;
    public Boolean isCancel;
}
