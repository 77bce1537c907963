/*
 * Implements the presenter by turning view requests into router or HTTP calls and feeding the
 * results back to the view. Every request first shows loading. The two HTTP calls hide loading in
 * both their success and error callbacks. postLawGlobal hands its work to router services and
 * never hides loading itself. The HTTP calls are tied to the view's lifecycle through
 * getSelfLifeCycle. init and destroy do nothing.
 */
package com.sellatia.main.firstkaoyan;

import android.text.TextUtils;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.main.http.MainHttp;
import com.sellatia.routercore.moduleservice.SettingRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstKaoyanPresenter implements FirstKaoyanContract.Presenter {

    private final FirstKaoyanContract.View mView;

    public FirstKaoyanPresenter(FirstKaoyanContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void postLawGlobal(int type) {
        mView.showCurLoading();
        HashMap<String, Object> value = new HashMap<>(1);
        value.put("modeIsLaw", type);
        SettingRouterService.setGlobal(mView.getSelf(), FirstKaoyanContract.ACTION_KAOYAN_POST_GLOBAL_SET, UserRouterService.getUserId(), value);

        HashMap<String, String> pValue = new HashMap<>(1);
        if (type == 1) {
            pValue.put("infoIsLaw", "法学");
        } else {
            pValue.put("infoIsLaw", "非法学");
        }
        UserRouterService.postProfile(mView.getSelf(), FirstKaoyanContract.ACTION_KAOYAN_POST_PROFILE_SET, pValue);
    }

    @Override
    public void postUserReference(List<Integer> selectd) {
        String s = "";
        // A null list is treated as empty, which leaves s empty.
        if (selectd == null) {
            selectd = new ArrayList<>(0);
        }
        for (Integer i : selectd) {
            s += (i + ",");
        }
        if (s.length() > 0 && s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }
        // Type stays 0 and the list argument is sent as null when nothing was selected; it becomes
        // 3 when at least one id was selected.
        int type = 0;
        if (!TextUtils.isEmpty(s)) {
            type = 3;
        }
        mView.showCurLoading();
        // The empty-string argument only fixes the generic type as String, so the transformer
        // matches BaseResponse<String>.
        MainHttp.postUserReference(mView.getSelfLifeCycle(""), UserRouterService.getUserId(), type, TextUtils.isEmpty(s) ? null : s)
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiSuc(BaseResponse<String> firstResponse) {
                        mView.disCurLoading();
                        mView.updatePostSuc(true);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> firstResponse) {
                        // On error the failure is reported before loading is dismissed, and then
                        // the shared response handler deals with the code.
                        mView.updatePostSuc(false);
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(firstResponse);
                    }
                });
    }

    @Override
    public void getTopicCategory() {
        mView.showCurLoading();
        // The empty list only fixes the transformer's generic type as a list, matching the
        // category response.
        MainHttp.getTopicCategory(mView.getSelfLifeCycle(new ArrayList<>(0)), "2")
                .subscribe(new ApiObserver<BaseResponse<List<TopicCategory>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<TopicCategory>> firstResponse) {
                        mView.disCurLoading();
                        mView.topicCategory(firstResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> firstResponse) {
                        mView.disCurLoading();
                        // Sending null tells the view that loading failed, so topicCategory must
                        // accept null.
                        mView.topicCategory(null);
                        ResponseCodeDeal.dealHttpResponse(firstResponse);
                    }
                });
    }
}
