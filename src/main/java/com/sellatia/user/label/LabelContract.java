/*
 * Pairs the label picker's view, which supplies a lifecycle transformer and loading toggles, with
 * a presenter that turns a JSON array into Label objects.
 */
package com.sellatia.user.label;

import com.google.gson.JsonArray;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface LabelContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();
    }

    interface Presenter extends BasePresenter {
        List<Label> readLabelList(JsonArray jsonArray, String key, String value);
    }
}
