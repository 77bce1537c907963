/*
 * Declares the contract between the mock exam screen and its presenter: the presenter loads paged
 * mock lists and single games, and the view supplies lifecycle binding, loading indicators, the
 * current tab and receivers for banners and list pages.
 */
package com.sellatia.mock.mock;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.mock.http.list.ListResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface MockContract {
    public interface Presenter extends BasePresenter {
        void getMockList(int apiType, int pageNum, int pageRow);
        void getMockGame(int gameId);
    }

    public interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type);
        BaseActivity getSelfAct();
        void showCurLoading();
        void disCurLoading();
        int getCurTab();
        void refreshBanner(List<MokaoBean> list);
        void addMockList(int listType, boolean isRefresh, ListResp listResp);
        /**
         * Action string passed when opening the paper choice dialog from a mock row.
         */
        String MOCK_PAPER_CHOOSE_DIALOG_ACTION = "MOCK_PAPER_CHOOSE_DIALOG_ACTION";
    }
}
