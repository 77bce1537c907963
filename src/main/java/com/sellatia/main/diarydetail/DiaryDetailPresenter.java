/*
 * Runs the detail screen's requests through MainHttp and reports each result back to the view.
 * loadData shows the loading overlay, then asks for one diary per page for the current user. On
 * success it hands the single entry and total count to updateDiary; an empty result or an error
 * passes null and -1 instead. diaryDel forwards the server's boolean, or false on error. Error
 * responses are also passed to ResponseCodeDeal.
 */
package com.sellatia.main.diarydetail;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.diary.DiaryListResp;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class DiaryDetailPresenter implements DiaryDetailContract.Presenter {
    private final DiaryDetailContract.View mView;

    public DiaryDetailPresenter(DiaryDetailContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void diaryDel(int diaryId) {
        // The Boolean argument only selects the transformer's type parameter, so the request is
        // cut off when the view is destroyed.
        MainHttp.diaryDelete(mView.getSelfLifeCycle((Boolean) false),diaryId)
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void apiSuc(BaseResponse<Boolean> booleanBaseResponse) {
                        mView.diaryDelSuc(booleanBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.diaryDelSuc(false);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void loadData(int pageNum) {
        mView.showCurLoading();
        // A page size of 1 makes pageNum the 1-based index of a single diary, and totalCount the
        // number of diaries.
        MainHttp.diaryList(mView.getSelfLifeCycle(new DiaryListResp()), UserRouterService.getUserId(), pageNum, 1)
                .subscribe(new ApiObserver<BaseResponse<DiaryListResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<DiaryListResp> response) {
                        mView.disCurLoading();
                        if (response.getData() == null || response.getData().getList().isEmpty()) {
                            mView.updateDiary(null,-1);
                        }else{
                            mView.updateDiary(response.getData().getList().get(0),response.getData().getTotalCount());
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // Sends null and -1 so the view keeps its previous count and shows its
                        // failure text.
                        mView.updateDiary(null,-1);
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
