package com.sellatia.usercenter.resetpwd;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ResettPwdContract {

    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void sendMsgcodeFail(String msg);

        void resetSuccess();

        /**
         * Paired with disCurLoading around the reset request.
         */
        void showCurLoading();

        void disCurLoading();
    }

    interface Presenter extends BasePresenter {


        void sendMsgcode(String phone);

        /**
         * Resets the login password using the SMS code.
         * @param phone phone number
         * @param msgcode SMS verification code
         * @param pwd new password
         */
        void resetLoginPwd(String phone, String msgcode, String pwd);

    }


}
