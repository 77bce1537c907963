/*
 * Pairs the version-picker screen's view callbacks with the presenter's two requests: loading the
 * version list and adding a chosen version.
 */
package com.sellatia.plan.daytaskversion;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.version.VersionItem;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DayTaskVersionContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        /**
         * Called with the response data as received; the activity turns null into an empty list.
         */
        void updateDayTaskResult(List<VersionItem> itemList);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void switchTaskSuc();

        void preChooseVersion(VersionItem versionItem);

        void preVersion(VersionItem versionItem);

    }

    interface Presenter extends BasePresenter {
        void loadDayTask(int baseId, int vipId);

        void chooseAddVersionTask(int baseId,int vipId,int versionId, int courseId);
    }
}
