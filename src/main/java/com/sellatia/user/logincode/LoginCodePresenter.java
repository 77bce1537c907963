/*
 * Carries out the two network actions of the login-code screen and reports the results through the
 * View. getVerCode encodes the phone, asks for a LOGIN_REGISTER code and restarts the view's timer
 * on success. codeLogin sends phone and code, saves the returned user info as JSON and tells the
 * view that login succeeded. Each request shows loading first, and every response path dismisses
 * it.
 */
package com.sellatia.user.logincode;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.MergeHttp;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.util.EncodeKey;

public class LoginCodePresenter implements LoginCodeContract.Presenter {
    private final LoginCodeContract.View mView;

    public LoginCodePresenter(LoginCodeContract.View addressSelectView){
        mView=addressSelectView;
    }
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getVerCode(String phone) {


        mView.showCurLoading();
        try {
            // Only this request encodes the phone, using the "encryptPhone" key; codeLogin sends
            // it unchanged.
            phone= EncodeKey.encode(phone,"encryptPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MergeHttp.sendVerificationCode(mView.getSelfLifeCycle(new Object()),phone,"LOGIN_REGISTER").subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> data) {
                mView.disCurLoading();
                // Code 0 means the code was sent: show a toast and restart the countdown. Any
                // other code shows the server message and leaves the label as it is.
                if(data.getCode()==0)
                {
                    mView.showToast("验证码已发送");
                    mView.startCodeTimer();
                }else{
                    mView.showToast(data.getMsg());
                }
            }

            @Override
            public void apiError(BaseResponse<Object> data) {
                mView.disCurLoading();
                // API errors go to the shared ResponseCodeDeal handler rather than a local toast.
                ResponseCodeDeal.dealHttpResponse(data);
            }
        });
    }


    @Override
    public void codeLogin(String phone, String verCode) {
        mView.showCurLoading();
        UserHttp.codeLogin(mView.getSelfLifeCycle(new UserInfoResp()),phone,verCode).subscribe(new ApiObserver<BaseResponse<UserInfoResp>>() {
            @Override
            public void apiSuc(BaseResponse<UserInfoResp> data) {
                mView.disCurLoading();
                if(data.getCode()==0) {
                    UserInfoResp userInfoResp = data.getData();
                    // A success with no data neither saves nor navigates; only the loading is
                    // dismissed.
                    if(userInfoResp!=null)
                    {
                        // The user info is stored as a JSON string before loginSuccess runs, so it
                        // is saved before this screen navigates away.
                        UserRouterService.saveUserInfo(GsonUtils.toJson(userInfoResp));
                        mView.showToast("登录成功");
                        mView.loginSuccess();
                    }
                }else{
                    mView.showToast(data.getMsg());
                }

            }

            @Override
            public void apiError(BaseResponse<Object> data) {
                mView.disCurLoading();

                // The message is shown only when the error response is not marked successful.
                if(!data.isSuc())
                    mView.showToast(data.getMsg());

            }
        });
    }
}
