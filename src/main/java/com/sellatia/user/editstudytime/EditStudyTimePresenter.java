/*
 * Runs both network calls for the screen, each for the current user id. loadDefaultTime fetches
 * the allowed durations for a batch, and postTime saves the chosen one. Each call shows loading
 * first and hides it on either outcome, then passes data to the view or hands the error to
 * ResponseCodeDeal. Requests use the view's lifecycle transformer, so they stop when the activity
 * is destroyed.
 */
package com.sellatia.user.editstudytime;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;

import java.util.ArrayList;
import java.util.List;

public class EditStudyTimePresenter implements EditStudyTimeContract.Presenter {

    private final EditStudyTimeContract.View mView;

    public EditStudyTimePresenter(EditStudyTimeContract.View view){
        this.mView = view;
    }


    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadDefaultTime(int batchId) {
        mView.showCurLoading();
        // The empty list only fixes the generic type of the lifecycle transformer and is not sent
        // anywhere.
        UserHttp.getStudyTimeWithBath(mView.getSelfLifeCycle(new ArrayList<Integer>(0)), UserRouterService.getUserId(),batchId)
                .subscribe(new ApiObserver<BaseResponse<List<Integer>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<Integer>> res) {
                        mView.disCurLoading();
                        mView.updateDefaultTime(res.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }

    @Override
    public void postTime(final int min,int batchId) {
        mView.showCurLoading();
        UserHttp.updateUserLearnTime(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(),batchId, min)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> res) {
                        mView.disCurLoading();
                        // Reports the value this call sent, captured through the final min, not
                        // anything read from the response.
                        mView.postTimeSuc(min);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });

    }
}
