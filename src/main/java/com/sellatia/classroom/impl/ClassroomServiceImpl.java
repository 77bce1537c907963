/*
 * Exposes classroom actions to other modules through the router service interface, and here that
 * means following a user for a calling activity. focusUser shows the activity's loading view and
 * sends the follow request, bound to the activity's lifetime. Either reply removes the loading
 * view. Success also shows a toast and calls the activity back through commonAction, while failure
 * goes to the shared response handler.
 */
package com.sellatia.classroom.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleinter.IClassroomService;
import com.sellatia.routercore.routermap.ClassroomRouterMap;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

/**
 * Classroom services for other modules.
 */
@Route(path = ClassroomRouterMap.CLASSROOM_SERVICE_MAP)
public class ClassroomServiceImpl implements IClassroomService {

    /**
     * This service needs no setup, so the router's init call does nothing.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Callers pass the action to report back and the user to follow: on success the activity gets
     * commonAction(action) with that "userId".
     */
    @Override
    public void focusUser(BaseActivity activity, String action, int userId) {
        activity.addLoading();
        // Binding until DESTROY ends the stream when the activity is destroyed, so neither
        // callback runs on a dead activity.
        ClassroomHttp.focus(activity.bindUntilEvent(ActivityEvent.DESTROY), userId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        activity.removeLoading();
                        ToastUtils.showShort("关注成功");
                        // Capacity 1, since the map only ever carries the userId entry.
                        HashMap<String, Object> map = new HashMap<>(1);
                        map.put("userId", userId);
                        activity.commonAction(action, map);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        activity.removeLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
