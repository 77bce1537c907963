/*
 * Sends global-setting writes and reads over the network and returns each outcome to the calling
 * activity through its commonAction(action, map) callback. A write copies every entry of the
 * caller's map into one request. A read fetches the settings and picks out only the requested
 * keys. Both subscriptions are bound to the activity's DESTROY event, so results stop once it is
 * destroyed. Failures go to the shared response-code handler and never reach commonAction.
 */
package com.sellatia.setting.impl;

import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.setting.http.SettingHttp;
import com.sellatia.setting.http.global.GetGlobalSettingResponse;
import com.sellatia.setting.http.global.GlobalSettingRequest;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CompontSettingHttp {
    /**
     * 添加loading动画
     */
    private static void addLoading(final BaseActivity activity) {
        // The overlay is touched only on a live activity; a finishing or destroyed one returns
        // here without error.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.addLoading();
    }

    /**
     * 取消loading动画
     */
    private static void removeLoading(final BaseActivity activity) {
        // Uses the same guard as addLoading, so a response that arrives after the screen closes
        // does no UI work.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.removeLoading();
    }

    /**
     * No loading overlay is shown for writes, unlike getGlobalSetting. On success the activity
     * receives the action flag plus every submitted entry.
     */
    public static void setGlobalSetting(final BaseActivity activity,
                                        final String action,
                                        final int userId, final HashMap<String, Object> content) {
        GlobalSettingRequest request = new GlobalSettingRequest(userId);
        // Each pair from content becomes one key/value on the request; an empty map sends a
        // request carrying only the user id.
        Iterator<Map.Entry<String, Object>> entries = content.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            request.setKeyValue(entry.getKey(), entry.getValue());
        }

        SettingHttp.setGlobalSetting(activity.bindUntilEvent(ActivityEvent.DESTROY), request)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        // Holds action→true, then the submitted entries. Because putAll runs
                        // second, a content key equal to action would overwrite the true flag.
                        HashMap<String, Object> map = new HashMap<>(1);
                        map.put(action, true);
                        map.putAll(content);
                        // The value must be an Integer: any other type makes the cast throw, and
                        // commonAction is then never called.
                        if (content.get("modeIsLaw") != null) {
                            //修改法律出题配置
                            int modeIsLaw = (int) content.get("modeIsLaw");
                            AppRouterService.changeModeIsLaw(modeIsLaw);
                        }
                        // The activity's @CommonActions handler for this action receives the map;
                        // RangActivity uses it to close the page.
                        activity.commonAction(action, map);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    /**
     * Shows the overlay before the request; both callbacks remove it, so it clears whether the
     * call succeeds or fails.
     */
    public static void getGlobalSetting(final BaseActivity activity,
                                        final String action,
                                        final String... keys) {
        addLoading(activity);
        SettingHttp.getGlobalSetting(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiObserver<BaseResponse<GetGlobalSettingResponse>>() {
            @Override
            public void apiSuc(BaseResponse<GetGlobalSettingResponse> getGlobalSettingResponseBaseResponse) {
                removeLoading(activity);
                HashMap<String, Object> map = new HashMap<>();
                // When the response carries no data, the activity still gets commonAction with an
                // empty map.
                if (getGlobalSettingResponseBaseResponse.getData() != null) {

                    if (keys != null) {
                        for (String s : keys) {
                            // Each requested key maps to whatever getKeyValue returns for it, so
                            // the activity reads results by the same key names it passed in.
                            map.put(s, getGlobalSettingResponseBaseResponse.getData().getKeyValue(s));
                        }
                    }
                }
                activity.commonAction(action, map);
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                removeLoading(activity);
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
    }
}
