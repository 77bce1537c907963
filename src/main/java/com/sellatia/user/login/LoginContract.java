/*
 * Declares both sides of the login screen's model-view-presenter pair. The presenter issues code,
 * password, wx and binding requests, and it reports back through the view's loading, code timer,
 * refresh and success callbacks.
 */
package com.sellatia.user.login;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface LoginContract {

    interface View extends BaseView {
        void exitPage();
        void loginSuccess(String loginType);
        void setRefresh();
        boolean isRefresh();
        void refreshView();

        void startCodeTimer();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void showCurLoading();
        void disCurLoading();

        void wxBindSuccess(String userInfo);
    }

    interface Presenter extends BasePresenter{
        void getVerCode(String number, int type);
        /**
         * timeStamp may be null; the two-argument form passes null.
         */
        void getVerCode(String number, int type, String timeStamp);

        void codeLogin(String currPhone, String verCode);
        void pwdLogin(String currPhone, String password);
        void wxLogin(String code);
        void resetPwd(String currPhone, String verCode, String newPwd, String confimPwd);
        void findPwd(String currPhone, String verCode,  String newPwd);
        void userInfo();
        void wxBindPhone(Context context, JSONObject params);
    }
}
