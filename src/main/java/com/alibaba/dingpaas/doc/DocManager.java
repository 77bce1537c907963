/*
 * Declares four document operations (create, report upload status, get, and create a conversion
 * task), each taking a request and a callback; CppProxy implements each by passing its long
 * handle, the request and the callback to a matching native method. Nothing is returned, so
 * results reach callers only through the callback. Instances are obtained from
 * DocModule.getDocManager, and the proxy frees its native side at most once, through
 * djinniPrivateDestroy or finalize.
 */
package com.alibaba.dingpaas.doc;

/**
 * 文档管理
 */
public abstract class DocManager {

    /**
     * 创建文档
     * @param req 请求
     * @param cb 回调
     */
    abstract public void createDoc(CreateDocReq req, CreateDocCb cb);

    /**
     * 上报文档上传状态
     * @param req 请求
     * @param cb 回调
     */
    abstract public void reportUploadStatus(ReportUploadStatusReq req, ReportUploadStatusCb cb);

    /**
     * 获取文档详情以及文档转换结果
     * @param req 请求
     * @param cb 回调
     */
    abstract public void getDoc(GetDocReq req, GetDocCb cb);

    /**
     * 创建文档转换任务
     * @param req 请求
     * @param cb 回调
     */
    abstract public void createDocConversionTask(CreateDocConversionTaskReq req, CreateDocConversionTaskCb cb);

    private static final class CppProxy extends DocManager
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        /**
         * Private, so Java code outside this class cannot construct one; a zero handle is refused
         * with a RuntimeException.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy() {
            // getAndSet returns the old flag and sets it in one atomic step, so whichever caller
            // comes first triggers nativeDestroy and the rest skip it.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable {
            // Garbage-collection path to the guarded release; it is a no-op if
            // djinniPrivateDestroy already ran.
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public void createDoc(CreateDocReq req, CreateDocCb cb)
        {
            createDocNative(this.nativeRef, req, cb);
        }
        private native void createDocNative(long _nativeRef, CreateDocReq req, CreateDocCb cb);

        @Override
        public void reportUploadStatus(ReportUploadStatusReq req, ReportUploadStatusCb cb)
        {
            reportUploadStatusNative(this.nativeRef, req, cb);
        }
        private native void reportUploadStatusNative(long _nativeRef, ReportUploadStatusReq req, ReportUploadStatusCb cb);

        @Override
        public void getDoc(GetDocReq req, GetDocCb cb)
        {
            getDocNative(this.nativeRef, req, cb);
        }
        private native void getDocNative(long _nativeRef, GetDocReq req, GetDocCb cb);

        @Override
        public void createDocConversionTask(CreateDocConversionTaskReq req, CreateDocConversionTaskCb cb)
        {
            createDocConversionTaskNative(this.nativeRef, req, cb);
        }
        private native void createDocConversionTaskNative(long _nativeRef, CreateDocConversionTaskReq req, CreateDocConversionTaskCb cb);

        private native void nativeDestroy(long nativeRef);
    }
}
