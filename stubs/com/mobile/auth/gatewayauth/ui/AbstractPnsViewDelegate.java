// Stand-in for Aliyun number auth (not served here): the app's own part of the auth page.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);

    /** The auth page never opens here, so onViewCreated is never called and there are no views. */
    public View findViewById(int id) {
        return null;
    }
}
