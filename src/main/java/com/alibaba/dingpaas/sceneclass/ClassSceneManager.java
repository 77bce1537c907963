/*
 * Declares four asynchronous class operations (create, get detail, start and stop), each taking a
 * request object and a callback instead of returning a value. The nested CppProxy, the only
 * subclass in this file, holds a native handle. It forwards every call, together with that handle,
 * to a matching native method. The handle is released once, through djinniPrivateDestroy or
 * finalization. The forwarding methods do not check the destroyed flag, so callers must stop using
 * a proxy once it has been destroyed.
 */
package com.alibaba.dingpaas.sceneclass;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ClassSceneManager {

    /**
     * 创建课程
     * @param param 创建课程请求
     * @param callback 创建课程回调
     */
    public abstract void createClass(CreateClassReq param, CreateClassCb callback);

    /**
     * 获取课程详情
     * @param param 获取课程详情请求
     * @param callback 获取课程详情回调
     */
    public abstract void getClassDetail(GetClassDetailReq param, GetClassDetailCb callback);

    /**
     * 开始课程
     * @param param 开始课程请求
     * @param callback 开始课程回调
     */
    public abstract void startClass(StartClassReq param, StartClassCb callback);

    /**
     * 结束课程
     * @param param 结束课程请求
     * @param callback 结束课程回调
     */
    public abstract void stopClass(StopClassReq param, StopClassCb callback);

    /**
     * Java face of a native object: each abstract method is implemented as a one-line forward to a
     * private native method.
     */
    private static final class CppProxy extends ClassSceneManager
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at construction, so every forwarded call and the destroy
            // call receive a non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            // getAndSet lets nativeDestroy run at most once, even if an explicit destroy and
            // finalize race on different threads.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // Finalization reuses the same guarded path, so an object already destroyed explicitly
            // is not freed a second time.
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public void createClass(CreateClassReq param, CreateClassCb callback)
        {
            // The callback goes to native code along with the request; results arrive through it,
            // not as a return value.
            createClassNative(this.nativeRef, param, callback);
        }
        private native void createClassNative(long _nativeRef, CreateClassReq param, CreateClassCb callback);

        @Override
        public void getClassDetail(GetClassDetailReq param, GetClassDetailCb callback)
        {
            getClassDetailNative(this.nativeRef, param, callback);
        }
        private native void getClassDetailNative(long _nativeRef, GetClassDetailReq param, GetClassDetailCb callback);

        @Override
        public void startClass(StartClassReq param, StartClassCb callback)
        {
            startClassNative(this.nativeRef, param, callback);
        }
        private native void startClassNative(long _nativeRef, StartClassReq param, StartClassCb callback);

        @Override
        public void stopClass(StopClassReq param, StopClassCb callback)
        {
            stopClassNative(this.nativeRef, param, callback);
        }
        private native void stopClassNative(long _nativeRef, StopClassReq param, StopClassCb callback);

        private native void nativeDestroy(long nativeRef);
    }
}
