// Stand-in for the MSA OAID SDK (not served here): hands out the running application.
package com.bun.miitmdid.content;

import android.content.Context;

public class ContextKeeper {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
