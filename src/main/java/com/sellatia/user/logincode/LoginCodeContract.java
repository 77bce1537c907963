/*
 * Pairs the login-code screen's view callbacks with the presenter's two actions: requesting a code
 * and logging in with it.
 */
package com.sellatia.user.logincode;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface LoginCodeContract {
    interface View extends BaseView {

        public void refreshView();
        public void loginSuccess();
        public void startCodeTimer();

        public void showCurLoading();

        public void disCurLoading();

        public void showToast(String msg);

        public void exitPage();

        /**
         * Supplies the lifecycle binding for requests; the argument only selects the response type
         * T.
         */
        public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T event);

    }

    interface Presenter extends BasePresenter {
        void getVerCode(String phone);

        /**
         * verCode is the full code from the input field.
         */
        void codeLogin(String phone, String verCode);
    }
}
