/*
 * Splits the year page into two parts. The Presenter loads, caches and uploads year data. The View
 * shows loading, refreshes the grid, highlights tabs and closes the page.
 */
package com.sellatia.setting.yearinfo;

import android.widget.TextView;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import org.json.JSONArray;

public interface  YearInfoContract {

    interface Presenter extends BasePresenter {
        /**
         * key is the action name under which the loaded result is delivered back.
         */
        void loadStudyBaseData(BaseActivity activity, String key);

        void saveStudyBaseData(String category, String jsonArray);

        List<Integer> getBaseDataIntegerList();

        void setGlobalSetting(List<Integer> topicYearList);
    }


    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T response);

        void disCurLoading();

        void showCurLoading();

        void updateAdapter(JSONArray array);

        /**
         * size must not exceed list.size().
         */
        void updateAdapter(List<Integer> list,int size);

        void finishAct();

        void updateTabState(TextView view);
    }

}
