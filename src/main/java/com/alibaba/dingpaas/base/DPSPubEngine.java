/*
 * Exposes the IM engine as one native-backed object. The static methods create, look up and
 * release that single engine, set a global log handler and wipe a user's local data, all without
 * an instance. CppProxy then forwards each instance call to native code along with the handle it
 * wraps. Going by the codes in DPSErrClientCode, the engine must be created before use, started
 * before user managers work, and released before it is created again. Start, manager creation and
 * manager release report through listeners, not return values.
 */
package com.alibaba.dingpaas.base;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** IM服务引擎类，DPS服务入口，单例模型 */
public abstract class DPSPubEngine {
    
    public static final int MAX_MANAGER_NUM = 10;

    public static DPSPubEngine CreateDPSEngine() {
        return CppProxy.CreateDPSEngine();
    }

    /** Cannot get, may be released or not Create */
    public static DPSPubEngine GetDPSEngine() {
        return CppProxy.GetDPSEngine();
    }

    /**
     * Needs no engine instance, unlike the instance methods below.
     */
    public static void SetLogHandler(DPSLogLevel level, DPSLogHandler handler) {
        CppProxy.SetLogHandler(level, handler);
    }

    /** 释放engine */
    public static void ReleaseDPSEngine() {
        CppProxy.ReleaseDPSEngine();
    }

    /** 清除指定用户的本地数据
      @param userId 要清除本地数据的userId
      @param dbPath 要清除本地数据的userId数据库所在的文件路径
      @param encryptionKey 该userid的数据库加密key
      @param listener 重置本地数据的回调
     */
    public static void ResetUserData(String userId, String dbPath, String encryptionKey, DPSResetUserDataListener listener) {
        // Works from a user id, database path and key rather than through an engine instance. The
        // outcome comes back through listener, not a return value.
        CppProxy.ResetUserData(userId, dbPath, encryptionKey, listener);
    }

    public abstract DPSError registerModule(DPSModuleInfo moduleInfo);

    public abstract void onAppDidEnterBackground();

    public abstract void onAppWillEnterForeground();

    public abstract DPSPubSettingService getSettingService();

    /** IM Engine是否已经开启 */
    public abstract boolean isStarted();

    /** 启动引擎 */
    public abstract void start(DPSEngineStartListener startListener);

    public abstract void setListener(DPSPubEngineListener engineListener);

    /** 获取service层添加的userId */
    public abstract ArrayList<String> getUserIds();

    /**
     * Reports through listener rather than returning a value, whereas getDPSManager below returns
     * synchronously.
     */
    public abstract void createDPSManager(String userId, DPSPubManagerCreateListener listener);

    public abstract DPSPubManager getDPSManager(String userId);

    public abstract void releaseDPSManager(String userId, DPSReleaseManagerListener listener);

    /** 获取服务端下发的当前系统时间 */
    public abstract long getServerTimeClock();

    /**
     * Holds a native handle and implements every abstract method by calling a private native
     * method with that handle as its first argument.
     */
    private static final class CppProxy extends DPSPubEngine
    {
        /**
         * Final and never zero once constructed, so every forwarded call reaches the same native
         * object.
         */
        private final long nativeRef;
        /**
         * Guards nativeDestroy: getAndSet is atomic, so an explicit destroy, a finalizer-driven
         * destroy or two racing threads free the handle at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here keeps a null native pointer from reaching any native method.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Releases the native side. Callers may invoke it before garbage collection, and any later
         * call does nothing.
         */
        public void djinniPrivateDestroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Destroys before chaining to Object.finalize, so the native object is released when
            // the proxy is collected if that has not already happened.
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public DPSError registerModule(DPSModuleInfo moduleInfo)
        {
            // Every override follows this shape: pass nativeRef first so native code can find the
            // engine, then pass the caller's arguments unchanged.
            return registerModuleNative(this.nativeRef, moduleInfo);
        }
        private native DPSError registerModuleNative(long _nativeRef, DPSModuleInfo moduleInfo);

        @Override
        public void onAppDidEnterBackground()
        {
            onAppDidEnterBackgroundNative(this.nativeRef);
        }
        private native void onAppDidEnterBackgroundNative(long _nativeRef);

        @Override
        public void onAppWillEnterForeground()
        {
            onAppWillEnterForegroundNative(this.nativeRef);
        }
        private native void onAppWillEnterForegroundNative(long _nativeRef);

        @Override
        public DPSPubSettingService getSettingService()
        {
            return getSettingServiceNative(this.nativeRef);
        }
        private native DPSPubSettingService getSettingServiceNative(long _nativeRef);

        @Override
        public boolean isStarted()
        {
            return isStartedNative(this.nativeRef);
        }
        private native boolean isStartedNative(long _nativeRef);

        @Override
        public void start(DPSEngineStartListener startListener)
        {
            startNative(this.nativeRef, startListener);
        }
        private native void startNative(long _nativeRef, DPSEngineStartListener startListener);

        @Override
        public void setListener(DPSPubEngineListener engineListener)
        {
            setListenerNative(this.nativeRef, engineListener);
        }
        private native void setListenerNative(long _nativeRef, DPSPubEngineListener engineListener);

        @Override
        public ArrayList<String> getUserIds()
        {
            return getUserIdsNative(this.nativeRef);
        }
        private native ArrayList<String> getUserIdsNative(long _nativeRef);

        @Override
        public void createDPSManager(String userId, DPSPubManagerCreateListener listener)
        {
            createDPSManagerNative(this.nativeRef, userId, listener);
        }
        private native void createDPSManagerNative(long _nativeRef, String userId, DPSPubManagerCreateListener listener);

        @Override
        public DPSPubManager getDPSManager(String userId)
        {
            return getDPSManagerNative(this.nativeRef, userId);
        }
        private native DPSPubManager getDPSManagerNative(long _nativeRef, String userId);

        @Override
        public void releaseDPSManager(String userId, DPSReleaseManagerListener listener)
        {
            releaseDPSManagerNative(this.nativeRef, userId, listener);
        }
        private native void releaseDPSManagerNative(long _nativeRef, String userId, DPSReleaseManagerListener listener);

        @Override
        public long getServerTimeClock()
        {
            return getServerTimeClockNative(this.nativeRef);
        }
        private native long getServerTimeClockNative(long _nativeRef);

        /**
         * These static natives take no handle and act on engine-wide state; the public statics of
         * the outer class only delegate to them.
         */
        public static native DPSPubEngine CreateDPSEngine();

        public static native DPSPubEngine GetDPSEngine();

        public static native void SetLogHandler(DPSLogLevel level, DPSLogHandler handler);

        public static native void ReleaseDPSEngine();

        public static native void ResetUserData(String userId, String dbPath, String encryptionKey, DPSResetUserDataListener listener);
    }
}
