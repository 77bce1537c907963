/*
 * Declares the two sides of the frame screen. The view shows and hides loading and supplies a
 * lifecycle binding for requests; the presenter submits the chosen frame.
 */
package com.sellatia.user.ring;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.badge.BadgeResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface RingContract {
    interface View extends BaseView {
        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type);
    }

    interface Presenter extends BasePresenter {
        /**
         * A null badge means no frame is chosen.
         */
        void setRing(BadgeResp badge);
    }
}
