/*
 * Shows the detail screen for one live course. onCreate parses the course JSON, builds three
 * DetailFragment tabs and creates DetailPresenter. Each onResume asks the presenter for detail by
 * mIntentLiveId, and the presenter answers through detailResult, which sets the sign buttons and
 * fills the teacher, schedule and handout tabs. Sign clicks either fetch a stream URL and call
 * openLive, or subscribe through the presenter, whose subScribeSuc may then enter the live.
 * openLive starts the live screen with request 1000, and onActivityResult answers it with a
 * RecommendDialog; mLiveDetail and liveCourseBean are the state these paths share.
 */
package com.sellatia.live.detail;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.LiveRouterMap;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.bean.LiveCourseBean;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.live.R;
import com.sellatia.live.R2;
import com.sellatia.live.api.LiveConfig;
import com.sellatia.live.http.LiveHttp;
import com.sellatia.live.http.course.LiveInfo;
import com.sellatia.live.http.course.PdfInfo;
import com.sellatia.live.http.course.TeacherInfo;
import com.sellatia.live.http.live.LiveDetail;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 直播课详情页
 */
@Route(path = LiveRouterMap.DETAIL_ACT_MAP)
public class DetailActivity extends BaseActivity implements DetailContract.View {
    /**
     * Views are bound by ButterKnife.bind in onCreate after setContentView, so every bound field
     * is null before that call and must not be touched earlier.
     */
    @BindView(R2.id.live_ing_iv)
    GifImageView mLiveIngIv;
    @BindView(R2.id.live_ing_layout)
    LinearLayout mLiveIngLayout;
    @BindView(R2.id.cover_iv)
    ImageView mCoverIv;
    @BindView(R2.id.live_status_tv)
    TextView mLiveStatusTv;
    @BindView(R2.id.cover_title_tv)
    TextView mCoverTitleTv;
    @BindView(R2.id.cover_time_tv)
    TextView mCoverTimeTv;
    @BindView(R2.id.title_tv)
    TextView mTitleTv;
    @BindView(R2.id.teacher_name_tv)
    TextView mTeacherNameTv;
    @BindView(R2.id.cover_sign_tv)
    TextView mCoverSignTv;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    @BindView(R2.id.sign_num_tv)
    TextView mSignNumTv;
    @BindView(R2.id.bottom_sign_tv)
    TextView mBottomSignTv;
    @BindView(R2.id.share_iv)
    ImageView mShareIv;

    /**
     * Course JSON read by onCreate; when it is empty the bean is never parsed and the activity
     * shows a toast and finishes.
     */
    String liveCourseInfo = "";
    /**
     * Parsed in onCreate and mutated by openLive; the share click, subscribe calls and LiveDialog
     * construction all dereference it, so they rely on onCreate having parsed it.
     */
    LiveCourseBean liveCourseBean = null;
    String mIntentCourseName;
    int mIntentCoverResId;
    String mIntentCoverUrl;
    /**
     * Holds the package id (copied from getCoursePkgId), not the course id.
     */
    int mIntentCourseId;
    /**
     * Copied from getCourseId; it is the id sent to detailInfo, to each DetailFragment and to the
     * share callback.
     */
    int mIntentLiveId;
    /**
     * Optional JSON array of PdfInfo; when empty the handout tab receives an empty list.
     */
    String mIntentPdfStr;

    /**
     * Fixed positions: 0 teachers, 1 lives, 2 PDFs; the three result methods cast by these
     * indexes, so order must match the tab titles in onCreate.
     */
    private List<Fragment> mFragmentList;

    /**
     * Set once in onCreate and never refreshed by the detail request; detailResult re-sends this
     * same list on every refresh.
     */
    private List<PdfInfo> mPdfInfoList;

    private DetailContract.Presenter mPresenter;
    /**
     * Latest detail from the presenter; null until the first detailResult and set back to null if
     * the presenter delivers null, in which case sign clicks do nothing.
     */
    private LiveDetail mLiveDetail;

