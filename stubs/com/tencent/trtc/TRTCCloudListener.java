// Stand-in for TRTC (not served here): room events, each with an empty default.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public abstract static class TRTCLogListener {
        public abstract void onLog(String log, int level, String module);
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionRecovery() {
    }

    public void onFirstAudioFrame(String userId) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    }
}
