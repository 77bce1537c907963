/*
 * Pairs the cancel-account screen with its presenter. The presenter only sends the code, while the
 * view supplies the lifecycle binding for that request and shows any failure message.
 */
package com.sellatia.usercenter.destroy;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface DestroyContract {

    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void sendMsgcodeFail(String msg);
    }

    interface Presenter extends BasePresenter {

        /**
         * Sends the cancel-account SMS code to the bound phone.
         */
        void sendMsgcode(String phone);
    }
}
