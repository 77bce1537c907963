/*
 * Fetches the current user's class batches for the current app type. It then hands the response's
 * current time and the batch list to the view's update method, while failed responses go to
 * ResponseCodeDeal. init and destroy do nothing.
 */
package com.sellatia.user.classes;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.classes.ClassesItem;

import java.util.ArrayList;
import java.util.List;

public class ClassesPresenter implements ClassesContract.Presenter {
    private final ClassesContract.View mView;

    public ClassesPresenter(ClassesContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadBatchInfo() {
        ApiObserver<BaseResponse<List<ClassesItem>>> observer = new ApiObserver<BaseResponse<List<ClassesItem>>>() {
            @Override
            public void apiSuc(BaseResponse<List<ClassesItem>> response) {
                // The response's current time is passed together with the batch list, so the view
                // gets both in a single update call.
                mView.update(response.getCurrent(), response.getData());

            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        };
        // The request is scoped through the view's getSelfLifeCycle and keyed by the current user
        // id and app type.
        UserHttp.selectUserBatch(mView.getSelfLifeCycle(new ArrayList<>(0)), UserRouterService.getUserId(),AppRouterService.getCurAppType()).subscribe(observer);
    }
}
