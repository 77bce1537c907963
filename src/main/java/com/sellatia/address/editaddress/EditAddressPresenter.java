/*
 * Sends add, edit and delete requests through AddressHttp on behalf of an
 * EditAddressContract.View. Each method shows loading, binds the request to the view's lifecycle
 * and subscribes. Either outcome hides loading first; success then toasts and calls the matching
 * view callback, while an error response goes to ResponseCodeDeal. The only state is the view
 * passed in.
 */
package com.sellatia.address.editaddress;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.address.AddressConfig;
import com.sellatia.address.http.AddressHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;

public class EditAddressPresenter implements EditAddressContract.Presenter {
    private final EditAddressContract.View mView;
    public EditAddressPresenter(EditAddressContract.View view) {
        mView = view;
    }

    @Override
    public void addAddress(String phone, String receiver, String province, String city, String distrit, String detailStr, int isDefault) {
        mView.showCurLoading();
        // The new Object only supplies the type argument for getSelfLifeCycle; the activity does
        // not use its value.
        Object obj = new Object();
        // Adds the current user id from AddressConfig. Note that AddressHttp takes receiver before
        // phone, the reverse of this method's parameters.
        AddressHttp.addAddress(mView.getSelfLifeCycle(obj), AddressConfig.getUserId(), receiver, phone, province, city, distrit, detailStr, isDefault)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ToastUtils.showShort("添加成功");
                        mView.addAddressSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    @Override
    public void editAddress(String phone, String receiver, String province, String city, String distrit, String detailStr, int isDefault, long id) {
        mView.showCurLoading();
        Object obj = new Object();
        // id picks the address to update; the activity passes 0 when it parsed no address.
        AddressHttp.editAddress(mView.getSelfLifeCycle(obj), AddressConfig.getUserId(), receiver, phone, province, city, distrit, detailStr, isDefault, id)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ToastUtils.showShort("修改成功");
                        mView.editAddressSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    @Override
    public void delAddress(long id) {
        mView.showCurLoading();
        Object obj = new Object();
        // Deletion sends only the address id, with no user id.
        AddressHttp.delAddress(mView.getSelfLifeCycle(obj), id)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ToastUtils.showShort("删除成功");
                        mView.delAddressSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    /**
     * init and destroy do nothing; requests are ended through the view's lifecycle transformer
     * instead.
     */
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
