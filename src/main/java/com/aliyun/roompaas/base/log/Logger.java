/*
 * Static logging facade: every d, i, w and e call forwards its level, tag, message and optional
 * throwable to one shared LoggerHandler. That handler starts as a DefaultLoggerHandler and can be
 * replaced at runtime.
 */
package com.aliyun.roompaas.base.log;

public class Logger {

    /**
     * Built when Logger is first initialized, so the default handler's debug check runs at that
     * moment.
     */
    private static LoggerHandler loggerHandler = new DefaultLoggerHandler();

    /**
     * Replaces the handler for all later calls from every caller; passing null makes each later
     * log call throw NullPointerException.
     */
    public static void setLoggerHandler(LoggerHandler loggerHandler) {
        Logger.loggerHandler = loggerHandler;
    }

    public static void d(String tag, String message) {
        loggerHandler.log(LogLevel.DEBUG, tag, message, null);
    }

    public static void d(String tag, String message, Throwable throwable) {
        loggerHandler.log(LogLevel.DEBUG, tag, message, throwable);
    }

    public static void i(String tag, String message) {
        loggerHandler.log(LogLevel.INFO, tag, message, null);
    }

    public static void i(String tag, String message, Throwable throwable) {
        loggerHandler.log(LogLevel.INFO, tag, message, throwable);
    }

    public static void w(String tag, String message) {
        loggerHandler.log(LogLevel.WARN, tag, message, null);
    }

    public static void w(String tag, String message, Throwable throwable) {
        loggerHandler.log(LogLevel.WARN, tag, message, throwable);
    }

    public static void e(String tag, String message) {
        loggerHandler.log(LogLevel.ERROR, tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        loggerHandler.log(LogLevel.ERROR, tag, message, throwable);
    }
}
