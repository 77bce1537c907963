/*
 * Defines the conference operations a client can call (tokens, join/leave reports, CDN push,
 * layouts, members, link-mic, recording, mute, camera and screen share). Each operation takes a
 * request object and a callback and returns nothing, so every result has to come back through the
 * callback. The only implementation here is the nested CppProxy, which holds a native handle and
 * forwards each call to a matching native method along with the request and callback it was given.
 * That native object is released at most once, either by an explicit djinniPrivateDestroy call or
 * by the finalizer.
 */
package com.alibaba.dingpaas.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 音视频会议关联接口类, 提供音视频会议相关操作接口
 */
public abstract class RtcManager {
    /**
     * 生成音视频通话标识
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void getToken(GetTokenReq req, GetTokenCb cb);

    /**
     * 上报加入会议状态
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void reportJoinStatus(ReportJoinStatusReq req, ReportJoinStatusCb cb);

    /**
     * 上报离开会议状态
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void reportLeaveStatus(ReportLeaveStatusReq req, ReportLeaveStatusCb cb);

    /**
     * 推流CDN
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void pushLiveStream(PushLiveStreamReq req, PushLiveStreamCb cb);

    /**
     * 设置画面布局
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void setLayout(SetLayoutReq req, SetLayoutCb cb);

    /**
     * 自定义画面布局
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void setCustomLayout(SetCustomLayoutReq req, SetCustomLayoutCb cb);

    /**
     * 加入音视频会议
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void addMembers(AddMembersReq req, AddMembersCb cb);

    /**
     * 移出音视频会议
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void kickMembers(KickMembersReq req, KickMembersCb cb);

    /**
     * 获取会议详情
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void getConfDetail(GetConfDetailReq req, GetConfDetailCb cb);

    /**
     * 申请连麦
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void applyLinkMic(ApplyLinkMicReq req, ApplyLinkMicCb cb);

    /**
     * 处理连麦请求
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void approveLinkMic(ApproveLinkMicReq req, ApproveLinkMicCb cb);

    /**
     * 会议成员列表
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void listConfUser(ListConfUserReq req, ListConfUserCb cb);

    /**
     * 连麦申请列表
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void listApplyLinkMicUser(ListApplyLinkMicUserReq req, ListApplyLinkMicUserCb cb);

    /**
     * 开始录制
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void startRecord(StartRecordReq req, StartRecordCb cb);

    /**
     * 结束录制
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void stopRecord(StopRecordReq req, StopRecordCb cb);

    /**
     * 上报麦克风或者扬声器开关状态
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void reportRtcMute(ReportRtcMuteReq req, ReportRtcMuteCb cb);

    /**
     * 全员禁言
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void rtcMuteAll(RtcMuteAllReq req, RtcMuteAllCb cb);

    /**
     * 禁言用户
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void rtcMuteUser(RtcMuteUserReq req, RtcMuteUserCb cb);

    /**
     * 操作打开/关闭摄像头
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void operateCamera(OperateCameraReq req, OperateCameraCb cb);

    /**
     * 开启/关闭屏幕共享
     * <p>
     * @param req 请求参数
     * @param cb 请求回调
     */
    public abstract void shareScreen(ShareScreenReq req, ShareScreenCb cb);

    /**
     * Concrete RtcManager that does no work in Java. Each override is a one-line hand-off to a
     * private native method. The constructor is private, so no Java code outside RtcManager can
     * create an instance.
     */
    private static final class CppProxy extends RtcManager
    {
        /**
         * Opaque handle to the native object. It is set once in the constructor and passed as the
         * first argument of every native call, including nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first destroy, so nativeDestroy runs for this
         * handle no more than once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Rejects a zero handle by throwing RuntimeException. A proxy that exists therefore always
         * holds a nonzero nativeRef.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object. It may be called directly or through finalize, and any later
         * calls do nothing.
         */
        public void djinniPrivateDestroy()
        {
            // getAndSet(true) returns the old value atomically, so even across threads only one
            // caller sees false. For example, after an explicit destroy the finalizer's call sees
            // true and skips nativeDestroy, so the handle is never freed twice.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            // Releases the native object for proxies that were never destroyed explicitly before
            // being collected. It then defers to Object's finalize.
            djinniPrivateDestroy();
            super.finalize();
        }
        /**
         * Frees the native object behind the handle; it is reached only through
         * djinniPrivateDestroy's guard.
         */
        private native void nativeDestroy(long nativeRef);

