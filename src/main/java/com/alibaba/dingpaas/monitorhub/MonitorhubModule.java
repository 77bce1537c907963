/*
 * A native-backed monitoring module with the same per-instance operations as Monitorhub, plus
 * static manager init and uninit calls that go straight to native code without any instance.
 * getMonitorhubModule gets the instance from native code. Each instance method then forwards to a
 * native method with the proxy's stored handle as its first argument. The handle is freed at most
 * once, either through djinniPrivateDestroy or on finalization.
 */
package com.alibaba.dingpaas.monitorhub;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MonitorhubModule {
    /**
     * Unlike the instance methods, this goes to native code with no handle, so it can be called
     * before any module instance exists.
     */
    public static void InitMonitorhubMgr() {
        CppProxy.InitMonitorhubMgr();
    }
    public static void UninitMonitorhubMgr() {
        CppProxy.UninitMonitorhubMgr();
    }
    public static MonitorhubModule getMonitorhubModule() {
        return CppProxy.getMonitorhubModule();
    }
    public abstract void registerMetricInfo(String metricName, long lMetric, String strMetric);
    public abstract void initMonitorhubModule();
    public abstract void uinitMonitorhubModule();
    public abstract void reportEventRemote(long event,HashMap<String,String> fields);
    public abstract void setHeartbeatListener(HeartbeatListener listener);

    private static final class CppProxy extends MonitorhubModule
    {
        /**
         * All native calls made through one proxy use this handle, so they reach the same native
         * module object.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused with a RuntimeException, so each proxy has a nonzero handle
            // to forward.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            // getAndSet lets only the first of an explicit destroy and finalize reach
            // nativeDestroy; the second sees true and returns, so the handle is not freed twice.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // This frees the native side when the proxy is collected without an explicit destroy;
            // after one, it does nothing.
            djinniPrivateDestroy();
            super.finalize();
        }

        public static native void InitMonitorhubMgr();
        public static native void UninitMonitorhubMgr();
        public static native MonitorhubModule getMonitorhubModule();

        @Override
        public void registerMetricInfo(String metricName, long lMetric, String strMetric)
        {
            registerMetricInfoNative(this.nativeRef, metricName, lMetric, strMetric);
        }
        private native void registerMetricInfoNative(long _nativeRef, String metricName, long lMetric, String strMetric);

        @Override
        public void initMonitorhubModule()
        {
            initMonitorhubModuleNative(this.nativeRef);
        }
        private native void initMonitorhubModuleNative(long _nativeRef);

        @Override
        public void uinitMonitorhubModule()
        {
            uinitMonitorhubModuleNative(this.nativeRef);
        }
        private native void uinitMonitorhubModuleNative(long _nativeRef);

        @Override
        public void reportEventRemote(long event, HashMap<String,String> fields)
        {
            reportEventRemoteNative(this.nativeRef, event, fields);
        }
        private native void reportEventRemoteNative(long _nativeRef, long event, HashMap<String,String> fields);

        @Override
        public void setHeartbeatListener(HeartbeatListener listener)
        {
            setHeartbeatListenerNative(this.nativeRef, listener);
        }
        private native void setHeartbeatListenerNative(long _nativeRef, HeartbeatListener listener);

        private native void nativeDestroy(long _nativeRef);
    }
}
