/*
 * MVP contract for the plan settings screen. The view shows dialogs, the loading state and the
 * saved plan values, and the presenter saves a new topic setting.
 */
package com.sellatia.recite.setplan;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface SetPlanContract {

    interface View extends BaseView  {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type);

        void removeAlarmClock(String time);

        void addAlarmClock(String time, int hour, int minute);

        void updateAlarmOpen(boolean isOpen);

        void showTopicDialog();

        void showTimeDialog();

        /**
         * Receives the values just saved, echoed back by the presenter.
         */
        void updateTopicNum(Integer topicNum,Integer hasNew, List<Integer> weights);

        void updateMajor(List<Integer> weights);

        void updateOutline(Integer num);

        void updateNotifyTime(long time);

        void showCurLoading();

        void disCurLoading();

    }

    interface Presenter extends BasePresenter {
        void setReciteTopic(Integer number, int lawType, Integer hasNew, List<Integer> weights);
    }
}
