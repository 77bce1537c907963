/*
 * Loads the current user's addresses for AddressListContract.View. The view's loading indicator is
 * shown while the request runs, and on success the list is passed to dealAddressList.
 */
package com.sellatia.address.addresslist;

import com.sellatia.address.AddressConfig;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.address.http.AddressHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;

import java.util.ArrayList;
import java.util.List;

public class AddressListPresenter implements AddressListContract.Presenter {
    private final AddressListContract.View mView;

    public AddressListPresenter(AddressListContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void getAddress() {
        mView.showCurLoading();
        // The empty list only fixes the lifecycle transformer's type. The user id comes from
        // AddressConfig, which must be set before this call, or the request carries 0.
        AddressHttp.getAddressList(mView.getSelfLifeCycle(new ArrayList<>(0)), AddressConfig.getUserId())
                .subscribe(new ApiObserver<BaseResponse<List<AddressEntity>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<AddressEntity>> baseResponse) {
                        mView.disCurLoading();
                        List<AddressEntity> addressList = baseResponse.getData();
                        mView.dealAddressList(addressList);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });
    }
}
