/*
 * Static helpers that fetch recite data for an activity and hand the result back through its
 * commonAction callback. Each request is bound to the activity's DESTROY event. Liveness is
 * checked before sending and again when a success arrives, since the activity may have finished in
 * the meantime. Errors go to ResponseCodeDeal and are not reported to the activity.
 */
package com.sellatia.recite.impl;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.recite.ReciteKV;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.data.PlanProgressResp;
import com.sellatia.recite.http.plan.GetRecitePlanResp;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class CommonHttp {

    public static void getReciteProgress(final BaseActivity activity, final String action, int reciteLawPackId, final int lawType) {
        if (!isActAlive(activity)) {
            return;
        }
        // bindUntilEvent ends the subscription when the activity is destroyed, so no callback
        // reaches it after that.
        ReciteHttp.getProgressNum(activity.bindUntilEvent(ActivityEvent.DESTROY), reciteLawPackId, lawType)
                .subscribe(new ApiObserver<BaseResponse<PlanProgressResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<PlanProgressResp> baseResponse) {
                        if (!isActAlive(activity)) {
                            return;
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        // The action string doubles as the key for the JSON form of the progress
                        // data, next to lawType.
                        map.put(action, GsonUtils.toJson(baseResponse.getData()));
                        map.put("lawType", lawType);
                        activity.commonAction(action, map);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });


    }


    public static void getPlanDto(final BaseActivity activity, String action, int packId, final int lawType) {

        if (!isActAlive(activity)) {
            return;
        }
        ReciteHttp.getPlanDto(activity.bindUntilEvent(ActivityEvent.DESTROY), lawType, packId)
                .subscribe(new ApiObserver<BaseResponse<GetRecitePlanResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<GetRecitePlanResp> baseResponse) {
                        // Plan values are stored in ReciteKV before the liveness check, so the
                        // cache is updated even when the activity is already gone. The map below
                        // carries only lawType.
                        ReciteKV.setRectPackHasNew(lawType, baseResponse.getData().getHasNew());
                        ReciteKV.setRectPackWeights(lawType, baseResponse.getData().getWeights());

                        if (!isActAlive(activity)) {
                            return;
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("lawType", lawType);
                        activity.commonAction(action, map);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });


    }


    /**
     * Returns false for a null, finishing or destroyed activity, and guards both commonAction
     * calls above.
     */
    private static boolean isActAlive(BaseActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }
}
