/*
 * Provides the entry point to the RTC service. The static getRtcModule(tag) and getModuleInfo
 * calls go straight to native static methods on the nested CppProxy. The instance methods getUid
 * and getRtcManager forward through the proxy's native handle, and the manager returned gives
 * access to the conference operations. The native object is released once, through the same
 * destroy-once flag and finalizer used by the manager proxy.
 */
package com.alibaba.dingpaas.rtc;

import com.alibaba.dingpaas.base.DPSModuleInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Rtc服务对象, 提供音视频会议功能操作接口
 */
public abstract class RtcModule {
    /**
     * 获取SDK模块对象
     */
    public static RtcModule getRtcModule(String tag) {
        // The module object is produced on the native side; Java only declares the native factory.
        return CppProxy.getRtcModule(tag);
    }

    /**
     * 获取SDK模块信息
     */
    public static DPSModuleInfo getModuleInfo() {
        return CppProxy.getModuleInfo();
    }

    /**
     * 获取userId
     */
    public abstract String getUid();

    /**
     * 获取音视频会议关联接口, 提供音视频会议相关操作接口
     */
    public abstract RtcManager getRtcManager();

    private static final class CppProxy extends RtcModule
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            djinniPrivateDestroy();
            super.finalize();
        }
        public static native RtcModule getRtcModule(String tag);

        public static native DPSModuleInfo getModuleInfo();

        @Override
        public String getUid()
        {
            // The user ID string is read from the native object on each call; Java keeps no copy
            // of it.
            return getUidNative(this.nativeRef);
        }
        private native String getUidNative(long _nativeRef);
        @Override
        public RtcManager getRtcManager()
        {
            return getRtcManagerNative(this.nativeRef);
        }
        private native RtcManager getRtcManagerNative(long _nativeRef);
        private native void nativeDestroy(long nativeRef);
    }
}
