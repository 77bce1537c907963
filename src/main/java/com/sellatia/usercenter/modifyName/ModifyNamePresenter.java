/*
 * Sends the nickname update for ModifyNameActivity. updateName shows loading and issues
 * UserCenterHttp.updateName bound to the view's lifecycle. On either outcome it hides loading
 * first, then either reports success to the view or toasts the failure message. init and destroy
 * do no work.
 */
package com.sellatia.usercenter.modifyName;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.net.LoginMoudeObserver;

public class ModifyNamePresenter implements ModifyNameContract.Presenter {
    /**
     * Callbacks reach the view only until the transformer from getSelfLifeCycle ends the stream.
     */
    private final ModifyNameContract.View mView;

    public ModifyNamePresenter(ModifyNameContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void init() {
    }

    @Override
    public void updateName(String name) {
        // Loading is shown before the request, and each callback below hides it before doing
        // anything else.
        this.mView.showCurLoading();
        UserCenterHttp.updateName(name)
                .compose(this.mView.getSelfLifeCycle(null))
                .subscribeWith(new LoginMoudeObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        mView.updateSuccess();
                    }

                    @Override
                    public void onFailure(BaseResponse<Object> objectBaseResponse, String msg, Throwable e) {
                        mView.disCurLoading();
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
