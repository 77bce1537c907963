/*
 * A Java handle onto a native monitoring hub. The static factory asks native code for the
 * instance, and a private proxy implements each abstract operation by passing its stored native
 * handle, plus the arguments, to a matching native method. The proxy holds a nonzero handle and
 * frees it through nativeDestroy at most once, guarded by an atomic flag. This happens either on
 * an explicit djinniPrivateDestroy call or when the object is finalized.
 */
package com.alibaba.dingpaas.monitorhub;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Monitorhub {
    /**
     * 获取Monitorhub实例
     */
    public static Monitorhub getMonitorhub() {
        // The proxy constructor is private, so code outside the proxy cannot create one; the
        // instance returned here is built on the native side.
        return CppProxy.getMonitorhub();
    }

    /**
     * 注册扩展指标
     */
    public abstract void registerMetricInfo(String metricName, long lMetric, String strMetric);

    /**
     * 初始化Monitorhub
     */
    public abstract void initMonitorhub();

    /**
     * 反初始化Monitorhub
     */
    public abstract void uinitMonitorhub();

    /**
     * 上报事件
     */
    public abstract void reportEventRemote(long event, HashMap<String, String> fields);

    /**
     * 设置心跳上报的监听接口
     */
    public abstract void setHeartbeatListener(HeartbeatListener listener);

    private static final class CppProxy extends Monitorhub
    {
        /**
         * This opaque handle goes as the first argument to every native call, so all calls on one
         * proxy reach the same native object.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused with a RuntimeException, so no proxy exists with a zero
            // handle to forward.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            // getAndSet lets only the first caller see false and free the handle. Later calls,
            // such as finalize after an explicit destroy, see true and skip nativeDestroy, so the
            // native object is never freed twice.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // This frees the native object when the proxy is collected without an explicit
            // destroy; if destroy already ran, it does nothing.
            djinniPrivateDestroy();
            super.finalize();
        }

        public static native Monitorhub getMonitorhub();

        @Override
        public void registerMetricInfo(String metricName, long lMetric, String strMetric)
        {
            registerMetricInfoNative(this.nativeRef, metricName, lMetric, strMetric);
        }
        private native void registerMetricInfoNative(long _nativeRef, String metricName, long lMetric, String strMetric);

        @Override
        public void initMonitorhub()
        {
            initMonitorhubNative(this.nativeRef);
        }
        private native void initMonitorhubNative(long _nativeRef);

        @Override
        public void uinitMonitorhub()
        {
            uinitMonitorhubNative(this.nativeRef);
        }
        private native void uinitMonitorhubNative(long _nativeRef);

        @Override
        public void reportEventRemote(long event, HashMap<String, String> fields)
        {
            reportEventRemoteNative(this.nativeRef, event, fields);
        }
        private native void reportEventRemoteNative(long _nativeRef, long event, HashMap<String, String> fields);

        @Override
        public void setHeartbeatListener(HeartbeatListener listener)
        {
            setHeartbeatListenerNative(this.nativeRef, listener);
        }
        private native void setHeartbeatListenerNative(long _nativeRef, HeartbeatListener listener);
        private native void nativeDestroy(long _nativeRef);
    }
}
