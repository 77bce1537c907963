/*
 * Defines the range screen's view and presenter roles plus the two action names that route network
 * results to the activity's @CommonActions handlers. The presenter starts reads and writes; the
 * view supplies itself and its lifecycle and redraws the selection.
 */
package com.sellatia.setting.rang;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface RangContract {

    /**
     * 获取全局设置
     */
    String ACTION_SETTING_GET_GLOBAL_SET = "ACTION_SETTING_GET_GLOBAL_SET";
    /**
     * 设置全局设置
     */
    String ACTION_SETTING_POST_GLOBAL_SET = "ACTION_SETTING_POST_GLOBAL_SET";

    /**
     * Lets the presenter reach the activity, its DESTROY-bound lifecycle and the loading overlay
     * without depending on the concrete class.
     */
    interface View extends BaseView {
        BaseActivity getSelf();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void showCurLoading();

        void disCurLoading();

        /**
         * select is expected to be 1, 2 or 3.
         */
        void updateSelect(int select);
    }

    /**
     * Both calls return at once; results come back through the action names above.
     */
    interface Presenter extends BasePresenter {
        /**
         * 请求用户选择信息
         */
        void loadUserLaw();

        /**
         * 保存用户选择信息
         */
        void postSetUserLaw(int type);
    }
}
