/*
 * Contract between the score screen and its presenter. The presenter fetches scores by paper id.
 * The view controls the loading indicator, supplies a lifecycle transformer for requests and
 * receives the resulting list.
 */
package com.sellatia.mock.mockscore;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MockGameScore;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface MockScoreContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void initData();

        void updateMockScore(List<MockGameScore> mockGameScores);
    }

    interface Presenter extends BasePresenter {
        void getMockScore(int id);
    }
}
