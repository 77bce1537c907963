/*
 * Fetches a user's predicted score and rankings for a class and passes them to the calling
 * activity through commonAction, under the given action name. The request carries the current user
 * id and app type. It shows the activity's loading indicator until a reply arrives and is bound to
 * the activity's destroy event. Entry and both callbacks first check that the activity is still
 * alive.
 */
package com.sellatia.report.impl;

import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.report.http.ReportHttp;
import com.sellatia.report.http.predict_score.PredictScoreResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class CommonHttp {

    public static void loadPrescoreAndRankByClassId(final BaseActivity activity, final String action, int classId, int examType) {
        if (!isActAlive(activity)) {
            return;
        }
        activity.addLoading();
        ReportHttp.getUserPredictScoreByClassId(activity.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId(), AppRouterService.getCurAppType(), classId, examType)
                .subscribe(new ApiObserver<BaseResponse<PredictScoreResp>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (isActAlive(activity)) {
                            activity.removeLoading();
                            HashMap<String, Object> map = new HashMap<>();
                            // On failure the action still fires, with an empty map, so the
                            // receiver must cope with missing keys.
                            activity.commonAction(action, map);
                        }
                    }

                    @Override
                    public void apiSuc(BaseResponse<PredictScoreResp> response) {
                        if (isActAlive(activity)) {
                            activity.removeLoading();
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("classRank", response.getData().getCurrRank());
                            map.put("siteRank", response.getData().getRank());
                            // The forecast gets 120 added before delivery, so a forecast of 300 is
                            // sent as 420.
                            map.put("score", response.getData().getForecastCore() + 120);
                            activity.commonAction(action, map);
                        }
                    }
                });
    }

    /**
     * An activity that is null, finishing or destroyed counts as dead, so a reply that arrives
     * after the user leaves touches no UI.
     */
    private static boolean isActAlive(BaseActivity activity) {
        return (activity != null && !activity.isFinishing() && !activity.isDestroyed());
    }
}
