/*
 * Pairs the search presenter with its view: the presenter calls showCurLoading before a request,
 * calls disCurLoading on every reply, and then calls updateResultList if the reply still counts.
 * getSelfLifeCycle gives the presenter a transformer that binds the request to the view's
 * lifecycle; its argument only lets the caller fix T.
 */
package com.sellatia.course.search;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.course.http.CourseEntity;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Course search screen contract: the presenter searches the user's courses by name page by page,
 * and the view shows loading and the results.
 */
public interface SearchContract {
    interface Presenter extends BasePresenter {
        /**
         * Each call replaces the current keyword, so only the newest search's reply reaches the
         * view.
         */
        void seach(String keyword, int pageNum, int pageSize);

        /**
         * Stops results of the search in flight from reaching the view.
         */
        void cancel();
    }

    interface View extends BaseView {
        void preSearch(String keyWord);

        void showCurLoading();

        void disCurLoading();

        void updateControlText(String text);

        /**
         * Receives null both for an empty reply body and for a failed request.
         */
        void updateResultList(List<CourseEntity> entities);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }
}
