/*
 * Declares both sides of the mock-game description screen. The presenter sends the game, share and
 * sign-up requests by game id. It answers through the view's loading pair and its dealMockSuc,
 * dealMockShare and signSuc callbacks, and it uses sec2HMS to turn milliseconds into display text.
 */
package com.sellatia.mock.mockdesc;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MockShare;
import com.sellatia.mock.http.MokaoBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Contract between the mock-game description screen and its presenter.
 */
public interface MockDescContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void initData();

        void loadImg();

        void refreshStatus();

        void dealStatus();

        void dealMockSuc(MokaoBean data);

        void dealMockShare(MockShare data);

        /**
         * gameStatus is the status the server returns after sign-up.
         */
        void signSuc(int gameStatus);

        boolean getDetail(MokaoBean mokaoBean, MokaoBean.Paper paper);
    }

    interface Presenter extends BasePresenter {
        void getMockGame(int gameId);

        void getMockShare(int gameId);

        void sign(int gameId);

        String sec2HMS(long time);
    }
}
