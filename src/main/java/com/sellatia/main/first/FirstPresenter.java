/*
 * Sends the user's chosen topic and subject, and fetches topic categories by keyword, showing the
 * view's loading indicator for the length of each request. Each request is tied to the view's
 * lifecycle through getSelfLifeCycle, and both callbacks hide the indicator. Errors also go to
 * ResponseCodeDeal for shared handling.
 */
package com.sellatia.main.first;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.main.http.MainHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class FirstPresenter implements FirstContract.Presenter {

    private final FirstContract.View mView;

    public FirstPresenter(FirstContract.View view){
        this.mView = view;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void init() {

    }

    @Override
    public void postUserReference(int topicId,String subject) {
        mView.showCurLoading();
        // The empty String only fixes the type parameter of getSelfLifeCycle; the user id is read
        // from the user router service at call time.
        MainHttp.postUserReference(mView.<String>getSelfLifeCycle(new String()), UserRouterService.getUserId(),topicId,subject).subscribe(new ApiObserver<BaseResponse<String>>() {
            @Override
            public void apiSuc(BaseResponse<String> data) {
                mView.disCurLoading();
                mView.postReferenceSuc(true);
            }

            @Override
            public void apiError(BaseResponse<Object> obj) {
                // Reports failure before hiding the loading indicator, the reverse of the success
                // order, then passes the error body to the shared handler.
                mView.postReferenceSuc(false);
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(obj);
            }
        });
    }

    @Override
    public void getTopicCategory(String keyword) {
        mView.showCurLoading();
        MainHttp.getTopicCategory(mView.<List<TopicCategory>>getSelfLifeCycle(new ArrayList<TopicCategory>(0)),keyword).subscribe(new ApiObserver<BaseResponse<List<TopicCategory>>>() {
            @Override
            public void apiSuc(BaseResponse<List<TopicCategory>> data) {
                mView.disCurLoading();

                // The list is passed on as returned, so a null data field reaches the view
                // unchanged.
                mView.topicCategory(data.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> obj) {
                mView.disCurLoading();
                // On error the view's topicCategory is not called, so whatever list it showed
                // before stays in place.
                ResponseCodeDeal.dealHttpResponse(obj);
            }
        });
    }

}
