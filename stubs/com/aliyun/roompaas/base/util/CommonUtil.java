// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): small helpers of the SDK.
package com.aliyun.roompaas.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class CommonUtil {
    /** True when the app is built debuggable; false without a context. */
    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
