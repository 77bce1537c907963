/*
 * Fetches one page of the user's complaints for the id from UserRouterService and reports back to
 * the view. getComplain shows loading and sends the request bound to the view's lifetime. On
 * either outcome it hides loading first, then passes the rows to the view or hands the error
 * response to ResponseCodeDeal.
 */
package com.sellatia.help.complainlist;

import com.sellatia.help.http.HelpHttp;
import com.sellatia.help.http.complain.ComplainListResponse;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class ComplainListPresenter implements ComplainListContract.Presenter {

    private final ComplainListContract.View mView;

    public ComplainListPresenter(ComplainListContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getComplain(int row, int page) {
        mView.showCurLoading();
        // The new ComplainListResponse only fixes the type for getSelfLifeCycle, and the
        // transformer stops delivery once the activity is destroyed.
        HelpHttp.getComplain(mView.getSelfLifeCycle(new ComplainListResponse()), UserRouterService.getUserId(), row, page).subscribe(new ApiObserver<BaseResponse<ComplainListResponse>>() {
            @Override
            public void apiSuc(BaseResponse<ComplainListResponse> baseResponse) {
                mView.disCurLoading();
                // disCurLoading runs first, so the activity's loading flag is already cleared when
                // getComplainSuc updates the list.
                mView.getComplainSuc(baseResponse.getData().getList());
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                mView.disCurLoading();
                // getComplainSuc is not called on error, so the list and mPageNum stay as they
                // were and a later request asks for the same page.
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
    }
}
