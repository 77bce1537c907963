/*
 * Declares the two halves of the profile screen's MVP pair, both built on the shared BaseView and
 * BasePresenter contracts. The presenter starts the work. The view gives it an activity and a
 * context, shows and dismisses the loading indicator, and receives the results through its
 * callbacks.
 */
package com.sellatia.user.info;

import android.content.Context;
import android.graphics.Bitmap;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.wechat.BindWxMsgResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Contract between the profile screen and its presenter.
 */
public interface InfoContract {

    /**
     * Implemented by the screen, and getAct and getActContext give the presenter the activity and
     * context it works with.
     */
    interface View extends BaseView {
        BaseActivity getAct();

        Context getActContext();

        void showCurLoading();

        void disCurLoading();

        /**
         * Shows the cached profile again.
         */
        void updateView();

        void showSelectDialog(String key, String[] items);

        void openAlbum();

        void openCamera();

        void postProfileSuc(String type, String value);

        void bindWxInfo(BindWxMsgResp bindWxMsgResp);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }

    /**
     * Every method is void, so any result has to reach the screen through the View callbacks
     * above.
     */
    interface Presenter extends BasePresenter {
        void regToWx();

        void requestPermission();

        /**
         * Loads the choices of a profile field; they come back to the view under the action id.
         */
        void getBaseData(String type, String id);

        void postProfile(String key, String value);

        void postHeadImg(Bitmap bitmap);

        void postHeadUrl(String url);

        void userExamAndLearn();

        void getBindWxInfo();
    }
}
