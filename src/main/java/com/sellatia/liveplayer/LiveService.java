/*
 * Static helpers that run LiveHttp calls bound to an activity's lifecycle and report results
 * through an Action1 callback. The detail, subscribe and recommend helpers remove the activity's
 * loading view on both paths when it is a BaseActivity. The URL, replay, info and appraise helpers
 * leave loading alone and show a toast when the server returns no data. Every error path calls
 * ResponseCodeDeal first. Only recommendLive and getLiveAppraise then tell the callback about a
 * failure.
 */
package com.sellatia.liveplayer;

import com.sellatia.live.http.live.LiveDetail;
import com.sellatia.live.http.course.LiveInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.liveplayer.bean.AppraiseInfo;
import com.sellatia.liveplayer.bean.SubscribeReq;
import com.sellatia.liveplayer.callback.Action1;
import com.sellatia.liveplayer.http.LiveHttp;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class LiveService {

    /**
     * 获取直播课详情
     * @param activity
     * @param liveId
     * @param callback
     */

    public static void getLiveCourseDetail(RxAppCompatActivity activity, int liveId, Action1<LiveDetail> callback) {
        // LiveConfig.USER_ID must be numeric, or parseInt throws NumberFormatException before the
        // request. On success getData() goes to the callback even when null, unlike the URL
        // helpers below.
        LiveHttp.liveInfo(activity.bindToLifecycle(), Integer.parseInt(LiveConfig.USER_ID), liveId)
                .subscribe(new ApiObserver<BaseResponse<LiveDetail>>() {
                    @Override
                    public void apiSuc(BaseResponse<LiveDetail> liveCourseDetailBaseResponse) {
                        // Loading is removed before the callback runs, and only for BaseActivity
                        // hosts; other activities get no loading handling.
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).removeLoading();
                        }
                        if (callback != null) {
                            callback.invoke(liveCourseDetailBaseResponse.getData());
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).removeLoading();
                        }
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    /**
     * 订阅直播
     * @param activity
     * @param subscribeReq
     * @param callback
     */
    public static void postLiveSubscribe(RxAppCompatActivity activity, SubscribeReq subscribeReq, Action1<Integer> callback) {
        // The callback receives the server's Integer data as it is, possibly null. Errors invoke
        // no callback, so a caller waiting on it hears nothing.
        LiveHttp.subscribe(activity.bindToLifecycle(), subscribeReq)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> liveSubscribeBaseResponse) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).removeLoading();
                        }
                        if(callback!=null){
                            callback.invoke(liveSubscribeBaseResponse.getData());
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).removeLoading();
                        }
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    /**
     * 直播推荐
     * @param activity
     * @param liveId
     * @param courseId
     * @param isRecommend
     * @param remark
     * @param callback
     */
    public static void recommendLive(RxAppCompatActivity activity,int liveId, int courseId, boolean isRecommend,
                                         String remark, Action1<Boolean> callback) {
        // Sends the configured user id and name with the recommendation; USER_ID must parse as an
        // int.
        LiveHttp.recommend(activity.bindToLifecycle(), liveId,
                Integer.parseInt(LiveConfig.USER_ID), LiveConfig.USER_NAME, courseId, isRecommend,remark)
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void apiSuc(BaseResponse<Boolean> addressModelBaseResponse) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).removeLoading();
                        }
                        if (callback != null) {
                            // Success reports true whatever the response body holds; failure
                            // reports false after the shared error handling, so the callback hears
                            // exactly once per finished request.
                            callback.invoke(true);
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).removeLoading();
                        }
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                        if (callback != null) {
                            callback.invoke(false);
                        }
                    }
                });
    }

    /**
     * 获取直播链接
     * @param activity
     * @param liveId
     * @param callback
     */
    public static void getLiveUrl(RxAppCompatActivity activity, int liveId, String realName,Action1<String> callback) {
        // No loading handling here. A null response or null data shows a toast and skips the
        // callback, so the callback only sees a non-null URL.
        LiveHttp.getLiveUrl(activity.bindToLifecycle(), liveId,realName).subscribe(new ApiObserver<BaseResponse<String>>() {
            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }

            @Override
            public void apiSuc(BaseResponse<String> response) {
                if(response==null || response.getData()==null){
                    ToastUtils.showShort("当前直播走丢了~");
                }else {
                    if(callback!=null){
                        callback.invoke(response.getData());
                    }
                }
            }
        });
    }

    /**
     * 获取回放链接
     * @param activity
     * @param liveId
     * @param callback
     */
    public static void getLiveBackUrl(RxAppCompatActivity activity, int liveId, Action1<String> callback) {
        LiveHttp.getLiveBackUrl(activity.bindToLifecycle(), liveId).subscribe(new ApiObserver<BaseResponse<String>>() {
            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }

            @Override
            public void apiSuc(BaseResponse<String> response) {
                if(response==null || response.getData()==null){
                    // Same null check as getLiveUrl with a different toast; a missing replay URL
                    // never reaches the callback.
                    ToastUtils.showShort("回放生成中...");
                }else {
                    if(callback!=null){
                        callback.invoke(response.getData());
                    }
                }
            }
        });
    }

    /**
     * 获取直播信息
     * @param activity
     * @param liveId
     * @param callback
     */
    public static void getLiveInfo(RxAppCompatActivity activity, int liveId, Action1<LiveInfo> callback) {
        LiveHttp.getLiveInfo(activity.bindToLifecycle(), liveId).subscribe(new ApiObserver<BaseResponse<LiveInfo>>() {
            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }

            @Override
            public void apiSuc(BaseResponse<LiveInfo> response) {
                if(response==null || response.getData()==null){
                    // Null data shows the same toast as getLiveBackUrl and the callback is
                    // skipped.
                    ToastUtils.showShort("回放生成中...");
                }else {
                    if(callback!=null){
                        callback.invoke(response.getData());
                    }
                }
            }
        });
    }

    /**
     * Unlike the other helpers without loading handling, the callback runs on every outcome, with
     * null for errors and missing data, so callers must handle null.
     */
    public static void getLiveAppraise(RxAppCompatActivity activity, int liveId, String realName,Action1<AppraiseInfo> callback) {
        LiveHttp.getLiveAppraise(activity.bindToLifecycle(), liveId,realName).subscribe(new ApiObserver<BaseResponse<AppraiseInfo>>() {
            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                ResponseCodeDeal.dealHttpResponse(baseResponse);
                if(callback!=null){
                    callback.invoke(null);
                }
            }

            @Override
            public void apiSuc(BaseResponse<AppraiseInfo> response) {
                if(response==null || response.getData()==null){
                    // On missing data the callback gets null first, then the toast shows.
                    if(callback!=null){
                        callback.invoke(null);
                    }
                    ToastUtils.showShort("回放生成中...");
                }else {
                    if(callback!=null){
                        callback.invoke(response.getData());
                    }
                }
            }
        });
    }
}
