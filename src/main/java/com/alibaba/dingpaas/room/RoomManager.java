/*
 * Declares the room operations as abstract void methods: room detail, entry and exit, creating and
 * removing live, RTC, chat and whiteboard, title and notice updates, kicking, user lists and cloud
 * config. Apart from setListener, each takes a callback, which is the only way its outcome reaches
 * the caller. The nested CppProxy implements all of them by forwarding arguments unchanged to
 * native methods along with the long handle nativeRef. That handle and the destroyed flag are its
 * only state, and nativeDestroy releases the handle at most once, either on an explicit
 * djinniPrivateDestroy call or when the proxy is finalized.
 */
package com.alibaba.dingpaas.room;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 房间管理类，包括房间相关操作和直播创建，rtc创建功能
 **/
public abstract class RoomManager {
    /**
     * Registers the object that native code is given for room notifications; CppProxy passes it
     * through unchanged, null included, and no callback reports the outcome.
     */
    public abstract void setListener(RoomNotificationListener listener);

    /**
     * 获取房间详情
     **/
    public abstract void getRoomDetail(GetRoomDetailCb callback);

    /**
     * 进入房间
     **/
    public abstract void enterRoom(EnterRoomReq req, EnterRoomCb callback);

    /**
     * 退出房间
     **/
    public abstract void leaveRoom(LeaveRoomReq req, LeaveRoomCb callback);

    /**
     * 创建Live
     **/
    public abstract void createLive(CreateLiveReq req, CreateLiveCb callback);

    /**
     * 销毁Live
     **/
    public abstract void destroyLive(DestroyLiveReq req, DestroyLiveCb callback);

    /**
     * 获取当前直播信息
     **/
    public abstract void getLiveInfo(String liveId, GetLiveInfoCb callback);

    /**
     * 创建Rtc
     **/
    public abstract void createRtc(CreateRtcReq req, CreateRtcCb callback);

    /**
     * 销毁Rtc
     **/
    public abstract void destroyRtc(DestroyRtcReq req, DestroyRtcCb callback);

    /**
     * 创建Chat
     **/
    public abstract void createChat(CreateChatReq req, CreateChatCb callback);

    /**
     * 销毁Chat
     **/
    public abstract void destroyChat(DestroyChatReq req, DestroyChatCb callback);

    /**
     * 创建Whiteboard
     **/
    public abstract void createWhiteboard(CreateWhiteboardReq req, CreateWhiteboardCb callback);

    /**
     * 销毁Whiteboard
     **/
    public abstract void destroyWhiteboard(DestroyWhiteboardReq req, DestroyWhiteboardCb callback);

    public abstract void updateRoomTitle(UpdateRoomTitleReq req, UpdateRoomTitleCb callback);

    public abstract void updateRoomNotice(UpdateRoomNoticeReq req, UpdateRoomNoticeCb callback);

    /**
     * kickRoomUser takes a KickRoomUserReq, whose kickUserId names the user to remove, and reports
     * through the same request-plus-callback shape as the other operations.
     */
    public abstract void kickRoomUser(KickRoomUserReq req, KickRoomUserCb callback);

    public abstract void getRoomUserList(GetRoomUserListReq req, GetRoomUserListCb callback);

    /**
     * The request carries keyList and baseInfo; the callback interface offers onSuccess with a
     * GetCloudConfigRsp holding keyConfigMap, and onFailure with a DPSError.
     */
    public abstract void getCloudConfig(GetCloudConfigReq req, GetCloudConfigCb callback);

    /**
     * Java face of a native room manager: each override calls a matching private native method,
     * prepending nativeRef so native code can find the object it wraps; no Java-side checks or
     * copying happen in between.
     */
    private static final class CppProxy extends RoomManager
    {
        /**
         * Opaque handle to native state, fixed at construction and never zero; every native call
         * receives it.
         */
        private final long nativeRef;
        /**
         * Guards release of nativeRef; it flips from false to true once, the first time
         * djinniPrivateDestroy runs.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected up front with a RuntimeException, so nativeRef can never
            // be zero afterwards.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            // getAndSet returns the old value atomically, so of two calls, even racing ones or an
            // explicit call followed by finalize, only the first sees false and calls
            // nativeDestroy; a second release of the same handle is skipped.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object behind the handle and is reached only from
         * djinniPrivateDestroy.
         */
        private native void nativeDestroy(long _nativeRef);

        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Finalization releases the native object if the owner never called
            // djinniPrivateDestroy; if it already ran, the flag makes this a no-op before
            // deferring to Object's finalize.
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public void setListener(RoomNotificationListener listener)
        {
            // Forwards the listener with the handle; this is the only operation without a
            // callback.
            setListenerNative(this.nativeRef, listener);
        }
        private native void setListenerNative(long _nativeRef, RoomNotificationListener listener);

        @Override
        public void getRoomDetail(GetRoomDetailCb cb)
        {
            // getRoomDetail sends only the handle and callback, with no request object; results
            // come back as a RoomDetail or a DPSError through GetRoomDetailCb.
            getRoomDetailNative(this.nativeRef, cb);
        }
        private native void getRoomDetailNative(long _nativeRef, GetRoomDetailCb cb);

