/*
 * Entry point for the class scene. Static methods ask native code for a module bound to a user id
 * and for the module's info. A module instance exposes its uid and the ClassSceneManager used for
 * class operations. Like the manager, the nested CppProxy wraps a non-zero native handle and
 * forwards each instance call with it. It frees the handle once, through djinniPrivateDestroy or
 * finalization.
 */
package com.alibaba.dingpaas.sceneclass;

import com.alibaba.dingpaas.base.DPSModuleInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ClassSceneModule {

    /**
     * 课程 Module
     */
    public static com.alibaba.dingpaas.sceneclass.ClassSceneModule getClassSceneModule(String uid)
    {
        // Delegates to the native static factory and passes its result straight back to the
        // caller.
        return CppProxy.getClassSceneModule(uid);
    }

    /**
     * 课程 Module 信息
     */
    public static DPSModuleInfo getModuleInfo()
    {
        return CppProxy.getModuleInfo();
    }

    /**
     * 用户 Id
     */
    public abstract String getUid();

    /**
     * 课程 Manager
     */
    public abstract com.alibaba.dingpaas.sceneclass.ClassSceneManager getClassSceneManager();

    private static final class CppProxy extends com.alibaba.dingpaas.sceneclass.ClassSceneModule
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
            // The atomic flag limits nativeDestroy to a single call across explicit release and
            // finalization.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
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
        public com.alibaba.dingpaas.sceneclass.ClassSceneManager getClassSceneManager()
        {
            // The manager comes from native code, looked up with this module's handle.
            return getClassSceneManagerNative(this.nativeRef);
        }
        private native com.alibaba.dingpaas.sceneclass.ClassSceneManager getClassSceneManagerNative(long _nativeRef);

        /**
         * Static native methods need no handle, so they can be called before any module exists.
         */
        public static native com.alibaba.dingpaas.sceneclass.ClassSceneModule getClassSceneModule(String uid);

        public static native DPSModuleInfo getModuleInfo();

        private native void nativeDestroy(long nativeRef);
    }
}
