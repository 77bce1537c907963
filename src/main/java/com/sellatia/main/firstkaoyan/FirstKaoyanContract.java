/*
 * Declares the contract between the view and the presenter. The presenter posts a mode value,
 * posts the user's selections and loads topic categories. It reports back through the view's
 * loading, result and category callbacks. The two action strings are passed by the presenter as
 * tags on its settings post and its profile post.
 */
package com.sellatia.main.firstkaoyan;

import android.widget.ImageView;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.TopicCategory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface FirstKaoyanContract {

    String ACTION_KAOYAN_POST_GLOBAL_SET = "ACTION_KAOYAN_POST_GLOBAL_SET";

    String ACTION_KAOYAN_POST_PROFILE_SET = "ACTION_KAOYAN_POST_PROFILE_SET";

    interface View extends BaseView {

        void switchPage(int type);

        BaseActivity getSelf();

        void updateChoose(ImageView imageview, boolean bool);

        /**
         * The presenter passes null here when the request fails.
         */
        void topicCategory(List<TopicCategory> data);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /**
         * Receives true when the selection post succeeds and false when it fails.
         */
        void updatePostSuc(boolean bool);
    }

    interface Presenter extends BasePresenter {

        void postLawGlobal(int type);

        void postUserReference(List<Integer> selectd);

        void getTopicCategory();
    }
}
