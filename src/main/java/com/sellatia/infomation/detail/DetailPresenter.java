/*
 * Loads one article detail over HTTP and forwards it to the view, showing loading first but
 * dismissing it itself only on error.
 */
package com.sellatia.infomation.detail;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.infomation.http.InfomationHttp;
import com.sellatia.infomation.http.detail.InfomationDetailResp;

public class DetailPresenter implements DetailContract.Presenter {
    private final DetailContract.View mView;

    public DetailPresenter(DetailContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void init() {
    }

    @Override
    public void loadDetail(int infoId) {

        mView.showCurLoading();
        // The empty response object only fixes the generic type of the lifecycle transformer.
        InfomationHttp.infomation(mView.getSelfLifeCycle(new InfomationDetailResp()), infoId).
                subscribe(new ApiObserver<BaseResponse<InfomationDetailResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<InfomationDetailResp> resp) {
                        // On success, loading stays visible; the view removes it once the web page
                        // has reported its height.
                        mView.updateView(resp.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                        mView.disCurLoading();
                        // Passes the failed response to the shared response-code handler after
                        // loading is dismissed.
                        ResponseCodeDeal.dealHttpResponse(resp);
                    }
                });
    }
}
