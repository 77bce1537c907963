// Stand-in for TRTC (not served here): there is no real-time audio service on this host, so entering a room
// fails: the listener hears onError(-3301, enter room failed) on the main thread; nothing is sent or heard.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TRTCCloud {
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
    private TRTCCloudListener listener;

    private TRTCCloud(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public static TRTCCloud create(Context context, TRTCCloudListener listener) {
        return new TRTCCloud(listener);
    }

    /**
     * Empty here, and so is the log listener setter below, whereas the real SDK applies these log
     * settings.
     */
    public static void setLogCompressEnabled(boolean enabled) {
    }

    public static void setLogListener(TRTCCloudListener.TRTCLogListener listener) {
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(ERR_ROOM_ENTER_FAIL, "进房失败：本机没有实时音视频服务", null);
            }
        });
    }

    public void exitRoom() {
    }

    /** @return false: not in a room, nothing is sent */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        return false;
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void startRemoteView(String userId, View view) {
    }

    public void destroy() {
        listener = null;
    }
}
