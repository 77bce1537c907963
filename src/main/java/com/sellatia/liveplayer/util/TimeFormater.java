/*
 * Formats a millisecond duration as a clock string for the player.
 */
package com.sellatia.liveplayer.util;

import java.util.Locale;

public class TimeFormater {
    /**
     * 毫秒转为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String formatMs(long ms) {
        // Negative input is clamped to 0 and remainders below one second are dropped.
        long seconds = Math.max(0, ms) / 1000;
        // For example, 3725000 ms gives 3725 seconds, which splits into h=1, m=2, s=5 and yields
        // 01:02:05, while 65000 ms yields 01:05.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
