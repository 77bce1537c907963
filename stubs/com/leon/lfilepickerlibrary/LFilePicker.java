// Stand-in for LFilePicker (not served here): there is no file browser on this host, so start() opens
// nothing and no result comes back; the choices are taken and dropped.
package com.leon.lfilepickerlibrary;

import android.app.Activity;

public class LFilePicker {
    public LFilePicker withActivity(Activity activity) {
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        return this;
    }

    public LFilePicker withStartPath(String path) {
        return this;
    }

    public LFilePicker withTitle(String title) {
        return this;
    }

    public LFilePicker withMaxNum(int max) {
        return this;
    }

    public LFilePicker withIsGreater(boolean greater) {
        return this;
    }

    public LFilePicker withMutilyMode(boolean multi) {
        return this;
    }

    public LFilePicker withChooseMode(boolean chooseFile) {
        return this;
    }

    public LFilePicker withFileSize(long size) {
        return this;
    }

    public void start() {
    }
}
