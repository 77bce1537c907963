// Stand-in for the Aliyun (cicada) player log switch (not served here): keeps the level; the stand-in player logs nothing.
package com.cicada.player.utils;

import android.content.Context;

public class Logger {
    public enum LogLevel {AF_LOG_LEVEL_NONE, AF_LOG_LEVEL_ERROR, AF_LOG_LEVEL_INFO, AF_LOG_LEVEL_TRACE}

    private static final Logger INSTANCE = new Logger();
    private LogLevel level = LogLevel.AF_LOG_LEVEL_INFO;
    private boolean console;

    public static Logger getInstance(Context context) {
        return INSTANCE;
    }

    public void enableConsoleLog(boolean enable) {
        console = enable;
    }

    public void setLogLevel(LogLevel level) {
        this.level = level;
    }
}
