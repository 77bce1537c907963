/*
 * Gives the entry point for room scenes. The static factories and every instance method reach
 * implementations outside Java through native methods, passing along a stored handle. The private
 * CppProxy subclass holds that handle and an AtomicBoolean, so the native release runs at most
 * once, whether djinniPrivateDestroy or finalization triggers it. Callers get an instance through
 * getRoomModule(uid), then ask it for a RoomManager per scene group id, or request a room list
 * whose result is delivered through the GetRoomListCb passed in.
 */
package com.alibaba.dingpaas.room;

import com.alibaba.dingpaas.base.DPSModuleInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 获取房间场景入口
 */
public abstract class RoomModule {
    /**
     * 获取uid
     * @return uid
     */
    abstract public String getUid();

    /**
     * 获取房间管理器
     * @param sceneGroupId 房间场景ID
     * @return 房间管理器
     */
    abstract public RoomManager getRoomManager(String sceneGroupId);

    /**
     * 获取房间列表
     * @param req 获取房间列表请求参数
     * @param cb 异步回调，返回房间列表
     */
    abstract public void getRoomList(GetRoomListReq req, GetRoomListCb cb);

    /**
     * 获取RoomModule对象实例
     * @param uid uid
     * @return module
     */
    public static RoomModule getRoomModule(String uid) {
        return CppProxy.getRoomModule(uid);
    }
    /**
     * 获取模块信息
     * @return module info
     */
    public static DPSModuleInfo getModuleInfo() {
        return CppProxy.getModuleInfo();
    }

    private static final class CppProxy extends RoomModule
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused at construction, so every proxy method can pass nativeRef
            // on without checking it first.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void djinniPrivateDestroy()
        {
            // getAndSet flips the flag atomically, so a second call, or the finalizer after an
            // explicit destroy, skips nativeDestroy and the handle is released once.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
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
        public RoomManager getRoomManager(String sceneGroupId)
        {
            return getRoomManagerNative(this.nativeRef, sceneGroupId);
        }
        private native RoomManager getRoomManagerNative(long _nativeRef, String sceneGroupId);

        @Override
        public void getRoomList(GetRoomListReq getRoomListReq, GetRoomListCb getRoomListCb)
        {
            getRoomListNative(this.nativeRef, getRoomListReq, getRoomListCb);
        }
        private native void getRoomListNative(long _nativeRef, GetRoomListReq getRoomListReq, GetRoomListCb getRoomListCb);

        public static native RoomModule getRoomModule(String uid);

        public static native DPSModuleInfo getModuleInfo();

        private native void nativeDestroy(long nativeRef);
    }
}
