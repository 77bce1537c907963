/*
 * Defines the MVP contract for the user profile screen. The View shows loading, renders user info
 * and label results, and supplies a request lifecycle transformer. The Presenter loads user info
 * and labels and posts a chosen label.
 */
package com.sellatia.user.user;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.label.LabelResp;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface UserContract {
    interface View extends BaseView {
        void jumpLabelAct(List<LabelResp> labelRespList,String curLabel);
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T returnData);
        void showCurLoading();
        void disCurLoading();
        void refreshUi(FormUserInfoResp formUserInfoResp);
        void setUserLabel(LabelResp labelResp);
        BaseActivity getAct();
    }

    interface Presenter extends BasePresenter {
        void getLabel(String curLabel);
        void getFormUserInfo(int type);
        void chooseLabel(int labelId);
        void postUserLabel(LabelResp labelResp);
        FormUserInfoResp getFormUserInfoRespEntity();
    }
}
