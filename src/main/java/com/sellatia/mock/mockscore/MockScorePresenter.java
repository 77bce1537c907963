/*
 * Loads a paper's scores for the current user and passes them to the view. getMockScore shows
 * loading and sends the request bound to the view's lifecycle. On success or on API error, it
 * hides loading and then hands off either the data or the error response.
 */
package com.sellatia.mock.mockscore;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockGameScore;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class MockScorePresenter implements MockScoreContract.Presenter {

    private final MockScoreContract.View mView;

    public MockScorePresenter(MockScoreContract.View view) {
        // init and destroy below do no work; the presenter holds no state beyond this view.
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getMockScore(int id) {
        mView.showCurLoading();
        // The empty ArrayList only selects the type for getSelfLifeCycle. The user id comes from
        // UserRouterService and the paper id from the caller.
        MockHttp.mockScore(mView.getSelfLifeCycle(new ArrayList<MockGameScore>()), UserRouterService.getUserId(), id).subscribe(new ApiObserver<BaseResponse<List<MockGameScore>>>() {
            @Override
            public void apiSuc(BaseResponse<List<MockGameScore>> listBaseResponse) {
                mView.disCurLoading();
                // The data is passed on as received, null included; updateMockScore deals with
                // null or empty lists.
                mView.updateMockScore(listBaseResponse.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                // Error codes are left to ResponseCodeDeal, so this screen shows no error message
                // of its own.
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
    }
}
