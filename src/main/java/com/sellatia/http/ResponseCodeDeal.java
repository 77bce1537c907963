/*
 * Static helpers that map a response code to user feedback. Three codes are treated as a lost
 * login, 503 gets a throttling message, and any other code shows the server's message when there
 * is one. A null response is ignored.
 */
package com.sellatia.http;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseApplication;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * 接口错误码统一处理：登录失效时退出登录并打开登录页，其余提示服务器信息
 */
public class ResponseCodeDeal {

    public static final int OFFLINE = 99999;
    public static final int OFFLINE_401 = 401;
    public static final int OFFLINE_40100 = 40100;
    public static final int TOO_FREQUENT = 503;

    public static void dealHttpResponse(BaseResponse<?> response) {
        if (response == null) {
            return;
        }
        dealHttpResponse(response.getCode(), response.getMsg());
    }

    public static void dealHttpResponse(int code, String msg) {
        // For the logged-out codes the server's message is replaced by a fixed one. Logout runs
        // before the login page opens, and both are skipped when no app context exists, though the
        // toast still shows.
        if (code == OFFLINE || code == OFFLINE_401 || code == OFFLINE_40100) {
            ToastUtils.showShort("登录已失效，请重新登录");
            Context context = BaseApplication.getAppContext();
            if (context != null) {
                AppRouterService.logout(context);
                UserRouterService.goLoginPage(context);
            }
        } else if (code == TOO_FREQUENT) {
            ToastUtils.showShort("您的请求过于频繁，请稍后再试");
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }
}
