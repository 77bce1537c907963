/*
 * MVP contract between the login screen and its presenter. The View offers loading, lifecycle
 * binding and result callbacks; the Presenter starts WeChat and one-key login and queries base
 * user info, then replies through handleLoginResult, handleBaseInfo or bindPhone.
 */
package com.sellatia.usercenter.loginmain;

import android.app.Activity;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.usercenter.common.util.sdk.SimpleOneKeyLoginListener;
import com.sellatia.validtoken.entity.LoginTokenEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface LoginMainContract {
    interface Presenter extends BasePresenter {
        void userPermission();

        void wechatLogin(Activity activity);

        /**
         * isFirstLoginMode is true when one-key was the first mode; the listener carries the SDK's
         * callbacks back to the view.
         */
        void onekeyLogin(Activity activity, boolean isFirstLoginMode, SimpleOneKeyLoginListener listener);

        /**
         * mode is the mode string the login is recorded under.
         */
        void queryBaseInfo(LoginTokenEntity loginTokenEntity, String mode);
    }

    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<T> getSelfLifeCycle();

        void handleLoginResult(LoginTokenEntity loginTokenEntity);

        void handleBaseInfo(LoginTokenEntity loginTokenEntity, BaseUserInfo baseUserInfo);

        void bindPhone(String openid, String umengtoken);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T responseDTOBaseResponse);
    }
}
