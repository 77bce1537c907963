/*
 * Defines both sides of the global settings screen. View is what the presenter may call back on
 * the activity, and Presenter holds the actions the activity triggers from clicks. HttpSucCall is
 * the callback passed with a GlobalSettingRequest to the second setGlobalSetting.
 */
package com.sellatia.setting.globalset;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.setting.http.global.GlobalSettingRequest;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface GlobalSetContract {
    interface HttpSucCall{
        void suc();
    }

    interface View extends BaseView {
        void refreshView();

        void dealYearInfoAct();

        void disCurLoading();

        void showCurLoading();

        void updateTopicNumTv();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T info);
    }

    interface Presenter extends BasePresenter {
        void switchNightMode(int mode);

        void switchTextSize(int mode);

        void switchTopicExport(int position);

        void switchNoteExport(int position);

        void switchStudyMode(int position);

        void switchAutoRemoveError(boolean autoRemoveError);

        void switchAutoPage(int isAutoPage);

        void getGlobalSetting();

        /**
         * The int form takes only a topic limit; the other overload sends a full request together
         * with an HttpSucCall.
         */
        void setGlobalSetting(int topicLimit);

        void setGlobalSetting(GlobalSettingRequest settingRequest, HttpSucCall suc);

        boolean dealIsUseHttps();
    }
}
