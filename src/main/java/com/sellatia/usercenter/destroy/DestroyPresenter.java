/*
 * Sends the cancel-account code through UserCenterHttp and binds the request to the view's
 * lifecycle. It toasts on success and hands failures back to the view. init and destroy have
 * nothing to do because the presenter keeps no state beyond the view.
 */
package com.sellatia.usercenter.destroy;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.net.LoginMoudeObserver;

/**
 * Holds only the view; the account itself is cancelled by UserCenterService.destroyUser.
 */
public class DestroyPresenter implements DestroyContract.Presenter {

    private final DestroyContract.View mView;

    public DestroyPresenter(DestroyContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    /**
     * null only fixes T; the returned transformer drops the request when the activity is
     * destroyed, so no callback reaches a dead view.
     */
    @Override
    public void sendMsgcode(String phone) {
        // The code's scene is the one the user module checks a cancel code under ("CANCEL"); only
        // this factory takes the scene as given.
        UserCenterHttp.sendUpdatePhoneMsgCode(phone, "CANCEL")
                .compose(mView.getSelfLifeCycle(null))
                .subscribeWith(new LoginMoudeObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        ToastUtils.showShort("验证码已发送");
                    }

                    @Override
                    public void onFailure(BaseResponse<Object> response, String msg, Throwable e) {
                        // The view cancels its countdown here, so the send button is usable again.
                        mView.sendMsgcodeFail(msg);
                    }
                });
    }
}
