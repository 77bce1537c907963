/*
 * Declares both sides of a screen's model-view-presenter pair: the presenter issues the network
 * calls and reports back through the view's loading, result and category callbacks.
 */
package com.sellatia.main.first;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.TopicCategory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface FirstContract {

    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        /**
         * Receives true when the reference post succeeded and false when an error was reported.
         */
        void postReferenceSuc(boolean isSuc);

        void topicCategory(List<TopicCategory> data);
    }

    interface Presenter extends BasePresenter {
        void postUserReference(int topicId, String subject);
        void getTopicCategory(String keyword);
    }
}
