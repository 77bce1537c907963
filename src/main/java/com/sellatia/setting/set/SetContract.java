/*
 * Declares the contract between the settings screen and its presenter. View exposes the label,
 * loading, lifecycle and context hooks that the presenter calls, and Presenter exposes the stored
 * area names, area-change handling and logout that the screen calls.
 */
package com.sellatia.setting.set;

import android.content.Context;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;

public interface SetContract {
    public interface View extends BaseView {
        /**
         * Keys under which the screen puts the picker's province, city and district JSON strings
         * for dealCityChoose.
         */
        String CITY_CHOOSE_DIALOG_KEY_PROVINCE = "CITY_CHOOSE_DIALOG_KEY_PROVINCE";
        String CITY_CHOOSE_DIALOG_KEY_CITY = "CITY_CHOOSE_DIALOG_KEY_CITY";
        String CITY_CHOOSE_DIALOG_KEY_DISTRINT = "CITY_CHOOSE_DIALOG_KEY_DISTRINT";

        void updateExamAreaHintTv(String hint);
        void updateExamAreaTv(String hint);

        void showCurLoading();
        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        Context getActContext();
    }


    public interface Presenter extends BasePresenter {
        String getProvinceName();
        String getTargetSchool();
        String getCityName();
        String getDistrictName();

        void dealCityChoose(HashMap<String, Object> params);
        void updateMockProvince(int pid, int cid, int did, String pName, String cName, String dName);

        void loginoutSuc();
    }

}
