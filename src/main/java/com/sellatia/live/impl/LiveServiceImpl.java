/*
 * Router-exposed live service that turns course or plan JSON into navigation to the live detail
 * page or to the live or replay player. openLiveDetail parses a course, then loadPdfIdList fetches
 * the course's PDF ids. loadPdfUrlList then fetches every PDF URL in parallel, and the private
 * openLive routes to the detail page with the course and the PDF list as JSON extras. The two
 * public openLive overloads either fetch a replay URL straight from a plan, or fetch live info
 * first and let getLiveUrl pick replay, live stream or a toast by status. The returnSize field is
 * the only state the callbacks share.
 */
package com.sellatia.live.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.LiveRouterMap;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.CoursePdf;
import com.sellatia.bean.LiveCourseBean;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.live.http.LiveHttp;
import com.sellatia.live.http.course.LiveInfo;
import com.sellatia.live.http.live.HomePlan;
import com.sellatia.routercore.moduleinter.ILiveService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this class with ARouter under LIVE_SERVICE_MAP, so callers obtain it through a router
 * lookup rather than by constructing it.
 */
@Route(path = LiveRouterMap.LIVE_SERVICE_MAP)
public class LiveServiceImpl implements ILiveService {

    /**
     * Counts the PDF URL responses returned so far, successes and errors alike, for the batch
     * started by the latest loadPdfUrlList call.
     */
    private int returnSize = 0;
    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void openLiveDetail(final BaseActivity baseActivity, final int userId, String liveCoursePkgAndCourse) {
        if (TextUtils.isEmpty(liveCoursePkgAndCourse)) {
            ToastUtils.showShort("课程信息有误");
            return;
        }
        final LiveCourseBean courseBean = GsonUtils.fromJson(liveCoursePkgAndCourse, LiveCourseBean.class);

        loadPdfIdList(baseActivity, userId, courseBean);
    }

