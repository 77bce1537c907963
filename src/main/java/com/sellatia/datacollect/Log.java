/*
 * Discards all logging: d and e have empty bodies.
 */
package com.sellatia.datacollect;

public class Log {
    private static int LOG_MAXLENGTH = 2000;

    public static void d(String tag, String log) {
    }

    public static void e(String tag, String log) {
    }
}
