/*
 * Defines the MVP contract for the mock-history screen. The presenter loads paged mock lists and
 * per-paper history, and it reports each outcome back through addMockList or
 * updatePaperHistoryList with a success flag. The view supplies the loading indicator, the request
 * lifecycle and its hosting activity.
 */
package com.sellatia.mock.mockmy;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.mock.http.PracticeHistory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface MockMyContract {
    interface View extends BaseView {
        /**
         * The action name under which MockMyActivity receives sub-exam status. The payload map
         * carries "gameType", plus the JSON text keyed by this same name.
         */
        String GET_SUB_EXAM_STATUS_ACTION = "GET_SUB_EXAM_STATUS_ACTION";

        void addMockList(int type, boolean isSuc, List<MyMokaoBean> list);
        void updatePaperHistoryList(int gameType, MyMokaoBean mokao, MyMokaoBean.ExamIdsBean paper, boolean isSuc, List<PracticeHistory.ListBean> list);

        void showCurLoading();
        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T o);

        BaseActivity getSelfAct();
    }

    interface Presenter extends BasePresenter {
        void getMyMock(int type, int page, int pageSize);
        void getPaperHistory(int gameType, MyMokaoBean mokao, MyMokaoBean.ExamIdsBean paper);
    }
}
