/*
 * Each call records its keyword in mKeyword, and each reply compares its own keyword with that
 * field and checks mIsCancel before touching the result list. Loading is shown when a search
 * starts and hidden on every reply, including replies that are then dropped. Both fields are
 * shared by all in-flight requests, so only the latest search decides what the view shows.
 */
package com.sellatia.course.search;

import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.http.search.CourseSearchResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * Searches the user's courses by name. A reply is shown only if it still matches the latest
 * keyword and no cancel came after the search started.
 */
public class SearchPresenter implements SearchContract.Presenter {

    private final SearchContract.View mView;
    private String mKeyword = "";
    private boolean mIsCancel = false;

    public SearchPresenter(SearchContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void seach(final String key, int pageNum, int pageSize) {
        mView.showCurLoading();
        // A new search clears any earlier cancel, so cancel only affects searches that have
        // already started.
        mIsCancel = false;
        mKeyword = key;
        CourseHttp.seachCourseList(mView.getSelfLifeCycle(new CourseSearchResp()), key, UserRouterService.getUserId(), pageNum, pageSize, null)
                .subscribe(new ApiObserver<BaseResponse<CourseSearchResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<CourseSearchResp> resp) {
                        mView.disCurLoading();
                        // Example: seach("a") then seach("ab"); the reply for "a" finds mKeyword
                        // "ab" and is dropped, and only the "ab" reply updates the list.
                        if (key.equals(mKeyword) && !mIsCancel) {
                            mView.updateResultList(resp.getData() == null ? null : resp.getData().list);
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                        mView.disCurLoading();
                        // The error code is handled before the view update, whether or not the
                        // reply is still current.
                        ResponseCodeDeal.dealHttpResponse(resp);
                        if (key.equals(mKeyword) && !mIsCancel) {
                            mView.updateResultList(null);
                        }
                    }
                });
    }

    @Override
    public void cancel() {
        mIsCancel = true;
    }
}
