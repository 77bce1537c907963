/*
 * Entry point for the course features: the static getClassSceneModule returns a module for an api
 * server address, getClassSceneManager then yields the manager that runs course calls, and getUid
 * reports the logged-in user. Every method, static or not, ends in a native call; CppProxy carries
 * the native handle for the instance methods and frees it at most once.
 */
package com.alibaba.dingpaas.class_scene;

import com.alibaba.dingpaas.base.DPSModuleInfo;

public abstract class ClassSceneModule {

    /**
     * ClassSceneModule获取版本信息
     * @return ModuleInfo 模块信息
     */
    public static DPSModuleInfo getModuleInfo() {
        // Static, so it needs no module instance; the call goes straight to the native static
        // method.
        return CppProxy.getModuleInfo();
    }

    /**
     * 获取用户Id
     * @return Uid 当前登录的uid
     */
    abstract public String getUid();

    /**
     * 获取ClassSceneModule实例
     * @param serverUrl  api服务器域名
     * @return ClassSceneModule
     */
    public static ClassSceneModule getClassSceneModule(String serverUrl) {
        // No caching happens on the Java side; each call goes to native code.
        return CppProxy.getClassSceneModule(serverUrl);
    }

    /**
     * 获取ClassSceneManager实例
     * @return ClassSceneManager
     */
    public abstract ClassSceneManager getClassSceneManager();

    private static final class CppProxy extends ClassSceneModule
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy() {
            // Same once-only release as in ClassSceneManager's proxy, with the atomic flag
            // guarding nativeDestroy.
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
            return getUidNative(this.nativeRef);
        }
        private native String getUidNative(long _nativeRef);

        @Override
        public ClassSceneManager getClassSceneManager()
        {
            return getClassSceneManagerNative(this.nativeRef);
        }
        private native ClassSceneManager getClassSceneManagerNative(long _nativeRef);

        public static native DPSModuleInfo getModuleInfo();
        public static native ClassSceneModule getClassSceneModule(String serverUrl);
        private native void nativeDestroy(long nativeRef);
    }
}
