/*
 * Presenter for the activation-code screen. Each network method shows the view's loading
 * indicator, calls ShopHttp with the current user id from UserRouterService, binds the stream to
 * the view's lifecycle through getSelfLifeCycle, and hides the loading indicator on both success
 * and error before handing data to the view. Three requests go out this way: the intro web
 * content, verifying a code with an address, and verifying an inner-class code. Loading the
 * address list is passed on to AddressCompontHttp. The presenter keeps only its final view
 * reference.
 */
package com.sellatia.shop.activatecode;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.impl.AddressCompontHttp;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.ActiveCodeResp;
import com.sellatia.shop.http.ShopHttp;

import java.util.ArrayList;
import java.util.List;

public class ActivateCodePresenter implements ActivateCodeContract.Presenter {

    private final ActivateCodeContract.View mView;

    public ActivateCodePresenter(ActivateCodeContract.View view) {
        this.mView = view;
    }

    @Override
    public void loadWebInfo() {
        mView.showCurLoading();
        // The argument only fixes the generic type T, here String, so the returned transformer
        // matches BaseResponse<String>.
        ShopHttp.getActivationIntro(mView.getSelfLifeCycle(new String()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<String> baseResponse) {
                        mView.disCurLoading();
                        // On success the response also passes through dealHttpResponse before its
                        // data reaches the view; the two activation calls below skip this on
                        // success.
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                        mView.updateWebData(baseResponse.getData());
                    }
                });
    }

    @Override
    public void loadAddressList(BaseActivity activity,String userCode) {
        // No loading indicator or lifecycle binding is applied here; the activity and code are
        // passed through unchanged.
        AddressCompontHttp.loadAddressList(activity,userCode);
    }

    @Override
    public void postActiveCode(String userCode, Long addressId) {
        mView.showCurLoading();
        ShopHttp.verifyActivation(mView.getSelfLifeCycle(new ActiveCodeResp()), UserRouterService.getUserId(),userCode,addressId)
                .subscribe(new ApiObserver<BaseResponse<ActiveCodeResp>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        // Only error code 70138 goes to normalGoodsNeedAddress. Every other error
                        // code falls through to the shared handler.
                        if(baseResponse.getCode() == 70138){
                            mView.normalGoodsNeedAddress();
                        }else{
                            ResponseCodeDeal.dealHttpResponse(baseResponse);
                        }
                    }

                    @Override
                    public void apiSuc(BaseResponse<ActiveCodeResp> baseResponse) {
                        mView.disCurLoading();
                        // The submitted userCode is passed back together with the response data.
                        mView.activeResult(userCode, baseResponse.getData());
                    }
                });
    }

    @Override
    public void postActiveInnerClassCode(String userCode) {
        mView.showCurLoading();
        ShopHttp.verifyInnerActivation(mView.getSelfLifeCycle(new ArrayList<Integer>()), UserRouterService.getUserId(),userCode)
                .subscribe(new ApiObserver<BaseResponse<List<Integer>>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<List<Integer>> baseResponse) {
                        mView.disCurLoading();
                        // The integer list is turned into JSON text before it reaches the view.
                        // For example, a list holding 3 and 5 becomes "[3,5]".
                        mView.activeInnerClassResult(GsonUtils.toJson(baseResponse.getData()));
                    }
                });
    }

    /**
     * init and destroy are empty because there is no state to set up or release.
     */
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
