/*
 * Adds up how long a page stays in the foreground across resume and pause pairs and reports the
 * total on destroy. Subclasses supply openPageEvent and leavePageEvent.
 */
package com.sellatia.sdk.utils;

public abstract class PreviewPageCollect {

    private long resumeTime = 0;
    private long duration = 0;

    /**
     * activity onCreate 采集
     */
    public void onActivityCreated() {
        openPageEvent();
        duration = 0;
    }

    /**
     * activity onResume 采集
     */
    public void onActivityResumed() {
        resumeTime = System.currentTimeMillis();
    }

    /**
     * activity onPause 采集
     */
    public void onActivityPaused() {
        if (resumeTime <= 0) {
            resumeTime = System.currentTimeMillis();
        }
        duration += (System.currentTimeMillis() - resumeTime);
    }

    /**
     * activity onDestroy 采集
     */
    public void onActivityDestroyed() {
        // Only totals above one second are reported, in whole seconds: 2500 ms gives
        // leavePageEvent(2), while 900 ms sends nothing.
        if (duration > 1000) {
            leavePageEvent((int) (duration / 1000));
            duration = 0;
            resumeTime = 0;
        }
    }

    public abstract void openPageEvent();

    public abstract void leavePageEvent(int openDuration);
}