    /**
     * Sign buttons act on live status and subscription. Status 1 subscribed fetches the stream URL
     * and opens the live; status 1 unsubscribed subscribes with toLive true so subScribeSuc
     * continues into the live; status 2 unsubscribed subscribes with toLive false; every other
     * case does nothing.
     */
    @OnClick({R2.id.cover_sign_tv, R2.id.back_iv, R2.id.share_iv, R2.id.bottom_sign_tv})
    public void onViewClicked(View view) {
        // Each method logs its entry and brackets its body with MonitorTime.start and end; early
        // returns must also call end to keep the pair.
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.cover_sign_tv || id == R.id.bottom_sign_tv) {
            if (mLiveDetail != null && mLiveDetail.getLatestLive() != null) {
                if (mLiveDetail.getLatestLive().getLiveStatus() == 1) {
                    // A positive subscribeId means the user has already signed up.
                    if (mLiveDetail.getSubscribeId() > 0) {
                        //已经报名,直接进入直播
                        LiveHttp.getLiveUrl(bindUntilEvent(ActivityEvent.DESTROY), mLiveDetail.getLatestLive().getId(), "hd-RTS")
                                .subscribe(new ApiObserver<BaseResponse<String>>() {
                                    @Override
                                    public void apiError(BaseResponse<Object> response) {
                                        // Error codes are handed to ResponseCodeDeal; no retry
                                        // happens here.
                                        ResponseCodeDeal.dealHttpResponse(response);
                                    }

                                    @Override
                                    public void apiSuc(BaseResponse<String> response) {
                                        // A success with no URL data shows a toast instead of
                                        // navigating.
                                        if (response != null && response.getData() != null) {
                                            openLive(mLiveDetail.getLatestLive(), "TYPE_LIVE", response.getData());
                                        } else {
                                            ToastUtils.showShort("当前直播走丢了~");
                                        }
                                    }
                                });
                    } else {
                        //未报名,报名-> true
                        mPresenter.subscribe(mLiveDetail.getLiveCourseId(), liveCourseBean.getCoursePkgId(), liveCourseBean.getCoursePkgName(), 1, true);
                    }
                } else if (mLiveDetail.getLatestLive().getLiveStatus() == 2) {
                    // Status 2 with an existing subscription does nothing; detailResult has
                    // already disabled both buttons in that state.
                    if (mLiveDetail.getSubscribeId() <= 0) {
                        //未报名,报名
                        mPresenter.subscribe(mLiveDetail.getLiveCourseId(), liveCourseBean.getCoursePkgId(), liveCourseBean.getCoursePkgName(), 1, false);
                    }
                }
            }

        } else if (id == R.id.back_iv) {
            onBackPressed();
        } else  if (id == R.id.share_iv) {
            ShareBean shareBean = new ShareBean(AppRouterService.getShareTypeNormal());
            // Example: courseId 12, package 7, app type 1, uid 99 gives shareBaseUrl +
            // "/live?liveCourseId=12&packageId=7&sysId=5&uid=99&from=android"; any other app type
            // sends sysId 3.
            shareBean.url = Config.shareBaseUrl() + "/live?"
                    + "liveCourseId=" + liveCourseBean.getCourseId()
                    + "&packageId=" + liveCourseBean.getCoursePkgId()
                    + "&sysId=" + (AppRouterService.getCurAppType() == 1 ? "5" : "3")
                    + "&uid=" + UserCenterService.getUserId()
                    + "&from=android";
            shareBean.title = "你的好友发现了一个宝藏直播课，快来一起学";
            shareBean.des = mIntentCourseName;
            shareBean.filePath = "";

            AppRouterService.showShareByShareBean(this, shareBean, false);

            // The callback is optional; when set it is told of the share with the live id as a
            // string.
            if (LiveConfig.getLiveCallBack() != null) {
                LiveConfig.getLiveCallBack().liveCall(LiveConfig.LiveClickType.SHARE_DETIAL, mIntentLiveId + "");
            }
        }
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:onViewClicked");
    }

    /**
     * Created in detailResult for an unsubscribed user while status is 1, and dismissed in
     * subScribeSuc.
     */
    private LiveDialog mLiveDialog;
    /**
     * Created in recomend and dismissed in recommendSuc.
     */
    private RecommendDialog mRecommendDialog;

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:showCurLoading");
        MonitorTime.start();
        // The isFinishing check keeps a late presenter callback from adding a loading view to a
        // closing activity; disCurLoading uses the same guard.
        if (!isFinishing()) addLoading();
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) removeLoading();
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:getMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:getMvpPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    /**
     * 出初始化
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:initialize");
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter keeps this view and calls its result methods; init must follow
        // construction.
        mPresenter = new DetailPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:initPresenter");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Refreshes detail on every resume, including the return from the live screen, so
        // subscription state and sign-up count are reloaded.
        mPresenter.detailInfo(mIntentLiveId);
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:onResume");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Guarded because onDestroy can run before onCreate has created the presenter.
        if (mPresenter != null) mPresenter.destroy();
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:onDestroy");
    }

    @Override
    public void detailResult(LiveDetail liveDetail) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:detailResult");
        MonitorTime.start();
        mLiveDetail = liveDetail;
        if (liveDetail == null) {
            mCoverTitleTv.setText("");
            mCoverSignTv.setText("");
            mCoverTimeTv.setText("");

            mTitleTv.setText("");
            mSignNumTv.setText("");

            mCoverSignTv.setEnabled(false);
            mBottomSignTv.setEnabled(false);
            mShareIv.setEnabled(false);
        } else {
            // Subscribed: status 1 gives an enabled blue "enter live room"; any other status, or
            // no latest live, gives a grey disabled "already signed up".
            if (liveDetail.getSubscribeId() > 0) {
                if (liveDetail.getLatestLive() != null && liveDetail.getLatestLive().getLiveStatus() == 1) {
                    mCoverSignTv.setText("进入直播间");
                    mCoverSignTv.setTextColor(getResources().getColor(R.color.text_ffffff));
                    mCoverSignTv.setBackgroundResource(R.drawable.shape_round16_4379ff);

                    mBottomSignTv.setText("进入直播间");
                    mBottomSignTv.setTextColor(getResources().getColor(R.color.text_ffffff));
                    mBottomSignTv.setBackgroundResource(R.drawable.shape_round16_4379ff);

                    mCoverSignTv.setEnabled(true);
                    mBottomSignTv.setEnabled(true);
                } else {
                    mCoverSignTv.setText("已经报名");
                    mCoverSignTv.setTextColor(getResources().getColor(R.color.text_666666));
                    mCoverSignTv.setBackgroundResource(R.drawable.shape_round16_d7d9e0);

                    mBottomSignTv.setText("已经报名");
                    mBottomSignTv.setTextColor(getResources().getColor(R.color.text_666666));
                    mBottomSignTv.setBackgroundResource(R.drawable.shape_round16_d7d9e0);

                    mCoverSignTv.setEnabled(false);
                    mBottomSignTv.setEnabled(false);
                }
            } else {
                // Unsubscribed with status 1: a new LiveDialog is built and shown on each such
                // result, which includes each refresh from onResume.
                if (liveDetail.getLatestLive() != null && liveDetail.getLatestLive().getLiveStatus() == 1) {
                    mCoverSignTv.setText("报名并进入直播间");
                    mCoverSignTv.setTextColor(getResources().getColor(R.color.text_ffffff));
                    mCoverSignTv.setBackgroundResource(R.drawable.shape_round16_4379ff);

                    mBottomSignTv.setText("报名并进入直播间");
                    mBottomSignTv.setTextColor(getResources().getColor(R.color.text_ffffff));
                    mBottomSignTv.setBackgroundResource(R.drawable.shape_round16_4379ff);
                    mCoverSignTv.setEnabled(true);
                    mBottomSignTv.setEnabled(true);
                    // The dialog gets the package id, package name and presenter so it can
                    // subscribe; subScribeSuc dismisses it.
                    mLiveDialog = new LiveDialog(this, liveDetail, liveCourseBean.getCoursePkgId(), liveCourseBean.getCoursePkgName(), mPresenter);
                    mLiveDialog.show();

                } else if (liveDetail.getLatestLive() != null && liveDetail.getLatestLive().getLiveStatus() == 2) {
                    mCoverSignTv.setText("我要报名");
                    mCoverSignTv.setTextColor(getResources().getColor(R.color.text_ffffff));
                    mCoverSignTv.setBackgroundResource(R.drawable.shape_round16_4379ff);

                    mBottomSignTv.setText("我要报名");
                    mBottomSignTv.setTextColor(getResources().getColor(R.color.text_ffffff));
                    mBottomSignTv.setBackgroundResource(R.drawable.shape_round16_4379ff);

                    mCoverSignTv.setEnabled(true);
                    mBottomSignTv.setEnabled(true);
                } else if (liveDetail.getLatestLive() == null || (liveDetail.getLatestLive() != null && liveDetail.getLatestLive().getLiveStatus() == 3)) {
                    mCoverSignTv.setText("已结束直播");
                    mCoverSignTv.setTextColor(getResources().getColor(R.color.text_666666));
                    mCoverSignTv.setBackgroundResource(R.drawable.shape_round16_d7d9e0);

                    mBottomSignTv.setText("已结束直播");
                    mBottomSignTv.setTextColor(getResources().getColor(R.color.text_666666));
                    mBottomSignTv.setBackgroundResource(R.drawable.shape_round16_d7d9e0);

                    mCoverSignTv.setEnabled(false);
                    mBottomSignTv.setEnabled(false);
                }
            }

            // Only status 1 shows the living gif layout and hides the time text.
            if (liveDetail.getLatestLive() != null && liveDetail.getLatestLive().getLiveStatus() == 1) {
                mLiveIngLayout.setVisibility(View.VISIBLE);
                mCoverTimeTv.setVisibility(View.GONE);
                mLiveIngIv.setImageResource(R.drawable.gif_living);
            } else {
                mLiveIngLayout.setVisibility(View.GONE);
                mCoverTimeTv.setVisibility(View.VISIBLE);
            }
            if (liveDetail.getLatestLive() != null) {
                mTeacherNameTv.setText(liveDetail.getLatestLive().getTeacherName());
                // The time comes from the detail itself, while the teacher and title come from the
                // latest live.
                mCoverTimeTv.setText(liveDetail.getLiveTime());
                mCoverTitleTv.setText(liveDetail.getLatestLive().getLiveName());
            } else {
                mTeacherNameTv.setText("");
                mCoverTimeTv.setText("");
                mCoverTitleTv.setText("");

            }

            // The title always comes from the course name in the intent, not from the detail
            // response.
            mTitleTv.setText(mIntentCourseName);
            // Example: a subscribe count of 25 shows "25人报名".
            mSignNumTv.setText(liveDetail.getSubscribeCount() + "人报名");
            mShareIv.setEnabled(true);

            // Teachers and lives come from this response; the PDF list is the one parsed from the
            // intent.
            teacherResult(liveDetail.getTeacherVos());
            liveResult(liveDetail.getLiveVos());
            pdfResult(mPdfInfoList);
        }
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:detailResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // ARouter injection runs before any routed field is read; setContentView and
        // ButterKnife.bind must precede initialize and any view access.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_live_detail);
        ButterKnife.bind(this);
        initialize();

        if (!TextUtils.isEmpty(liveCourseInfo)) {
            liveCourseBean = GsonUtils.fromJson(liveCourseInfo, LiveCourseBean.class);
        }

        // When the bean is missing or unparseable, the activity shows a toast and finishes, and
        // the rest of setup is skipped, so mFragmentList stays null.
        if (liveCourseBean == null) {
            ToastUtils.showShort("课程信息有误");
            finish();
        } else {
            // Copies the course fields into the intent fields used by the requests, title and
            // share callback.
            mIntentLiveId = liveCourseBean.getCourseId();
            mIntentCourseName = liveCourseBean.getCourseName();
            mIntentCourseId = liveCourseBean.getCoursePkgId();
            mIntentCoverUrl = liveCourseBean.getCoverUrl();
            mIntentCoverResId = liveCourseBean.getCoverResId();
            // Defaults to an empty list so the handout tab gets a non-null list when no PDF JSON
            // was passed.
            mPdfInfoList = new ArrayList<>(0);
            if (!TextUtils.isEmpty(mIntentPdfStr)) {
                mPdfInfoList = GsonUtils.fromJson(mIntentPdfStr, new TypeToken<List<PdfInfo>>() {
                }.getType());
            }

            // All three pages use the same fragment class; the first argument, 0 to 2, selects the
            // page's content and matches the list indexes.
            mFragmentList = new ArrayList<>(3);
            mFragmentList.add(DetailFragment.getInstance(0, mIntentLiveId));
            mFragmentList.add(DetailFragment.getInstance(1, mIntentLiveId));
            mFragmentList.add(DetailFragment.getInstance(2, mIntentLiveId));

            mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
            // A limit of 3 keeps every page retained once created, so updateList can reach pages
            // that are not on screen.
            mViewPager.setOffscreenPageLimit(3);

            // Titles in index order: intro, schedule, handouts.
            String[] tabs = {"简介", "课程安排", "讲义"};
            mTabLayout.setViewPager(mViewPager, tabs);
        }
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:onCreate");
    }


    @Override
    public void teacherResult(List<TeacherInfo> list) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:teacherResult");
        MonitorTime.start();
        List<Object> objectList = null;
        if (list != null) {
            objectList = new ArrayList<>(list.size());
            objectList.addAll(list);
        }
        ((DetailFragment) mFragmentList.get(0)).updateList(objectList);
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:teacherResult");
    }

    @Override
    public void liveResult(List<LiveInfo> list) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:liveResult");
        MonitorTime.start();
        List<Object> objectList = null;
        if (list != null) {
            objectList = new ArrayList<>(list.size());
            objectList.addAll(list);
        }
        ((DetailFragment) mFragmentList.get(1)).updateList(objectList);
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:liveResult");
    }

    @Override
    public void pdfResult(List<PdfInfo> list) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:pdfResult");
        MonitorTime.start();
        List<Object> objectList = null;
        if (list != null) {
            objectList = new ArrayList<>(list.size());
            objectList.addAll(list);
        }
        ((DetailFragment) mFragmentList.get(2)).updateList(objectList);
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:pdfResult");
    }


    @Override
    public void subScribeSuc(int subscribeId, boolean toLive) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:subScribeSuc");
        MonitorTime.start();
        if (mLiveDialog != null && mLiveDialog.isShowing()) mLiveDialog.dismiss();
        if (subscribeId > 0) {
            mLiveDetail.setSubscribeId(subscribeId);
            detailResult(mLiveDetail);
            if (toLive && mLiveDetail != null && mLiveDetail.getLatestLive() != null) {
                LiveHttp.getLiveUrl(bindUntilEvent(ActivityEvent.DESTROY), mLiveDetail.getLatestLive().getId(), "hd-RTS")
                        .subscribe(new ApiObserver<BaseResponse<String>>() {
                            @Override
                            public void apiError(BaseResponse<Object> response) {
                                ResponseCodeDeal.dealHttpResponse(response);
                            }

                            @Override
                            public void apiSuc(BaseResponse<String> response) {
                                if (response != null && response.getData() != null) {
                                    openLive(mLiveDetail.getLatestLive(), "TYPE_LIVE", response.getData());
                                } else {
                                    ToastUtils.showShort("当前直播走丢了~");
                                }
                            }
                        });
            }
        }

        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:subScribeSuc");
    }

    @Override
    public void openLive(LiveInfo liveInfo, String type, String url) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:openLive");
        MonitorTime.start();
        if (mLiveDetail.getSubscribeId() > 0) {
            if (liveInfo == null) {
                // Returns early with nothing to open, still closing the timing pair.
                MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:openLive");
                return;
            }
            if (liveCourseBean == null) {
                MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:openLive");
                return;
            }
            liveCourseBean.setLiveId(liveInfo.getId());
            liveCourseBean.setLiveName(liveInfo.getLiveName());
            // A live without extra data gets card id 0.
            liveCourseBean.setCardId(liveInfo.getExtra() == null ? 0 : liveInfo.getExtra().getCardId());
            liveCourseBean.setTeacherId(liveInfo.getTeacherId());
            liveCourseBean.setTeacherName(liveInfo.getTeacherName());
            liveCourseBean.setAssistantId(liveInfo.getAssistantId());

            // This local shadows the field, so the field keeps the JSON received at launch.
            String liveCourseInfo = GsonUtils.toJson(liveCourseBean);

            ARouter.getInstance().build("/LIVE/LIVE_ACT_MAP")
                    .withString("liveCourseInfo", liveCourseInfo)
                    .withString("liveType", type)
                    .withString("liveUrl", type == "TYPE_LIVE" ? url : "")
                    .withString("vodUrl", type == "TYPE_VOD" ? url : "")
                    .navigation(DetailActivity.this, 1000);
        } else {
            // "later" has no action (null); "sign up now" subscribes with toLive false.
            DialogHint.showDialog(DetailActivity.this, "提示", "请先报名订阅此课程", "稍后再说", "立即报名", null, () -> {
                LogSaveManager.getInstance().record(4, "/DetailActivity", "method:lambda$openLive$0");
                MonitorTime.start();
                mPresenter.subscribe(mLiveDetail.getLiveCourseId(), liveCourseBean.getCoursePkgId(), liveCourseBean.getCoursePkgName(), 1, false);
                MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:lambda$openLive$0");
            });
        }
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:openLive");
    }

    @Override
    public void recomend(int subscribeId) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:recomend");
        MonitorTime.start();
        if (subscribeId > 0) {
            mRecommendDialog = new RecommendDialog(DetailActivity.this, subscribeId, mPresenter);
            mRecommendDialog.show();
        }
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:recomend");
    }

    @Override
    public void recommendSuc() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:recommendSuc");
        MonitorTime.start();
        if (mRecommendDialog != null && mRecommendDialog.isShowing()) mRecommendDialog.dismiss();
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:recommendSuc");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                int subscribeId = data.getIntExtra("liveId", 0);
                if (subscribeId > 0) {
                    recomend(subscribeId);
                }
            }
        }
        MonitorTime.end("com/sellatia/live/detail/DetailActivity", "method:onActivityResult");
    }
}
