/*
 * Contract for the phone-change screen. The View handles success, a failed code send, loading
 * state and the lifecycle transformer. The Presenter sends the code and submits the new number,
 * and both calls take a type that selects the variant.
 */
package com.sellatia.usercenter.modifyphone;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ModifyPhoneContract {
    interface View extends BaseView {
        /**
         * 修改成功。
         */
        void resetSuccess();

        /**
         * 发送验证码失败的UI处理
         * @param msg 提示语
         */
        void sendMsgcodeFail(String msg);

        void showCurLoading();

        void disCurLoading();

        <T>LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T downStream);
    }

    interface Presenter extends BasePresenter {
        /**
         * 发送修改手机验证码。
         */
        void sendMsgcode(String phone, int type);
        /**
         * 修改手机号。
         */
        void updatePhone(String phone, String msgcode, int type);
    }
}
