/*
 * Turns failed server replies into user-facing reactions: dealResponse handles a parsed
 * BaseResponse and dealHttpResponse a bare HTTP status code. Both treat the three offline codes as
 * a lost session. They clear the stored user token, the locally cached draw topics and the push
 * account binding, then pause and reset the shared video player. They differ in where the user
 * goes next: dealResponse finishes activities and runs a login check, while dealHttpResponse
 * returns to the main activity. Other codes only show a toast, except 90020 in dealResponse.
 */
package com.sellatia.fakao.util;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.util.LoginHelper;
import com.ralnedex.player.widget.MyVideoManager;

public class ResponseDeal {

    public static final int WECHAT_LOGIN_NO_USER = 40005;

    /**
     * Any of these three codes, from either method, is handled as an expired session.
     */
    public static final int OFFLINE = 99999;
    public static final int OFFLINE_401 = 401;
    public static final int OFFLINE_40100 = 40100;

    public static void dealResponse(BaseResponse response) {
        // The server message is toasted before the code is checked, so the offline and update
        // cases show it too.
        MyApplication.getMyApplication().toast(response.getMsg(), 0);
        if (response.getCode() == OFFLINE || response.getCode() == OFFLINE_401 || response.getCode() == OFFLINE_40100) {
            UserRouterService.updateUserToken(null);
            DBManager.getInstance().deleteLocalDrawTopic(MyApplication.getMyApplication());
            // Open activities are finished here, whereas dealHttpResponse goes back to the main
            // activity instead.
            ActivityCollector.finishAct();
            // The callback ignores both outcomes, so a failed unbind does not stop the rest of the
            // logout.
            PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {

                }
            });
            // Skipped while a login activity is reported to exist, so repeated offline replies do
            // not start the login check again.
            if(!ActivityCollector.isLoginActivityExist()){
                LoginHelper
                        .newInstance(
                                MyApplication.getMyApplication(),
                                "zB7d3JWLKCp1aK4VxRnKjGyt24eZz4gS7IUBa5VRFrmxnxe3Sum4F/MuzkOaELGnHopWz81N45fmQH7B90i6sDvzYTUujbNpvqs+WEh+kf8q9A3bssvNuHwi3syoIFZIMuIva9PrdHaBtUgtlnA6mhLdY3BxGLzffMgJJ/4eCUiREvRX8h3/7E9yGLM+F3xKSTQyarqc2auk/a3Qm7g2B09z0gWcoi/V0nRXzJXpGbegcr6S5ewjDrJJhRRrRZvjLk9s609Ag/i+5C2Z3odUChkpWLSps3TR4kdzZ7TBHxjjyGsyALcrUw=="
                        ).checkLogin();
            }
            // Playback is stopped last, after the session state has been cleared.
            MyVideoManager.getInstance(MyApplication.getMyApplication()).pauseVideo();
            MyVideoManager.getInstance(MyApplication.getMyApplication()).reset();
        } else if (response.getCode() == 90020) {
            // app version lower than the server's least version
            MyApplication.getMyApplication().mustUpdate();
        }
    }

    public static void dealHttpResponse(String tag, int code) {
        // Every code is logged first, whatever branch follows.
        MyLog.e(tag, "error code : " + code);
        if (code == 503) {
            MyApplication.getMyApplication().toast("您的请求过于频繁，请稍后再试", 0);
        } else if (code == 404) {
            MyApplication.getMyApplication().toast("当前功能正在开发，敬请期待", 0);
        } else if (code == OFFLINE || code == OFFLINE_401 || code == OFFLINE_40100) {
            ToastUtils.showShort("登录已失效，请重新登录（code:"+code+"）");
            UserRouterService.updateUserToken(null);
            DBManager.getInstance().deleteLocalDrawTopic(MyApplication.getMyApplication());
            PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {

                }
            });
            ActivityCollector.toMainActivity(MyApplication.getMyApplication());
            MyVideoManager.getInstance(MyApplication.getMyApplication()).pauseVideo();
            MyVideoManager.getInstance(MyApplication.getMyApplication()).reset();
        } else {
            // Any other status, including server errors other than 503, only shows a toast with
            // the code.
            MyApplication.getMyApplication().toast("网络请求异常，错误代码：" + code, 0);
        }
    }
}
