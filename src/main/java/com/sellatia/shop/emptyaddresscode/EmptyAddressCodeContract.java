package com.sellatia.shop.emptyaddresscode;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 接口协议类
 * 可以设定：
 * - View 提供的方法  -> 供 {@link EmptyAddressCodePresenter} 调用
 * - Presenter 提供的方法 -> 供 {@link EmptyAddressCodeActivity}调用
 */
public interface EmptyAddressCodeContract {

    /**
     * Methods the presenter may call on the screen. Loading calls are ignored once the activity is
     * finishing.
     */
    interface View extends BaseView {
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T clazz);
        void showCurLoading();
    }

    /**
     * Adds nothing beyond BasePresenter's init and destroy.
     */
    interface Presenter extends BasePresenter {

    }

}
