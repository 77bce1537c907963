/*
 * Defines the MVP contract for the mock-game screen. The presenter loads a game by type and
 * formats durations, then hands the result back through dealLoadMokao while it toggles the view's
 * loading indicator. The view supplies the lifecycle transformer that bounds each request.
 */
package com.sellatia.mock.mockgame;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MokaoBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MockGameContract {
    interface View extends BaseView {

        void initData();
        void preGetMock();
        boolean getDetail(MokaoBean mokaoBean, MokaoBean.Paper curPaper);

        /**
         * An action name constant, shared through the View interface.
         */
        String MOCK_PAPER_CHOOSE_DIALOG_ACTION = "MOCK_PAPER_CHOOSE_DIALOG_ACTION";

        void dealLoadMokao(MokaoBean mokaoBean);
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T o);

        void showCurLoading();
        void disCurLoading();

        void dealStatus();
        void refreshStatus();
    }

    interface Presenter extends BasePresenter {
        void getMockGame(int gameType);
        String sec2HMS(long time);
    }
}
