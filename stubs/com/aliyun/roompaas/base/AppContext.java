// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the application context the SDK keeps (set by RoomEngine.init).
package com.aliyun.roompaas.base;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static void setContext(Context context) {
        AppContext.context = context == null ? null : context.getApplicationContext();
    }

    /** Null until RoomEngine.init has run. */
    public static Context getContext() {
        return context;
    }
}
