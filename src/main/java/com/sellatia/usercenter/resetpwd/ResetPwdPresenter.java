/*
 * Performs the code request and the password reset for either activity through
 * ResettPwdContract.View. Each call goes through UserCenterHttp, is composed with
 * getSelfLifeCycle(null) so it ends with the view, and reports back as a view callback or a toast.
 * init and destroy do nothing, and the view is its only state.
 */
package com.sellatia.usercenter.resetpwd;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.net.LoginMoudeObserver;

public class ResetPwdPresenter implements ResettPwdContract.Presenter {

  private final ResettPwdContract.View mView;

  public ResetPwdPresenter(ResettPwdContract.View view) {
    this.mView = view;
  }

  @Override
  public void init() {

  }

  @Override
  public void destroy() {

  }

  /**
   * Requests an SMS code for resetting the login password.
   */
  @Override
  public void sendMsgcode(String phone) {
    // Success only shows a toast. Failure passes the message to the view, which also cancels its
    // countdown.
    UserCenterHttp.sendResetLoginPwdMsgcode(phone)
            .compose(mView.getSelfLifeCycle(null))
            .subscribeWith(new LoginMoudeObserver<Object>() {
              @Override
              public void onSuccess(BaseResponse<Object> response) {
                ToastUtils.showShort("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001");
              }

              @Override
              public void onFailure(BaseResponse<Object> response, String msg, Throwable e) {
                mView.sendMsgcodeFail(msg);
              }
            });
  }

  @Override
  public void resetLoginPwd(String phone, String msgcode, String pwd) {
    // Loading is dismissed in both onSuccess and onFailure, so every completed request hides it.
    // On success it is dismissed before resetSuccess finishes the screen.
    mView.showCurLoading();
    UserCenterHttp.resetLoginPwd(phone, msgcode, pwd)
            .compose(mView.getSelfLifeCycle(null))
            .subscribeWith(new LoginMoudeObserver<Object>() {
              @Override
              public void onSuccess(BaseResponse<Object> response) {
                mView.disCurLoading();
                mView.resetSuccess();
              }

              @Override
              public void onFailure(BaseResponse<Object> response, String msg, Throwable e) {
                mView.disCurLoading();
                ToastUtils.showShort(msg);
              }
            });
  }

}
