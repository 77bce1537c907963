// Stand-in for Tencent IM (served, but native-only): a small in-memory IM with no server: login succeeds
// locally, each signed-in user has their own conversations, a sent message is stored in its conversation
// and reads back, and the listeners are called on the main thread like the SDK's. receiveMessage plays
// the server side (a message arriving from someone else).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Map<String, Map<String, TIMConversation>> users = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TIMMessageUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static <T> void ok(final TIMValueCallBack<T> cb, final T value) {
        if (cb != null) post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(value);
            }
        });
    }

    static void ok(final TIMCallBack cb) {
        if (cb != null) post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    static void fail(final TIMValueCallBack<?> cb, final int code, final String desc) {
        if (cb != null) post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    static void fail(final TIMCallBack cb, final int code, final String desc) {
        if (cb != null) post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        // Only an empty identifier or userSig fails in this stub; the userSig is never checked,
        // unlike the SDK, which checks it with the server before login succeeds.
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            fail(cb, 6017, "invalid identifier or userSig");
            return;
        }
        synchronized (users) {
            loginUser = identifier;
            if (!users.containsKey(identifier)) users.put(identifier, new LinkedHashMap<String, TIMConversation>());
        }
        final TIMConnListener conn = userConfig.connectionListener;
        if (conn != null) post(new Runnable() {
            @Override
            public void run() {
                conn.onConnected();
            }
        });
        ok(cb);
    }

    public void logout(TIMCallBack cb) {
        loginUser = null;
        ok(cb);
    }

    public String getLoginUser() {
        return loginUser;
    }

    private Map<String, TIMConversation> mine() {
        Map<String, TIMConversation> m = users.get(loginUser);
        return m != null ? m : new LinkedHashMap<String, TIMConversation>();
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (users) {
            Map<String, TIMConversation> m = mine();
            TIMConversation c = m.get(type + "/" + peer);
            if (c == null) m.put(type + "/" + peer, c = new TIMConversation(type, peer));
            return c;
        }
    }

    public List<TIMConversation> getConversationList() {
        synchronized (users) {
            return new ArrayList<>(mine().values());
        }
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        synchronized (users) {
            return mine().remove(type + "/" + peer) != null;
        }
    }

    public void addMessageListener(TIMMessageListener l) {
        if (!messageListeners.contains(l)) messageListeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        messageListeners.remove(l);
    }

    public void addMessageUpdateListener(TIMMessageUpdateListener l) {
        if (!updateListeners.contains(l)) updateListeners.add(l);
    }

    public void removeMessageUpdateListener(TIMMessageUpdateListener l) {
        updateListeners.remove(l);
    }

    /** The server side: a message from sender arrives (unread) in the conversation and the listeners hear it. */
    public void receiveMessage(TIMConversationType type, String peer, String sender, final TIMMessage msg) {
        TIMConversation c = getConversation(type, peer);
        synchronized (c.messages) {
            msg.place(c, sender, false);
            c.messages.add(msg);
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener l : messageListeners) if (l.onNewMessages(Collections.singletonList(msg))) break;
            }
        });
    }

    void revoked(final TIMMessage msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (userConfig.messageRevokedListener != null) userConfig.messageRevokedListener.onMessageRevoked(msg.getMessageLocator());
                for (TIMMessageUpdateListener l : updateListeners) l.onMessagesUpdate(Collections.singletonList(msg));
            }
        });
    }
}
