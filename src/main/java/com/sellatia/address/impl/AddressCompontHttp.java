/*
 * Connects AddressHttp calls to activity UI. The list loaders show a loading indicator, bind the
 * request to the activity's DESTROY event, and pass the result as a JSON string to
 * BaseActivity.commonAction keyed by the caller's action name. getDefaultAddress shows no loader
 * and instead hands the first returned address to a callback. On failure, every path hands the
 * response to ResponseCodeDeal.
 */
package com.sellatia.address.impl;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.AddressConfig;
import com.sellatia.address.callback.AddressCallback;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.address.http.AddressHttp;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 收获地址相关接口服务提供
 */
public class AddressCompontHttp {
    /**
     * 添加loading
     *
     * @param activity
     */
    private static void addLoading(BaseActivity activity) {
        // This skips a null, finishing or destroyed activity, so the loading UI is never touched
        // on a dead screen.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.addLoading();
    }

    /**
     * 移除loading
     *
     * @param activity
     */
    private static void removeLoading(BaseActivity activity) {
        // Uses the same guard as addLoading, so a removal after the activity is destroyed does
        // nothing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.removeLoading();
    }


    /**
     * 获取地址列表
     */
    public static void loadAddressList(final BaseActivity activity, final String action) {
        // The loader is shown before the request. Both apiSuc and apiError remove it, so it does
        // not stay up after the call ends either way.
        addLoading(activity);

        // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so late
        // responses do not reach it.
        AddressHttp.getAddressList(activity.bindUntilEvent(ActivityEvent.DESTROY),
                AddressConfig.getUserId())
                .subscribe(new ApiObserver<BaseResponse<List<AddressEntity>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<AddressEntity>> response) {
                        removeLoading(activity);
                        HashMap<String, Object> map = new HashMap<>(0);
                        // The address list is serialised with Gson into a JSON string stored under
                        // the action key. The same action string then names the command given to
                        // commonAction.
                        map.put(action, GsonUtils.toJson(response.getData()));
                        activity.commonAction(action, map);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        removeLoading(activity);
                        // Error handling is delegated to ResponseCodeDeal, and the activity
                        // receives no commonAction call.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });

    }


    /**
     * @param activity
     * @param action
     * @param otherJson json类型参数 additionalParam
     */
    public static void loadAddressList(final BaseActivity activity, final String action, final String otherJson) {
        addLoading(activity);

        AddressHttp.getAddressList(activity.bindUntilEvent(ActivityEvent.DESTROY),
                AddressConfig.getUserId()
        )
                .subscribe(new ApiObserver<BaseResponse<List<AddressEntity>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<AddressEntity>> response) {
                        removeLoading(activity);
                        HashMap<String, Object> map = new HashMap<>(0);
                        map.put(action, GsonUtils.toJson(response.getData()));
                        // otherJson is passed through untouched under the fixed "otherJson" key
                        // beside the list, and may be null.
                        map.put("otherJson", otherJson);
                        activity.commonAction(action, map);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        removeLoading(activity);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });

    }

    /**
     * 获取默认地址
     */
    public static void getDefaultAddress(final RxAppCompatActivity activity, final AddressCallback<AddressEntity> callback) {
        // This method needs only an RxAppCompatActivity, because it shows no loading indicator.
        AddressHttp.getDefaultAddress(activity.bindUntilEvent(ActivityEvent.DESTROY),
                AddressConfig.getUserId())
                .subscribe(new ApiObserver<BaseResponse<List<AddressEntity>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<AddressEntity>> response) {
                        AddressEntity addressEntity = null;
                        // Only the first element is used. A null or empty list makes the callback
                        // receive null, meaning no default address exists.
                        if (response.getData() != null && response.getData().size() > 0) {
                            addressEntity = response.getData().get(0);
                        }
                        if (callback != null) {
                            callback.invoke(addressEntity);
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // On error the callback is never invoked, so callers get no result at all,
                        // not even a null.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });

    }
}
