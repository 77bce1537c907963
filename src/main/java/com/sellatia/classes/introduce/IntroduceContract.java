/*
 * MVP contract for the batch introduction screen. IntroduceActivity implements View and creates an
 * IntroducePresenter as Presenter. After loadIntroduce, the activity's updateIntroduce reads the
 * presenter's index, signing and list getters to build its pages. A successful subPlan is reported
 * back through subSuc.
 */
package com.sellatia.classes.introduce;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;

public interface IntroduceContract {
    interface View extends BaseView {
        Presenter getPresenter();
        BaseActivity getSelf();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void setEmtpy(boolean isEmpty);
        void updateIntroduce();//更新介绍和开班信息
        void subSuc();//预约成功
        void showCurLoading();
        void disCurLoading();
    }

    interface Presenter extends BasePresenter {
        void loadIntroduce();//加载开班介绍信息
        void subPlan(int batchId);//预约报班
        int getObjectIngIndex();
        int getSubjectIngIndex();
        boolean isObjectSigning();
        boolean isSubjectSigning();
        ArrayList<IntroduceEntity> getObjectList();
        ArrayList<IntroduceEntity> getSubjectList();
        void openGoodsDetail(int batchId);
        void joinGroup();
    }
}
