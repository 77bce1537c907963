/*
 * Stateless static helpers that act on the Android view passed in.
 */
package com.sellatia.usercenter.common.util;

import android.view.View;

/**
 * Small view helpers of the login screens.
 */
public class LoginTools {

    /**
     * Locks or unlocks an input: a locked one can neither be focused nor edited.
     */
    public static void setUsable(View view, boolean usable) {
        // setEnabled alone does not clear focusability, so both focus flags are set as well to
        // stop the view taking focus by key or by touch.
        view.setEnabled(usable);
        view.setFocusable(usable);
        view.setFocusableInTouchMode(usable);
    }
}
