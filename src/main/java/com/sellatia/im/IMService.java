/*
 * Static facade over the RoomEngine singleton. login runs asynchronously: it fetches a chat token
 * with the user's token through IMHttp, then authenticates the engine. A channel only exists after
 * that, so the order is login, getRoomChannel, getChatService, then listeners, enterRoom, sendMsg
 * and leaveRoom. enterRoom, leaveRoom and sendMsg report through toCallback, which turns the SDK
 * results into (true, null) or (false, message).
 */
package com.sellatia.im;

import android.text.TextUtils;

import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.biz.RoomEngine;
import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.aliyun.roompaas.biz.exposable.model.TokenInfo;
import com.aliyun.roompaas.chat.SampleChatEventHandler;
import com.aliyun.roompaas.chat.exposable.ChatService;
import com.aliyun.roompaas.chat.exposable.event.CommentEvent;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.base.BaseApplication;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.im.callback.IMCallback;
import com.sellatia.im.callback.IMCallback2;
import com.sellatia.im.http.IMHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;

import io.reactivex.Observable;

/**
 * 直播聊天室：登录、进出房间、收发消息。回调结果为 (是否成功, 错误信息)。
 */
public class IMService {

    /**
     * 用当前用户的 token 换取聊天室 token 并登录，成功后回调 onLogin；已用同一用户登录时直接回调
     */
    public static void login(final String userId, final IMCallback onLogin) {
        final RoomEngine engine = RoomEngine.getInstance();
        // A repeat login for the same user calls back at once without any request; a different
        // user, or no login yet, goes through the full flow.
        if (engine.isLogin() && TextUtils.equals(userId, engine.getUserId())) {
            onLogin.invoke();
            return;
        }
        // init is skipped when there is no application context, and the flow goes on with the
        // engine as it is.
        if (BaseApplication.getAppContext() != null) {
            engine.init(BaseApplication.getAppContext());
        }
        Observable<BaseResponse<TokenInfo>> observable = IMHttp.getAuthToken(UserRouterService.getUserToken());
        // Without an observable, login ends silently and onLogin is never called.
        if (observable == null) {
            return;
        }
        // No scheduler is applied here, so the callbacks run on whatever thread the observable
        // emits on.
        observable.subscribe(new ApiObserver<BaseResponse<TokenInfo>>() {
            @Override
            public void apiSuc(BaseResponse<TokenInfo> response) {
                // The token from the response is handed to the engine, and onLogin runs only after
                // the engine accepts it.
                engine.auth(userId, response.getData(), new Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        onLogin.invoke();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Authentication failure is only logged; the caller gets no callback.
                        LogUtils.e("IM auth error: " + errorMsg);
                    }
                });
            }

            @Override
            public void apiError(BaseResponse<Object> error) {
                // A failed token request is only logged, so onLogin never fires and nothing is
                // retried.
                LogUtils.e("IM getAuthToken error: " + error.getCode() + " " + error.getMsg());
            }
        });
    }

    public static void logout() {
        // A null callback means the logout result is not observed.
        RoomEngine.getInstance().logout(null);
    }

    /**
     * 房间对应的频道，未登录时为 null
     */
    public static RoomChannel getRoomChannel(String roomId) {
        return RoomEngine.getInstance().getRoomChannel(roomId);
    }

    public static ChatService getChatService(RoomChannel roomChannel) {
        // A null channel yields a null service, which sendMsg reports as a failure instead of
        // crashing.
        return roomChannel == null ? null : roomChannel.getChatService();
    }

    public static void addChatMsgListener(ChatService chatService, final ChatMsgListener listener) {
        // Only comment events are forwarded; every other event keeps the base handler's behaviour.
        // The service must not be null.
        chatService.addEventHandler(new SampleChatEventHandler() {
            @Override
            public void onCommentReceived(CommentEvent event) {
                listener.onMsg(event);
            }
        });
    }

    public static void enterRoom(RoomChannel roomChannel, String nick, IMCallback2<Boolean, String> callback) {
        // Unlike sendMsg, this does not check the channel, so it must not be null.
        roomChannel.enterRoom(nick, toCallback(callback));
    }

    public static void leaveRoom(RoomChannel roomChannel, IMCallback2<Boolean, String> callback) {
        roomChannel.leaveRoom(toCallback(callback));
    }

    /**
     * 发送消息，content 为 IMMsg 的 JSON
     */
    public static void sendMsg(ChatService chatService, String content, IMCallback2<Boolean, String> callback) {
        if (chatService == null) {
            // A missing service is reported synchronously through the same callback shape, with a
            // fixed message.
            callback.invoke(false, "chat service is null");
            return;
        }
        chatService.sendComment(content, toCallback(callback));
    }

    /**
     * Generic over T so the same adapter fits any result type; the result data is ignored, and a
     * null callback is allowed.
     */
    private static <T> Callback<T> toCallback(final IMCallback2<Boolean, String> callback) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.invoke(true, null);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.invoke(false, errorMsg);
                }
            }
        };
    }
}