        @Override
        public void enterRoom(EnterRoomReq req, EnterRoomCb cb)
        {
            enterRoomNative(this.nativeRef, req, cb);
        }
        private native void enterRoomNative(long _nativeRef, EnterRoomReq req, EnterRoomCb cb);

        @Override
        public void leaveRoom(LeaveRoomReq req, LeaveRoomCb cb)
        {
            leaveRoomNative(this.nativeRef, req, cb);
        }
        private native void leaveRoomNative(long _nativeRef, LeaveRoomReq req, LeaveRoomCb cb);

        @Override
        public void createLive(CreateLiveReq req, CreateLiveCb cb)
        {
            createLiveNative(this.nativeRef, req, cb);
        }
        private native void createLiveNative(long _nativeRef, CreateLiveReq req, CreateLiveCb cb);

        @Override
        public void destroyLive(DestroyLiveReq req, DestroyLiveCb cb)
        {
            destroyLiveNative(this.nativeRef, req, cb);
        }
        private native void destroyLiveNative(long _nativeRef, DestroyLiveReq req, DestroyLiveCb cb);

        @Override
        public void getLiveInfo(String liveId, GetLiveInfoCb cb)
        {
            // getLiveInfo passes the liveId string directly rather than a request object; a
            // success delivers a RoomLiveModel to GetLiveInfoCb.
            getLiveInfoNative(this.nativeRef, liveId, cb);
        }
        private native void getLiveInfoNative(long _nativeRef, String liveId, GetLiveInfoCb cb);

        @Override
        public void createRtc(CreateRtcReq req, CreateRtcCb cb)
        {
            createRtcNative(this.nativeRef, req, cb);
        }
        private native void createRtcNative(long _nativeRef, CreateRtcReq req, CreateRtcCb cb);

        @Override
        public void destroyRtc(DestroyRtcReq req, DestroyRtcCb cb)
        {
            destroyRtcNative(this.nativeRef, req, cb);
        }
        private native void destroyRtcNative(long _nativeRef, DestroyRtcReq req, DestroyRtcCb cb);

        @Override
        public void createChat(CreateChatReq req, CreateChatCb cb)
        {
            createChatNative(this.nativeRef, req, cb);
        }
        private native void createChatNative(long _nativeRef, CreateChatReq req, CreateChatCb cb);

        @Override
        public void destroyChat(DestroyChatReq req, DestroyChatCb cb)
        {
            destroyChatNative(this.nativeRef, req, cb);
        }
        private native void destroyChatNative(long _nativeRef, DestroyChatReq req, DestroyChatCb cb);

        @Override
        public void createWhiteboard(CreateWhiteboardReq req, CreateWhiteboardCb cb)
        {
            createWhiteboardNative(this.nativeRef, req, cb);
        }
        private native void createWhiteboardNative(long _nativeRef, CreateWhiteboardReq req, CreateWhiteboardCb cb);

        @Override
        public void destroyWhiteboard(DestroyWhiteboardReq req, DestroyWhiteboardCb cb)
        {
            destroyWhiteboardNative(this.nativeRef, req, cb);
        }
        private native void destroyWhiteboardNative(long _nativeRef, DestroyWhiteboardReq req, DestroyWhiteboardCb cb);

        @Override
        public void updateRoomTitle(UpdateRoomTitleReq req, UpdateRoomTitleCb cb)
        {
            updateRoomTitleNative(this.nativeRef, req, cb);
        }
        private native void updateRoomTitleNative(long _nativeRef, UpdateRoomTitleReq req, UpdateRoomTitleCb cb);

        @Override
        public void updateRoomNotice(UpdateRoomNoticeReq req, UpdateRoomNoticeCb cb)
        {
            updateRoomNoticeNative(this.nativeRef, req, cb);
        }
        private native void updateRoomNoticeNative(long _nativeRef, UpdateRoomNoticeReq req, UpdateRoomNoticeCb cb);

        @Override
        public void kickRoomUser(KickRoomUserReq req, KickRoomUserCb cb)
        {
            kickRoomUserNative(this.nativeRef, req, cb);
        }
        private native void kickRoomUserNative(long _nativeRef, KickRoomUserReq req, KickRoomUserCb cb);

        @Override
        public void getRoomUserList(GetRoomUserListReq req, GetRoomUserListCb cb)
        {
            getRoomUserListNative(this.nativeRef, req, cb);
        }
        private native void getRoomUserListNative(long _nativeRef, GetRoomUserListReq req, GetRoomUserListCb cb);

        @Override
        public void getCloudConfig(GetCloudConfigReq req, GetCloudConfigCb cb)
        {
            getCloudConfigNative(this.nativeRef, req, cb);
        }
        private native void getCloudConfigNative(long _nativeRef, GetCloudConfigReq req, GetCloudConfigCb cb);
    }
}
