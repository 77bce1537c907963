/*
 * Builds the IM SDK user configuration with listeners that log connection, group and refresh
 * events, and that pass forced logout or signature expiry to ResponseDeal as a response. One
 * shared instance also listens for revoked messages and passes each locator on to its
 * java.util.Observable observers. A screen must register with addObserver to hear of revokes.
 */
package com.sellatia.fakao.util;

import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.List;
import java.util.Observable;

public class TimConfig extends Observable implements TIMMessageRevokedListener {

    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    static TimConfig timConfig;
    static String tag = "TIMUserConfig";

    public static TimConfig getInstance() {
        if (timConfig == null)
            timConfig = new TimConfig();
        return timConfig;
    }

    //TIMUserConfig配置类，包括了设置用户资料、群组资料等变更的回调，用户设置网络状态变更的回调和连接成功，连接断开等的回调
    public TIMUserConfig getTIMUserConfig() {
        // Each call builds a fresh config with fresh listeners; none of them store connection
        // state.
        return new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                MyLog.d(tag, "onForceOffline");

                // Both session-ending events are wrapped as a response with code 99999 and a
                // user-facing message, so they reach the same handler as a server response with
                // that code.
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setMsg("您的帐号在其他终端登录");
                baseResponse.setCode(99999);
                ResponseDeal.dealResponse(baseResponse);
            }

            @Override
            public void onUserSigExpired() {
                MyLog.d(tag, "onUserSigExpired");

                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setMsg("您的帐号太久没有重新登录了");
                baseResponse.setCode(99999);
                ResponseDeal.dealResponse(baseResponse);
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                MyLog.d(tag, "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                MyLog.d(tag, "onDisconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {
                MyLog.d(tag, "onWifiNeedAuth");
            }
        }).setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                MyLog.d(tag, "onGroupTipsEvent, type: " + elem.getTipsType());
            }
        }).setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
                MyLog.d(tag, "onRefresh");
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                MyLog.d(tag, "onRefreshConversation, conversation size: " + conversations.size());
            }
        });
    }

    public TIMUserConfig getTIMUserConfigMsgExt(TIMUserConfig timUserConfig) {
        // Builds a TIMUserConfig from the one passed in and registers this singleton as its
        // listener for revoked messages.
        return new TIMUserConfig(timUserConfig)
                .setMessageRevokedListener(this);
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator locator) {
        // setChanged must come first; without it notifyObservers sends nothing.
        setChanged();
        notifyObservers(locator);
    }
}
