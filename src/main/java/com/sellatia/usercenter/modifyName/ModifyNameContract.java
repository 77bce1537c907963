/*
 * Contract between the nickname screen and its presenter. The View reports loading state and
 * success and supplies a lifecycle transformer for requests, while the Presenter exposes
 * updateName on top of its base lifecycle calls.
 */
package com.sellatia.usercenter.modifyName;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ModifyNameContract {
    interface View extends BaseView {
        /**
         * 修改成功。
         */
        void updateSuccess();

        void showCurLoading();

        void disCurLoading();

        <T>LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T downStream);
    }

    interface Presenter extends BasePresenter {
        /**
         * 修改昵称。
         */
        void updateName(String name);
    }
}
