/*
 * Defines the live-session operations: publish, read detail, update, timing start/end for live and
 * start/continue/end for playback, and two statistics queries. Each takes a request object and a
 * callback and returns void, so results can come back only through the callback. The nested
 * CppProxy implements every operation by handing its stored native handle, the request and the
 * callback to a matching native method. LiveModule.getLiveManager is where callers obtain an
 * instance.
 */
package com.alibaba.dingpaas.live;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveManage
 */
public abstract class LiveManager {
    /**
     * publishLive
     */
    public abstract void publishLive(PublishLiveReq req, PublishLiveCb response);

    /**
     * getLiveDetail
     */
    public abstract void getLiveDetail(GetLiveDetailReq req, GetLiveDetailCb response);

    /**
     * updateLive
     */
    public abstract void updateLive(UpdateLiveReq req, UpdateLiveCb response);

    /**
     * startLiveTiming
     */
    public abstract void startLiveTiming(StartLiveTimingReq req, StartLiveTimingCb response);

    /**
     * endLiveTiming
     */
    public abstract void endLiveTiming(EndLiveTimingReq req, EndLiveTimingCb response);

    /**
     * startPlaybackTiming
     */
    public abstract void startPlaybackTiming(StartPlaybackTimingReq req, StartPlaybackTimingCb response);

    /**
     * continuePlaybackTiming
     */
    public abstract void continuePlaybackTiming(ContinuePlaybackTimingReq req, ContinuePlaybackTimingCb response);

    /**
     * endPlaybackTiming
     */
    public abstract void endPlaybackTiming(EndPlaybackTimingReq req, EndPlaybackTimingCb response);

    /**
     * getLiveStatistics
     */
    public abstract void getLiveStatistics(GetLiveStatisticsReq req, GetLiveStatisticsCb response);

    /**
     * getLiveUserStatistics
     */
    public abstract void getLiveUserStatistics(GetLiveUserStatisticsReq req, GetLiveUserStatisticsCb response);

    /**
     * The private constructor means Java code outside this class cannot create a proxy, so
     * instances come from native code holding a valid handle.
     */
    private static final class CppProxy extends LiveManager {
        /**
         * Opaque handle to the native object. Every forwarded call and nativeDestroy receives it
         * as their first argument.
         */
        private final long nativeRef;
        /**
         * Guards release of the native handle so it happens at most once, whether it is triggered
         * by an explicit call, by finalize, or by both.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at construction, so every live proxy holds a nonzero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy() {
            // getAndSet returns the previous value. Only the first caller sees false and calls
            // nativeDestroy, and every later call skips it, even across threads.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Runs when the garbage collector reclaims the proxy. It releases the native side if
         * djinniPrivateDestroy was never called, then defers to Object.finalize.
         */
        protected void finalize() throws java.lang.Throwable {
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public void publishLive(PublishLiveReq req, PublishLiveCb response)
        {
            // Forwarding pattern shared by all ten operations: nothing is checked or changed on
            // the Java side, and the native method receives the handle plus the exact request and
            // callback objects.
            publishLiveNative(this.nativeRef, req, response);
        }
        private native void publishLiveNative(long _nativeRef, PublishLiveReq req, PublishLiveCb response);
        @Override
        public void getLiveDetail(GetLiveDetailReq req, GetLiveDetailCb response)
        {
            getLiveDetailNative(this.nativeRef, req, response);
        }
        private native void getLiveDetailNative(long _nativeRef, GetLiveDetailReq req, GetLiveDetailCb response);
        @Override
        public void updateLive(UpdateLiveReq req, UpdateLiveCb response)
        {
            updateLiveNative(this.nativeRef, req, response);
        }
        private native void updateLiveNative(long _nativeRef, UpdateLiveReq req, UpdateLiveCb response);
        @Override
        public void startLiveTiming(StartLiveTimingReq req, StartLiveTimingCb response)
        {
            startLiveTimingNative(this.nativeRef, req, response);
        }
        private native void startLiveTimingNative(long _nativeRef, StartLiveTimingReq req, StartLiveTimingCb response);
        @Override
        public void endLiveTiming(EndLiveTimingReq req, EndLiveTimingCb response)
        {
            endLiveTimingNative(this.nativeRef, req, response);
        }
        private native void endLiveTimingNative(long _nativeRef, EndLiveTimingReq req, EndLiveTimingCb response);
        @Override
        public void startPlaybackTiming(StartPlaybackTimingReq req, StartPlaybackTimingCb response)
        {
            startPlaybackTimingNative(this.nativeRef, req, response);
        }
        private native void startPlaybackTimingNative(long _nativeRef, StartPlaybackTimingReq req, StartPlaybackTimingCb response);
        @Override
        public void continuePlaybackTiming(ContinuePlaybackTimingReq req, ContinuePlaybackTimingCb response)
        {
            continuePlaybackTimingNative(this.nativeRef, req, response);
        }
        private native void continuePlaybackTimingNative(long _nativeRef, ContinuePlaybackTimingReq req, ContinuePlaybackTimingCb response);
        @Override
        public void endPlaybackTiming(EndPlaybackTimingReq req, EndPlaybackTimingCb response)
        {
            endPlaybackTimingNative(this.nativeRef, req, response);
        }
        private native void endPlaybackTimingNative(long _nativeRef, EndPlaybackTimingReq req, EndPlaybackTimingCb response);
        @Override
        public void getLiveStatistics(GetLiveStatisticsReq req, GetLiveStatisticsCb response)
        {
            getLiveStatisticsNative(this.nativeRef, req, response);
        }
        private native void getLiveStatisticsNative(long _nativeRef, GetLiveStatisticsReq req, GetLiveStatisticsCb response);
        @Override
        public void getLiveUserStatistics(GetLiveUserStatisticsReq req, GetLiveUserStatisticsCb response)
        {
            getLiveUserStatisticsNative(this.nativeRef, req, response);
        }
        private native void getLiveUserStatisticsNative(long _nativeRef, GetLiveUserStatisticsReq req, GetLiveUserStatisticsCb response);
        /**
         * Releases the native object behind the handle and is reached only through
         * djinniPrivateDestroy.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
