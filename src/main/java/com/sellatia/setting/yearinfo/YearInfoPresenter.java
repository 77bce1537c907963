/*
 * Keeps the last saved year base data as JSON text and turns it into a newest-first list of years
 * for the tab quick picks. Loading is handed to AppRouterService, and the result reaches the
 * activity and comes back through saveStudyBaseData. Uploading the chosen years drives the view's
 * loading state and closes the page on success.
 */
package com.sellatia.setting.yearinfo;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.http.SettingHttp;
import com.sellatia.setting.http.global.GlobalSettingRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class YearInfoPresenter implements YearInfoContract.Presenter {


    private final YearInfoContract.View mView;

    /**
     * Starts as an empty JSON array, so getBaseDataIntegerList returns an empty list before any
     * save.
     */
    private String mBaseData = "[]";

    public YearInfoPresenter(YearInfoContract.View mView) {
        this.mView = mView;
    }


    @Override
    public void init() {

    }

    @Override
    public void loadStudyBaseData(BaseActivity activity, String key) {
        AppRouterService.loadStudyBaseData(activity, key, "出题年份");
    }

    @Override
    public void saveStudyBaseData(String category, String jsonArray) {
        // This in-memory copy is what the tab quick picks read.
        mBaseData = jsonArray;
        UserRouterService.saveBaseData(category, jsonArray);

    }

    @Override
    public List<Integer> getBaseDataIntegerList() {
        List<Integer> list = new ArrayList<>();
        // A malformed entry stops the parsing, and the years read before it are kept.
        try {
            JSONArray array = new JSONArray(mBaseData);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                list.add(Integer.parseInt(array.getJSONObject(i).getString("content")));
            }
        } catch (Exception e) {
        }

        // Sorts in descending order: 2021, 2023, 2022 becomes 2023, 2022, 2021.
        Collections.sort(list, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2.compareTo(o1);
            }
        });

        return list;
    }

    @Override
    public void setGlobalSetting(List<Integer> topicYearList) {
        mView.showCurLoading();
        GlobalSettingRequest request = new GlobalSettingRequest(UserRouterService.getUserId());
        request.topicYear = topicYearList;
        // The new Object() argument only fixes the generic type of the lifecycle transformer.
        SettingHttp.setGlobalSetting(mView.getSelfLifeCycle(new Object()), request)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        AppRouterService.deleteLocalDrawTopicByCardId(0);
                        ToastUtils.showShort("修改出题年份成功");
                        mView.finishAct();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // On failure the page stays open, and the response is handed to
                        // ResponseCodeDeal.
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }


    @Override
    public void destroy() {

    }
}
