/*
 * Defines the link between the diary list screen and its presenter: the presenter fetches a page
 * by number and size, and the view receives the result, shows or hides loading and supplies a
 * lifecycle transformer for requests.
 */
package com.sellatia.main.diary;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.http.diary.DiaryListResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface DiaryContract {
    interface Presenter extends BasePresenter {
        void diaryList(int pageNum, int pageRow);
    }

    interface View extends BaseView {
        void diaryListResult(DiaryListResp resp);

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type);

        void showCurLoading();
    }
}
