// Stand-in for mp3recorder (not served here): the library's one-time set-up (nothing to load here).
package com.czt.mp3recorder;

import android.content.Context;

public class Mp3RecorderUtil {
    public static void init(Context context, boolean debug) {
    }
}
