/*
 * Fetches diary pages for the current user and passes each outcome back to the view. Each request
 * is bound to the view's lifecycle through getSelfLifeCycle. On success the view gets the response
 * data, and on error it gets null before the shared error handling runs.
 */
package com.sellatia.main.diary;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.diary.DiaryListResp;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class DiaryPresenter implements DiaryContract.Presenter {

    private final DiaryContract.View mView;

    public DiaryPresenter(DiaryContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void diaryList(int pageNum, int pageRow) {
        // The DiaryListResp passed here only fixes the generic type of the transformer; the
        // activity does not read it.
        MainHttp.diaryList(mView.getSelfLifeCycle(new DiaryListResp()), UserRouterService.getUserId(), pageNum, pageRow).subscribe(new ApiObserver<BaseResponse<DiaryListResp>>() {
            @Override
            public void apiSuc(BaseResponse<DiaryListResp> diaryBeanBaseResponse) {
                mView.diaryListResult(diaryBeanBaseResponse.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                // Null is the view's signal to close the refresh header and clear isLoading, so
                // that a later scroll or refresh can try again.
                mView.diaryListResult(null);
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
    }
}
