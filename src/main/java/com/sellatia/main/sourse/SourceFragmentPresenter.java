/*
 * Fetches the resource tab titles for a SourceFragmentContract.View and hands them back to it.
 * loadTitle shows loading, sends the user id only when a user is logged in, binds the request to
 * the view's lifecycle, and on success or error hides loading before either updating the titles or
 * passing the error to ResponseCodeDeal. init and destroy only log and time their calls.
 */
package com.sellatia.main.sourse;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.bean.SourceTitleResp;
import com.sellatia.main.http.MainHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class SourceFragmentPresenter implements SourceFragmentContract.Presenter {

    private final SourceFragmentContract.View mView;

    public SourceFragmentPresenter(SourceFragmentContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        LogSaveManager.getInstance().record(4, "/SourceFragmentPresenter", "method:init");
        MonitorTime.start();
        
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragmentPresenter", "method:init");
    }

    @Override
    public void destroy() {
        LogSaveManager.getInstance().record(4, "/SourceFragmentPresenter", "method:destroy");
        MonitorTime.start();
        
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragmentPresenter", "method:destroy");
    }

    @Override
    public void loadTitle() {
        LogSaveManager.getInstance().record(4, "/SourceFragmentPresenter", "method:loadTitle");
        MonitorTime.start();
        
        mView.showCurLoading();
        // Stays null for a guest, so the request goes out without a user id.
        Integer userId = null;
        if (UserRouterService.isUserLogin()) {
            userId = UserRouterService.getUserId();
        }
        // The empty list only fixes the transformer's type parameter; the view's transformer ends
        // the stream once its view is destroyed.
        MainHttp.getSourceTitle(mView.getSelfLifeCycle(new ArrayList<>(0)), userId)
                .subscribe(new ApiObserver<BaseResponse<List<SourceTitleResp>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<SourceTitleResp>> t) {
                        mView.disCurLoading();
                        // getData may be null; updateTitle treats null like an empty list and
                        // keeps the current pages.
                        mView.updateTitle(t.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> t) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(t);
                    }
                });
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragmentPresenter", "method:loadTitle");
    }
}
