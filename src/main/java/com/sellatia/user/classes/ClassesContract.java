/*
 * Contract between the classes screen and its presenter. loadBatchInfo starts the fetch, update
 * delivers the list with the server time, and getSelfLifeCycle gives the presenter a transformer
 * bound to the view's lifetime.
 */
package com.sellatia.user.classes;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.classes.ClassesItem;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * The user's class batches, with the server time the day counts are based on.
 */
public interface ClassesContract {

    interface View extends BaseView {
        void update(long current, List<ClassesItem> list);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }

    interface Presenter extends BasePresenter {
        void loadBatchInfo();
    }
}