        @Override
        public void getToken(GetTokenReq req, GetTokenCb cb)
        {
            // getToken returns void, so the token data reaches the caller only through cb.
            getTokenNative(this.nativeRef, req, cb);
        }
        /**
         * Every xxxNative method below pairs with one override. JNI binds each method by name and
         * signature, so renaming or changing a parameter here needs a matching change on the
         * native side, otherwise the call fails to link at runtime.
         */
        private native void getTokenNative(long _nativeRef, GetTokenReq req, GetTokenCb cb);
        @Override
        public void reportJoinStatus(ReportJoinStatusReq req, ReportJoinStatusCb cb)
        {
            reportJoinStatusNative(this.nativeRef, req, cb);
        }
        private native void reportJoinStatusNative(long _nativeRef, ReportJoinStatusReq req, ReportJoinStatusCb cb);
        @Override
        public void reportLeaveStatus(ReportLeaveStatusReq req, ReportLeaveStatusCb cb)
        {
            reportLeaveStatusNative(this.nativeRef, req, cb);
        }
        private native void reportLeaveStatusNative(long _nativeRef, ReportLeaveStatusReq req, ReportLeaveStatusCb cb);
        @Override
        public void pushLiveStream(PushLiveStreamReq req, PushLiveStreamCb cb)
        {
            pushLiveStreamNative(this.nativeRef, req, cb);
        }
        private native void pushLiveStreamNative(long _nativeRef, PushLiveStreamReq req, PushLiveStreamCb cb);
        @Override
        public void setLayout(SetLayoutReq req, SetLayoutCb cb)
        {
            setLayoutNative(this.nativeRef, req, cb);
        }
        private native void setLayoutNative(long _nativeRef, SetLayoutReq req, SetLayoutCb cb);
        @Override
        public void setCustomLayout(SetCustomLayoutReq req, SetCustomLayoutCb cb)
        {
            setCustomLayoutNative(this.nativeRef, req, cb);
        }
        private native void setCustomLayoutNative(long _nativeRef, SetCustomLayoutReq req, SetCustomLayoutCb cb);
        @Override
        public void addMembers(AddMembersReq req, AddMembersCb cb)
        {
            // The request and callback objects are passed through as given, with no null checks or
            // copying in Java.
            addMembersNative(this.nativeRef, req, cb);
        }
        private native void addMembersNative(long _nativeRef, AddMembersReq req, AddMembersCb cb);
        @Override
        public void kickMembers(KickMembersReq req, KickMembersCb cb)
        {
            kickMembersNative(this.nativeRef, req, cb);
        }
        private native void kickMembersNative(long _nativeRef, KickMembersReq req, KickMembersCb cb);
        @Override
        public void getConfDetail(GetConfDetailReq req, GetConfDetailCb cb)
        {
            getConfDetailNative(this.nativeRef, req, cb);
        }
        private native void getConfDetailNative(long _nativeRef, GetConfDetailReq req, GetConfDetailCb cb);
        @Override
        public void applyLinkMic(ApplyLinkMicReq req, ApplyLinkMicCb cb)
        {
            applyLinkMicNative(this.nativeRef, req, cb);
        }
        private native void applyLinkMicNative(long _nativeRef, ApplyLinkMicReq req, ApplyLinkMicCb cb);
        @Override
        public void approveLinkMic(ApproveLinkMicReq req, ApproveLinkMicCb cb)
        {
            approveLinkMicNative(this.nativeRef, req, cb);
        }
        private native void approveLinkMicNative(long _nativeRef, ApproveLinkMicReq req, ApproveLinkMicCb cb);
        @Override
        public void listConfUser(ListConfUserReq req, ListConfUserCb cb)
        {
            listConfUserNative(this.nativeRef, req, cb);
        }
        private native void listConfUserNative(long _nativeRef, ListConfUserReq req, ListConfUserCb cb);
        @Override
        public void listApplyLinkMicUser(ListApplyLinkMicUserReq req, ListApplyLinkMicUserCb cb)
        {
            listApplyLinkMicUserNative(this.nativeRef, req, cb);
        }
        private native void listApplyLinkMicUserNative(long _nativeRef, ListApplyLinkMicUserReq req, ListApplyLinkMicUserCb cb);
        @Override
        public void startRecord(StartRecordReq req, StartRecordCb cb)
        {
            startRecordNative(this.nativeRef, req, cb);
        }
        private native void startRecordNative(long _nativeRef, StartRecordReq req, StartRecordCb cb);
        @Override
        public void stopRecord(StopRecordReq req, StopRecordCb cb)
        {
            stopRecordNative(this.nativeRef, req, cb);
        }
        private native void stopRecordNative(long _nativeRef, StopRecordReq req, StopRecordCb cb);
        @Override
        public void reportRtcMute(ReportRtcMuteReq req, ReportRtcMuteCb cb)
        {
            // Like every forwarder here, this passes the same nativeRef, whether or not destroy
            // has already run.
            reportRtcMuteNative(this.nativeRef, req, cb);
        }
        private native void reportRtcMuteNative(long _nativeRef, ReportRtcMuteReq req, ReportRtcMuteCb cb);
        @Override
        public void rtcMuteAll(RtcMuteAllReq req, RtcMuteAllCb cb)
        {
            rtcMuteAllNative(this.nativeRef, req, cb);
        }
        private native void rtcMuteAllNative(long _nativeRef, RtcMuteAllReq req, RtcMuteAllCb cb);
        @Override
        public void rtcMuteUser(RtcMuteUserReq req, RtcMuteUserCb cb)
        {
            rtcMuteUserNative(this.nativeRef, req, cb);
        }
        private native void rtcMuteUserNative(long _nativeRef, RtcMuteUserReq req, RtcMuteUserCb cb);
        @Override
        public void operateCamera(OperateCameraReq req, OperateCameraCb cb)
        {
            operateCameraNative(this.nativeRef, req, cb);
        }
        private native void operateCameraNative(long _nativeRef, OperateCameraReq req, OperateCameraCb cb);
        @Override
        public void shareScreen(ShareScreenReq req, ShareScreenCb cb)
        {
            // This is the last forwarder, and it follows the same pattern: handle first, then the
            // request and callback unchanged.
            shareScreenNative(this.nativeRef, req, cb);
        }
        private native void shareScreenNative(long _nativeRef, ShareScreenReq req, ShareScreenCb cb);
    }
}
