/*
 * Sends log calls to Android's Log, choosing the method by level. It drops everything unless
 * CommonUtil.isDebug returned true for the application context when the handler was built.
 */
package com.aliyun.roompaas.base.log;

import android.util.Log;

import com.aliyun.roompaas.base.AppContext;
import com.aliyun.roompaas.base.util.CommonUtil;

public class DefaultLoggerHandler implements LoggerHandler {

    /**
     * Read once in the constructor; later changes do not affect an existing handler.
     */
    private final boolean isDebug;

    public DefaultLoggerHandler() {
        this.isDebug = CommonUtil.isDebug(AppContext.getContext());
    }

    @Override
    public void log(LogLevel level, String tag, String message,
                    Throwable throwable) {
        if (!isDebug) {
            return;
        }
        // Marks every tag from this handler, so a tag Room becomes ^^^Room; the prefix is added
        // only after the debug check passes.
        tag = "^^^" + tag;
        // A null throwable selects the two-argument overload. A null level throws
        // NullPointerException at this switch, since switching on an enum reads its ordinal.
        switch (level) {
            case DEBUG:
                if (throwable == null) {
                    Log.d(tag, message);
                } else {
                    Log.d(tag, message, throwable);
                }
                break;
            case INFO:
                if (throwable == null) {
                    Log.i(tag, message);
                } else {
                    Log.i(tag, message, throwable);
                }
                break;
            case WARN:
                if (throwable == null) {
                    Log.w(tag, message);
                } else {
                    Log.w(tag, message, throwable);
                }
                break;
            case ERROR:
                if (throwable == null) {
                    Log.e(tag, message);
                } else {
                    Log.e(tag, message, throwable);
                }
                break;
        }
    }
}
