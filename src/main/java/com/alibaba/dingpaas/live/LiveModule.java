/*
 * Gives access to a per-user live module backed by native code. Callers first get a module through
 * the static getLiveModule(uid), then call getLiveManager on it to reach the live operations.
 * getModuleInfo works statically, without a module. The nested CppProxy wraps a nonzero native
 * handle and forwards each call to native methods, releasing the handle once through an atomic
 * flag.
 */
package com.alibaba.dingpaas.live;

import com.alibaba.dingpaas.base.DPSModuleInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveModule
 */
public abstract class LiveModule {
    /**
     * getModuleInfo
     */
    public static DPSModuleInfo getModuleInfo() {
        // Delegates straight to the static native method, so no module instance or uid is needed.
        return CppProxy.getModuleInfo();
    }

    /**
     * getLiveModule
     */
    public static LiveModule getLiveModule(String uid) {
        // The native side builds and returns the module for this uid. The uid is passed through
        // unchecked.
        return CppProxy.getLiveModule(uid);
    }

    public abstract LiveManager getLiveManager();

    /**
     * getUid
     */
    public abstract String getUid();

    private static final class CppProxy extends LiveModule {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * As in LiveManager, getAndSet(true) makes sure nativeDestroy runs for only the first
         * caller.
         */
        public void djinniPrivateDestroy() {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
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
        public LiveManager getLiveManager()
        {
            // The returned LiveManager comes from native code, so whether repeated calls give the
            // same object is decided there.
            return getLiveManagerNative(this.nativeRef);
        }
        private native LiveManager getLiveManagerNative(long _nativeRef);
        public static native DPSModuleInfo getModuleInfo();
        public static native LiveModule getLiveModule(String uid);
        private native void nativeDestroy(long nativeRef);
    }
}
