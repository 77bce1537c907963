/*
 * Pairs the rank screen's view and presenter: the presenter fetches ranks by rank type and contest
 * id, and the view handles loading state, request lifecycle binding, delivered results and share
 * button visibility.
 */
package com.sellatia.mock.mockrank;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MockGameRank;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MockRankContract {

    interface View extends BaseView {
        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void loadRandSuc(int rankType, MockGameRank mockGameRank);
        void setShare(boolean isShowShare);
    }

    interface Presenter extends BasePresenter {
        void getMockGameRank(int rankType,int gameId);
    }

}
