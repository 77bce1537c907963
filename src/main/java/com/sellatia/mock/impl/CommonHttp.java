/*
 * Looks up one mock game by id and sends the user to the screen that fits its status.
 * checkToMockGameByMockId shows the activity's loading overlay and asks MockHttp.getMockGame for
 * the game. When the reply arrives, it removes the overlay and opens either the description page
 * or the game page, passing the bean along as JSON. Both callbacks test isActAlive again first,
 * because the reply can arrive after the activity has started finishing.
 */
package com.sellatia.mock.impl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class CommonHttp {
    public static void checkToMockGameByMockId(BaseActivity activity, String from, int mockId) {
        if (!isActAlive(activity)) {
            return;
        }
        activity.addLoading();
        // The request is bound to the activity's DESTROY event, so it stops with the activity; the
        // user id is sent only when someone is logged in, otherwise null.
        MockHttp.getMockGame(activity.bindUntilEvent(ActivityEvent.DESTROY),
                UserRouterService.isUserLogin() ? UserRouterService.getUserId() : null, mockId)
                .subscribe(new ApiObserver<BaseResponse<MokaoBean>>() {
                    @Override
                    public void apiSuc(BaseResponse<MokaoBean> response) {
                        if (!isActAlive(activity)) {
                            return;
                        }
                        activity.removeLoading();
                        if (response.getData() != null) {
                            // A gameStatus of 1 marks the bean with homeEnterDesc true and opens
                            // the description route; any other status goes straight to the game
                            // route, and both routes get the bean as the JSON string extra
                            // mokaoBean.
                            if (response.getData().getGameStatus() == 1) {
                                response.getData().setHomeEnterDesc(true);
                                ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP").
                                        withString("mokaoBean", GsonUtils.toJson(response.getData())).navigation();
                            } else {
                                ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP").
                                        withString("mokaoBean", GsonUtils.toJson(response.getData())).navigation();
                            }
                        } else {
                            // A success reply that carries no data only shows a retry toast.
                            ToastUtils.showShort("获取数据异常，请稍后重试");
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (!isActAlive(activity)) {
                            return;
                        }
                        activity.removeLoading();
                        // Error replies are handed to ResponseCodeDeal only after the overlay is
                        // gone.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Alive means not null, not destroyed and not finishing; a null activity counts as dead, so
     * callers return early.
     */
    private static boolean isActAlive(BaseActivity mContext) {
        return !(mContext == null || mContext.isDestroyed() || mContext.isFinishing());
    }
}
