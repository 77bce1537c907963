/*
 * Declares the four course operations (create, start, stop and detail lookup), each taking a
 * request and a callback, and implements them in CppProxy, which hands each call and its long
 * handle to a native method. The methods return void, so results reach the caller only through the
 * callback. The proxy releases its native side when djinniPrivateDestroy or finalize runs.
 */
package com.alibaba.dingpaas.class_scene;

/**
 * 课程场景管理
 */
public abstract class ClassSceneManager {

    /**
     * 创建一节课程
     * @param req 请求
     * @param cb 回调
     */
    abstract public void createClass(CreateClassReq req, CreateClassCb cb);

    /**
     * 开始上一节课程
     * @param req 请求
     * @param cb 回调
     */
    abstract public void startClass(StartClassReq req, StartClassCb cb);

    /**
     * 停止上一节课程
     * @param req 请求
     * @param cb 回调
     */
    abstract public void stopClass(StopClassReq req, StopClassCb cb);

    /**
     * 获取课堂详情
     * @param req 请求
     * @param cb 回调
     */
    abstract public void getClassDetail(GetClassDetailReq req, GetClassDetailCb cb);

    /**
     * The constructor is private, so Java code outside this class cannot build a proxy, and a zero
     * handle is refused with a RuntimeException.
     */
    private static final class CppProxy extends ClassSceneManager
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy() {
            // getAndSet flips the flag atomically, so nativeDestroy runs at most once even if an
            // explicit call, finalize and other threads all reach this line.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable {
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public void createClass(CreateClassReq req, CreateClassCb cb)
        {
            // req and cb are passed on as given; no null check happens on the Java side.
            createClassNative(this.nativeRef, req, cb);
        }
        private native void createClassNative(long _nativeRef, CreateClassReq req, CreateClassCb cb);

        @Override
        public void getClassDetail(GetClassDetailReq req, GetClassDetailCb cb)
        {
            getClassDetailNative(this.nativeRef, req, cb);
        }
        private native void getClassDetailNative(long _nativeRef, GetClassDetailReq req, GetClassDetailCb cb);

        @Override
        public void startClass(StartClassReq req, StartClassCb cb)
        {
            startClassNative(this.nativeRef, req, cb);
        }
        private native void startClassNative(long _nativeRef, StartClassReq req, StartClassCb cb);

        @Override
        public void stopClass(StopClassReq req, StopClassCb cb)
        {
            stopClassNative(this.nativeRef, req, cb);
        }
        private native void stopClassNative(long _nativeRef, StopClassReq req, StopClassCb cb);

        private native void nativeDestroy(long nativeRef);
    }
}
