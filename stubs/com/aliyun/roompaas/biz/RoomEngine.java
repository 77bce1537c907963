// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the SDK's entry point. There is no room server here: auth keeps the user locally, and the channels it hands out are local ones (see RoomChannel).
package com.aliyun.roompaas.biz;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.roompaas.base.AppContext;
import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.aliyun.roompaas.biz.exposable.model.TokenInfo;

import java.util.HashMap;
import java.util.Map;

public class RoomEngine {
    private static final RoomEngine INSTANCE = new RoomEngine();
    private final Map<String, RoomChannel> channels = new HashMap<>();
    private String userId;

    public static RoomEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AppContext.setContext(context);
    }

    /** Keeps the user signed in with the token the app's server gave out. */
    public synchronized void auth(String userId, TokenInfo token, Callback<Void> callback) {
        // Only emptiness is checked: the token is never checked by a server, and the callback runs
        // before auth returns.
        if (TextUtils.isEmpty(userId) || token == null || TextUtils.isEmpty(token.accessToken)) {
            callback.onError("token is empty");
            return;
        }
        this.userId = userId;
        callback.onSuccess(null);
    }

    public synchronized boolean isLogin() {
        return userId != null;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void logout(Callback<Void> callback) {
        userId = null;
        channels.clear();
        if (callback != null) callback.onSuccess(null);
    }

    /** The channel of one room, or null when nobody is signed in. */
    public synchronized RoomChannel getRoomChannel(String roomId) {
        if (userId == null) return null;
        RoomChannel channel = channels.get(roomId);
        if (channel == null) {
            channel = new RoomChannel(roomId, userId);
            channels.put(roomId, channel);
        }
        return channel;
    }
}
