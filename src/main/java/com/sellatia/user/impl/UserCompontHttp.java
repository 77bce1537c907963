/*
 * Hands user-request results back to the calling BaseActivity, keyed by the caller's action
 * string. Each request is bound to the activity's DESTROY event. isAlive is checked before sending
 * and again in the callback, because the activity may finish while the request is in flight.
 * Errors go to ResponseCodeDeal, and no commonAction call is made for them.
 */
package com.sellatia.user.impl;

import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.MainRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.profile.ProfileReq;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * User requests made for other modules: each result goes back to the calling activity through
 * commonAction under the given action.
 */
public class UserCompontHttp {

    /**
     * Returns false for a null activity, one that is finishing, or one already destroyed.
     */
    private static boolean isAlive(BaseActivity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The user's law/non-law mode goes back as an Integer under the action key, 0 when not set.
     */
    public static void getUserGloableLawType(final BaseActivity activity, final String action, int userId) {
        if (!isAlive(activity)) {
            return;
        }
        // bindUntilEvent(DESTROY) stops the request on destruction. The isAlive check inside
        // apiSuc also covers the finishing state, which the binding does not.
        UserHttp.getUserGloableLawType(activity.bindUntilEvent(ActivityEvent.DESTROY), userId)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> response) {
                        if (isAlive(activity)) {
                            HashMap<String, Object> map = new HashMap<>(1);
                            map.put(action, response.getData() == null ? 0 : response.getData());
                            activity.commonAction(action, map);
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        // The caller gets no commonAction for a failed load.
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }

    /**
     * The target school is kept by the main module; it answers with schoolId and schoolName.
     */
    public static void loadTargetSchool(BaseActivity activity, String action, int type) {
        MainRouterService.loadTargetSchool(activity, action, type);
    }

    /**
     * Saves the given profile fields (ProfileReq field names); on success the same fields come back
     * under the action.
     */
    public static void postProfile(final BaseActivity activity, final String action, final HashMap<String, String> params) {
        if (!isAlive(activity)) {
            return;
        }
        // The user id always comes from UserRouterService. setKeyValue applies each map key to the
        // ProfileReq.
        ProfileReq req = new ProfileReq(UserRouterService.getUserId());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            req.setKeyValue(entry.getKey(), entry.getValue());
        }
        // addLoading is matched by removeLoading on both success and error, but only while the
        // activity is alive.
        activity.addLoading();
        UserHttp.postProfile(activity.bindUntilEvent(ActivityEvent.DESTROY), req)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        if (isAlive(activity)) {
                            activity.removeLoading();
                            // The caller's params are copied into a new map, so its own map is not
                            // handed to commonAction.
                            activity.commonAction(action, new HashMap<String, Object>(params));
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        if (isAlive(activity)) {
                            activity.removeLoading();
                        }
                        // Errors are reported even when the activity is gone.
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }
}
