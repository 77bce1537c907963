/*
 * Issues the phone-change requests for ModifyPhoneActivity. sendMsgcode picks the code scene from
 * type and reports a failed send through sendMsgcodeFail without touching loading state.
 * updatePhone shows loading and calls updateTelephone for type 1 or updatePhone otherwise. In both
 * branches it hides loading before calling resetSuccess or toasting the failure message. Every
 * request is composed with the view's lifecycle transformer, and init and destroy do nothing.
 */
package com.sellatia.usercenter.modifyphone;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.net.LoginMoudeObserver;

public class ModifyPhonePresenter implements ModifyPhoneContract.Presenter {
    private final ModifyPhoneContract.View mView;

    public ModifyPhonePresenter(ModifyPhoneContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void init() {
    }

    @Override
    public void sendMsgcode(String phone, int type) {
        // Type 1 requests the code under "binding_telephone"; every other value, including 0, uses
        // "change_phone". The number arrives as the activity's listener accepted it.
        UserCenterHttp.sendUpdatePhoneMsgCode(phone, type == 1 ? "binding_telephone" : "change_phone")
                .compose(this.mView.getSelfLifeCycle(null))
                .subscribeWith(new LoginMoudeObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        // Success only shows a toast and leaves the code button's state alone.
                        ToastUtils.showShort("验证码已发送");
                    }
                    @Override
                    public void onFailure(BaseResponse<Object> objectBaseResponse, String msg, Throwable e) {
                        // A failure goes to the view, which shows msg and cancels the code button.
                        mView.sendMsgcodeFail(msg);
                    }
                });
    }

    @Override
    public void updatePhone(String phone, String msgcode, int type) {
        // Loading is shown before the request, and each callback hides it before doing anything
        // else.
        this.mView.showCurLoading();
        // Both branches handle results the same way; only the endpoint differs, matching the scene
        // that sendMsgcode chose for the same type.
        if (type == 1) {
            UserCenterHttp.updateTelephone(phone, msgcode)
                    .compose(this.mView.getSelfLifeCycle(null))
                    .subscribeWith(new LoginMoudeObserver<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                            mView.disCurLoading();
                            mView.resetSuccess();
                        }

                        @Override
                        public void onFailure(BaseResponse<Object> objectBaseResponse, String msg, Throwable e) {
                            mView.disCurLoading();
                            ToastUtils.showShort(msg);
                        }
                    });
        } else {
            UserCenterHttp.updatePhone(phone, msgcode)
                    .compose(this.mView.getSelfLifeCycle(null))
                    .subscribeWith(new LoginMoudeObserver<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                            mView.disCurLoading();
                            mView.resetSuccess();
                        }

                        @Override
                        public void onFailure(BaseResponse<Object> objectBaseResponse, String msg, Throwable e) {
                            mView.disCurLoading();
                            ToastUtils.showShort(msg);
                        }
                    });
        }
    }
}
