/*
 * Entry point for the whiteboard module: static getWbModule looks up a module instance by SDK
 * name, and getModuleInfo reports module metadata, both answered by native methods. The instance
 * returned is a CppProxy around a native handle, and getWbManager asks native code for the
 * WbManager tied to that handle.
 */
package com.alibaba.dingpaas.wb;

import com.alibaba.dingpaas.base.DPSModuleInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WbModule {
    public static WbModule getWbModule(String sdkName) {
        return CppProxy.getWbModule(sdkName);
    }

    /**
     * 获取module info
     *
     * @return ModuleInfo
     */
    public static DPSModuleInfo getModuleInfo() {
        return CppProxy.getModuleInfo();
    }

    public abstract WbManager getWbManager();

    private static final class CppProxy extends WbModule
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
            // The atomic flag makes explicit destroy and finalization free the handle only once
            // between them.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            djinniPrivateDestroy();
            super.finalize();
        }
        public static native WbModule getWbModule(String sdkName);

        public static native DPSModuleInfo getModuleInfo();

        @Override
        public WbManager getWbManager()
        {
            return getWbManagerNative(this.nativeRef);
        }
        private native WbManager getWbManagerNative(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
