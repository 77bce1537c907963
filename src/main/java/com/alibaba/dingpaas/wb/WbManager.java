/*
 * Declares the four whiteboard-recording operations, each taking a request and a callback and
 * reporting its outcome through the callback rather than a return value. The concrete class here
 * is the private CppProxy, which wraps a native handle and forwards each call to a matching native
 * method along with that handle. WbModule.getWbManager hands out instances. Each handle is
 * released once, either through djinniPrivateDestroy or when the object is finalized.
 */
package com.alibaba.dingpaas.wb;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WbManager {
    /**
     * 启动白板录制，结果通过回调返回
     */
    public abstract void startWhiteboardRecording(StartWhiteboardRecordingReq req, StartWhiteboardRecordingCb callback);

    /**
     * 停止白板录制，结果通过回调返回
     */
    public abstract void stopWhiteboardRecording(StopWhiteboardRecordingReq req, StopWhiteboardRecordingCb callback);

    /**
     * 暂停白板录制，结果通过回调返回
     */
    public abstract void pauseWhiteboardRecording(PauseWhiteboardRecordingReq req, PauseWhiteboardRecordingCb callback);

    /**
     * 恢复白板录制，结果通过回调返回
     */
    public abstract void resumeWhiteboardRecording(ResumeWhiteboardRecordingReq req, ResumeWhiteboardRecordingCb callback);

    /**
     * Holds an opaque handle; the constructor rejects zero, so every proxy that exists carries a
     * non-zero reference.
     */
    private static final class CppProxy extends WbManager
    {
        private final long nativeRef;
        /**
         * Keeps release to at most one time, even when explicit destroy and finalization both run
         * or destroy is called repeatedly.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            // getAndSet flips the flag atomically and returns the old value, so only the first
            // caller sees false and reaches nativeDestroy; two threads calling at once yield
            // exactly one native release.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Covers proxies that were never destroyed explicitly; after an earlier explicit destroy
         * this call does nothing.
         */
        protected void finalize() throws java.lang.Throwable
        {
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public void startWhiteboardRecording(StartWhiteboardRecordingReq req, StartWhiteboardRecordingCb callback)
        {
            // Each forwarding method passes nativeRef first so the native side knows which object
            // to act on; the result comes back later through callback.
            startWhiteboardRecordingNative(this.nativeRef, req, callback);
        }
        private native void startWhiteboardRecordingNative(long _nativeRef, StartWhiteboardRecordingReq req, StartWhiteboardRecordingCb callback);

        @Override
        public void stopWhiteboardRecording(StopWhiteboardRecordingReq req, StopWhiteboardRecordingCb callback)
        {
            stopWhiteboardRecordingNative(this.nativeRef, req, callback);
        }
        private native void stopWhiteboardRecordingNative(long _nativeRef, StopWhiteboardRecordingReq req, StopWhiteboardRecordingCb callback);

        @Override
        public void pauseWhiteboardRecording(PauseWhiteboardRecordingReq req, PauseWhiteboardRecordingCb callback)
        {
            pauseWhiteboardRecordingNative(this.nativeRef, req, callback);
        }
        private native void pauseWhiteboardRecordingNative(long _nativeRef, PauseWhiteboardRecordingReq req, PauseWhiteboardRecordingCb callback);

        @Override
        public void resumeWhiteboardRecording(ResumeWhiteboardRecordingReq req, ResumeWhiteboardRecordingCb callback)
        {
            resumeWhiteboardRecordingNative(this.nativeRef, req, callback);
        }
        private native void resumeWhiteboardRecordingNative(long _nativeRef, ResumeWhiteboardRecordingReq req, ResumeWhiteboardRecordingCb callback);

        private native void nativeDestroy(long nativeRef);
    }
}