    /**
     * Requests the PDF list for the course's package and course id. The request is bound to the
     * activity's DESTROY event through bindUntilEvent. The method returns without a request if the
     * activity is already finishing or destroyed.
     */
    private void loadPdfIdList(final BaseActivity baseActivity, final int userId, final LiveCourseBean courseBean) {
        if (!isActLive(baseActivity)) return;
        baseActivity.addLoading();
        LiveHttp
                .getCoursePdfList(baseActivity.bindUntilEvent(ActivityEvent.DESTROY), userId, courseBean.getCoursePkgId(), courseBean.getCourseId())
                .subscribe(new ApiObserver<BaseResponse<ArrayList<CoursePdf>>>() {
                    @Override
                    public void apiSuc(BaseResponse<ArrayList<CoursePdf>> baseResponse) {
                        if (!isActLive(baseActivity)) return;
                        // A non-empty list goes on to URL loading. A null or empty list opens the
                        // detail page straight away, with no pdfList extra.
                        if (baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                            loadPdfUrlList(baseActivity, userId, courseBean, baseResponse.getData());
                        } else {
                            openLive(GsonUtils.toJson(courseBean), null);
                        }
                        // Runs after loadPdfUrlList has already added its own loading indicator,
                        // so this removes the one added above.
                        baseActivity.removeLoading();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        // When the activity is gone, the method returns before removeLoading and
                        // before the error is handled.
                        if (!isActLive(baseActivity)) return;
                        baseActivity.removeLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });
    }

    /**
     * Starts one URL request per PDF, all at once. Each success writes its URL into its own list
     * slot through the captured position. The success that brings returnSize up to the list size
     * opens the detail page. Example: for 3 PDFs answering in the order 2, 0, 1, the third reply
     * makes returnSize 3 and navigates with all three URLs set.
     */
    private void loadPdfUrlList(final BaseActivity baseActivity, final int userId, final LiveCourseBean courseBean, final List<CoursePdf> pdfIdList) {
        if (!isActLive(baseActivity)) return;
        baseActivity.addLoading();
        // Must reset before the loop because the field outlives each call. A stale count would let
        // an earlier reply reach the list size and navigate before every URL is filled.
        returnSize = 0;
        for (int i = 0; i < pdfIdList.size(); i++) {
            // A final copy of the index, so each anonymous observer writes to the slot it was
            // created for.
            final int position = i;
            LiveHttp
                    .getCoursePdfUrl(baseActivity.bindUntilEvent(ActivityEvent.DESTROY), userId, pdfIdList.get(i).getId())
                    .subscribe(new ApiObserver<BaseResponse<String>>() {
                        @Override
                        public void apiError(BaseResponse<Object> baseResponse) {
                            // Errors count toward returnSize but never navigate. Only a later
                            // success that reaches the size opens the page, and the slot that
                            // failed keeps no URL.
                            returnSize ++;
                            if (!isActLive(baseActivity)) return;
                            baseActivity.removeLoading();
                            ResponseCodeDeal.dealHttpResponse(baseResponse);
                        }

                        @Override
                        public void apiSuc(BaseResponse<String> baseResponse) {
                            returnSize ++;
                            if (!isActLive(baseActivity)) return;
                            // Each response calls removeLoading, whether or not other requests are
                            // still pending.
                            baseActivity.removeLoading();
                            pdfIdList.get(position).setCoursePdfUrl(baseResponse.getData());
                            // open the detail page once every pdf request has returned
                            if (returnSize >= pdfIdList.size())
                            openLive(GsonUtils.toJson(courseBean), GsonUtils.toJson(pdfIdList));
                        }
                    });
        }

    }

    /**
     * Builds the route to the detail activity. Each extra is attached only when its JSON is
     * non-empty, so a null pdf list leaves out the pdfList key. navigation() is called without an
     * activity context.
     */
    private void openLive(String courseJson, String pdfListJson) {
        Postcard postcard = ARouter.getInstance().build("/LIVE/DETAIL_ACT_MAP");
        if (!TextUtils.isEmpty(pdfListJson)) postcard.withString("pdfList", pdfListJson);
        if (!TextUtils.isEmpty(courseJson)) postcard.withString("liveCourseInfo", courseJson);
        postcard.navigation();
    }

    /**
     * Returns false for a null, finishing or destroyed activity. It is checked before starting
     * requests and before touching the UI in callbacks.
     */
    private boolean isActLive(BaseActivity baseActivity) {
        boolean isActivityLive = baseActivity != null && !baseActivity.isFinishing() && !baseActivity.isDestroyed();
        return isActivityLive;
    }

    @Override
    public void openLive(final BaseActivity baseActivity, String planJson) {
        if (TextUtils.isEmpty(planJson)) {
            ToastUtils.showShort("课程信息有误");
            return;
        }

        // GsonUtils can yield null here, which the check below turns into a toast instead of an
        // exception.
        final HomePlan plan = GsonUtils.fromJson(planJson, HomePlan.class);
        if (plan == null) {
            ToastUtils.showShort("学习记录数据有误");
            return;
        }
        final LiveCourseBean finalCourseBean = new LiveCourseBean(plan.getCoursePackId(), plan.getCoursePackageName(), plan.getCourseId());
        finalCourseBean.setCardId(plan.getCardId());
        // The plan's card name is used as the live name.
        finalCourseBean.setLiveName(plan.getCardName());
        finalCourseBean.setLiveId(plan.getLiveId());
        finalCourseBean.setTeacherId(plan.getTeacherId());
        finalCourseBean.setAssistantId(plan.getAssistantId());
        finalCourseBean.setCoursePkgName(plan.getName());

        // The bean is built before this check, but no request starts if the activity is already
        // gone.
        if (!isActLive(baseActivity)) return;
        LiveHttp
                .getLiveBackUrl(baseActivity.bindUntilEvent(ActivityEvent.DESTROY), plan.getLiveId())
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<String> baseResponse) {
                        // TextUtils.isEmpty treats both null and "" as no replay URL yet, and
                        // shows the toast below.
                        if (!TextUtils.isEmpty(baseResponse.getData())) {
                            ARouter.getInstance()
                                    .build("/LIVE/LIVE_ACT_MAP")
                                    .withString("liveCourseInfo", GsonUtils.toJson(finalCourseBean))
                                    .withString("liveType", "TYPE_VOD")
                                    .withString("vodUrl", baseResponse.getData())
                                    .navigation(baseActivity);
                        } else {
                            ToastUtils.showShort("回放生成中...");
                        }
                    }
                });
    }

    @Override
    public void openLive(final BaseActivity baseActivity, int userId, String liveCourseInfo) {
        if (TextUtils.isEmpty(liveCourseInfo)) {
            ToastUtils.showShort("课程信息有误");
            return;
        }

        final LiveCourseBean courseBean = GsonUtils.fromJson(liveCourseInfo, LiveCourseBean.class);
        if (courseBean == null) {
            ToastUtils.showShort("学习记录数据有误");
            return;
        }

        if (!isActLive(baseActivity)) return;
        LiveHttp
                .getLiveInfo(courseBean.getLiveId())
                .subscribe(new ApiObserver<BaseResponse<LiveInfo>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<LiveInfo> baseResponse) {
                        // Guards both a null response and null data before any getter is called on
                        // the LiveInfo.
                        if (baseResponse == null || baseResponse.getData() == null) ToastUtils.showShort("获取直播信息有误");
                        else {
                            // These values are copied into the bean so the player receives them
                            // inside the liveCourseInfo JSON.
                            courseBean.setTeacherId(baseResponse.getData().getTeacherId());
                            courseBean.setTeacherName(baseResponse.getData().getTeacherName());
                            courseBean.setAssistantId(baseResponse.getData().getAssistantId());
                            courseBean.setLiveName(baseResponse.getData().getLiveName());
                            getLiveUrl(baseActivity, baseResponse.getData(), courseBean);
                        }
                    }
                });

    }

    /**
     * Dispatches on LiveInfo.getLiveStatus. Status 2 and 4 only show a toast, and they do so
     * before the activity check. Status 3 fetches a replay URL if the session has one. Status 1
     * fetches a stream URL. Any other value, including 0 for a missing status, does nothing.
     * Example: liveStatus 1 with hasValid true reads as 4 and shows the expired toast.
     */
    private void getLiveUrl(final BaseActivity baseActivity, LiveInfo data, final LiveCourseBean finalCourseBean) {
        if (data.getLiveStatus() == 2) {
            ToastUtils.showShort("直播未开始~");
            return;
        }
        if (data.getLiveStatus() == 4) {
            ToastUtils.showShort("直播已失效~");
            return;
        }
        // Placed after the toast-only cases, so those toasts show even if the activity is gone.
        // The network branches below need a live activity for bindUntilEvent.
        if (!isActLive(baseActivity)) return;

        if (data.getLiveStatus() == 3) {
            // Without the replay flag no request is made and a toast is shown instead.
            if (data.getHasReplay()) {
                LiveHttp
                        .getLiveBackUrl(baseActivity.bindUntilEvent(ActivityEvent.DESTROY), data.getId())
                        .subscribe(new ApiObserver<BaseResponse<String>>() {
                            @Override
                            public void apiError(BaseResponse<Object> baseResponse) {
                                ResponseCodeDeal.dealHttpResponse(baseResponse);
                            }

                            @Override
                            public void apiSuc(BaseResponse<String> baseResponse) {
                                // A null or empty URL shows a toast instead of opening the player.
                                if (!TextUtils.isEmpty(baseResponse.getData())) {
                                    ARouter.getInstance()
                                            .build("/LIVE/LIVE_ACT_MAP")
                                            .withString("liveCourseInfo", GsonUtils.toJson(finalCourseBean))
                                            .withString("liveType", "TYPE_VOD")
                                            .withString("vodUrl", baseResponse.getData())
                                            .navigation(baseActivity);
                                } else {
                                    ToastUtils.showShort("回放生成中...");
                                }
                            }
                        });
            } else {
                ToastUtils.showShort("很遗憾，没有直播回放哦");
            }
        } else if (data.getLiveStatus() == 1) {
            // The stream URL is requested with "hd-RTS" passed as the third argument, and the
            // player opens in TYPE_LIVE mode.
            LiveHttp
                    .getLiveUrl(baseActivity.bindUntilEvent(ActivityEvent.DESTROY), data.getId(), "hd-RTS")
                    .subscribe(new ApiObserver<BaseResponse<String>>() {
                        @Override
                        public void apiError(BaseResponse<Object> baseResponse) {
                            ResponseCodeDeal.dealHttpResponse(baseResponse);
                        }

                        @Override
                        public void apiSuc(BaseResponse<String> baseResponse) {
                            // Only null is checked here, so an empty string still navigates, with
                            // an empty liveUrl.
                            if (baseResponse == null || baseResponse.getData() == null) {
                                ToastUtils.showShort("当前直播走丢了~");
                            } else {
                                ARouter.getInstance()
                                        .build("/LIVE/LIVE_ACT_MAP")
                                        .withString("liveCourseInfo", GsonUtils.toJson(finalCourseBean))
                                        .withString("liveType", "TYPE_LIVE")
                                        .withString("liveUrl", baseResponse.getData())
                                        .navigation(baseActivity);
                            }

                        }
                    });
        }
    }

    /**
     * Set by init.
     */
    private Context mContext;
}
