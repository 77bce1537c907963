/*
 * Declares how the complaint list screen and its presenter talk. The presenter fetches pages
 * through getComplain. The view gets loading show and hide calls, the page's rows through
 * getComplainSuc, and supplies a lifecycle transformer for the request.
 */
package com.sellatia.help.complainlist;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.help.complain.ComplainBean;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface ComplainListContract {
    interface View extends BaseView {
        void disCurLoading();

        void getComplainSuc(List<ComplainBean> complainList);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void preGetComplain();

        void showCurLoading();
    }

    interface Presenter extends BasePresenter {
        /**
         * row is the page size and page is the 1-based page number, both passed in by
         * ComplainListActivity.
         */
        void getComplain(int row, int page);
    }
}
