/*
 * Entry point for document features: the static getDocModule returns a module for an api server
 * address, getDocManager on it yields the DocManager for document calls, and getUid reports the
 * logged-in user id. Each method ends in a native call; CppProxy holds the handle used by the
 * instance methods and releases it once.
 */
package com.alibaba.dingpaas.doc;

import com.alibaba.dingpaas.base.DPSModuleInfo;

/**
 * 课件能力
 */
public abstract class DocModule {

    /**
     * DocModule获取版本信息
     * @return ModuleInfo 模块信息
     */
    public static DPSModuleInfo getModuleInfo() {
        // Needs no module instance; it delegates to the static native getModuleInfo.
        return CppProxy.getModuleInfo();
    }

    /**
     * 获取用户Id
     * @return Uid 当前登录的uid
     */
    abstract public String getUid();

    /**
     * 获取DocModule实例
     * @param serverUrl  api服务器域名
     * @return DocModule
     */
    public static DocModule getDocModule(String serverUrl) {
        // Nothing is cached in Java; every call reaches native code, which decides what module to
        // return.
        return CppProxy.getDocModule(serverUrl);
    }

    /**
     * 获取DocManager实例
     * @return DocManager
     */
    public abstract DocManager getDocManager();

    private static final class CppProxy extends DocModule
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy() {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable {
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public String getUid()
        {
            // The uid comes from native code on each call; no value is kept in this proxy.
            return getUidNative(this.nativeRef);
        }
        private native String getUidNative(long _nativeRef);

        @Override
        public DocManager getDocManager()
        {
            return getDocManagerNative(this.nativeRef);
        }
        private native DocManager getDocManagerNative(long _nativeRef);

        public static native DPSModuleInfo getModuleInfo();
        public static native DocModule getDocModule(String serverUrl);
        private native void nativeDestroy(long nativeRef);
    }
}
