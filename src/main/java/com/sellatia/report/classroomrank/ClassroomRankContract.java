/*
 * Pairs the ranking screen's view, which handles the loading display and request lifecycle
 * binding, with a presenter that adds nothing beyond BasePresenter.
 */
package com.sellatia.report.classroomrank;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ClassroomRankContract {
    interface View extends BaseView {

        void disCurLoading();//关闭当前动画


        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);//绑定生命周期

        void showCurLoading();
    }

    interface Presenter extends BasePresenter {

    }
}
