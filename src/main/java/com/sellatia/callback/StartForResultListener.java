/*
 * Abstract receiver for an activity result, with an optional tag string stored by the second
 * constructor.
 */
package com.sellatia.callback;

import android.content.Intent;

public abstract class StartForResultListener{
    String tag;
    public StartForResultListener() {

    }
    public StartForResultListener(String tag) {
        this.tag = tag;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
