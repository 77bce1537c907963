/*
 * Shows one course package: its header video or cover, its description, learner count, student
 * reviews, an ordered list of courses and papers, a renewal bar and group-join entries. The
 * package comes either from a JSON string in mIntentData, which is parsed and drawn at once, or
 * from a positive coursePkgId, which is handed to AppRouterService. The presenter built in
 * initPresenter calls back into the View overrides at the bottom of the class. The flags hasDesc
 * and hasComment are shared by generateTab, the tab-select handler and the scroll listener, and
 * they decide what each tab index means.
 */
package com.sellatia.course.pkg;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.adapter.GbUserAdapter;
import com.sellatia.course.bean.GbUser;
import com.sellatia.course.bean.Goods;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.pkg.dialog.BuySelDialog;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.CollapsibleHeightRelativeLayout;
import com.sellatia.widget.CommentView;
import com.sellatia.widget.ScrollWebView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.CourseRouterMap;

/**
 * Registers this screen with ARouter under CourseRouterMap.PACKAGE_ACT_MAP, so navigation to that
 * path opens it.
 */
@Route(path = CourseRouterMap.PACKAGE_ACT_MAP)
public class PackageActivity extends BaseActivity implements PackageContract.View {

    /**
     * Sticky top bar, kept GONE until the page is scrolled at least 50px.
     */
    @BindView(R2.id.titleView)
    TitleView titleView;
    @BindView(R2.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Back button drawn over the video, shown only when the package has a video URL.
     */
    @BindView(R2.id.return_iv)
    ImageView returnIv;
    @BindView(R2.id.mediaTitle_tv)
    TextView mediaTitleTv;
    @BindView(R2.id.video_view)
    PlayVideoView videoView;

    /**
     * Title bar laid over the cover image, used instead of the video overlay when there is no
     * video URL.
     */
    @BindView(R2.id.coverTitle)
    TitleView coverTitle;
    @BindView(R2.id.cover_iv)
    ImageView coverIv;

    @BindView(R2.id.learn_user_count_tv)
    TextView learnUserCountTv;
    @BindView(R2.id.learn_user1)
    ImageView learnUser1;
    @BindView(R2.id.learn_user2)
    ImageView learnUser2;
    @BindView(R2.id.join_inner_class_iv)
    ImageView joinInnerClassIv;

    /**
     * Loads the package's rich content and reports its rendered height back through setCallback.
     */
    @BindView(R2.id.web_view)
    ScrollWebView mWebview;
    /**
     * Collapsible holder of the description; its animation callback drives scroll compensation in
     * initView.
     */
    @BindView(R2.id.describe_layout)
    CollapsibleHeightRelativeLayout descLayout;
    /**
     * Marker above the description section; only its visibility follows hasDesc.
     */
    @BindView(R2.id.position1)
    TextView position1;

    @BindView(R2.id.tabLayout)
    CommonTabLayout tabLayout;

    @BindView(R2.id.comment_container)
    LinearLayout commentContainer;
    @BindView(R2.id.comment_layout)
    LinearLayout commentLayout;
    /**
     * Anchor of the review section: its top plus commentContainer's top gives the scroll offset of
     * the reviews.
     */
    @BindView(R2.id.position2)
    TextView position2;

    @BindView(R2.id.course_course_recycler)
    RecyclerView courseRecycler;
    @BindView(R2.id.course_list_layout)
    LinearLayout courseListLayout;
    /**
     * Anchor of the course list: its top plus courseListLayout's top gives the scroll offset of
     * the list.
     */
    @BindView(R2.id.position3)
    TextView position3;

    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R2.id.customer_server_iv)
    ImageView customServerIv;
    @BindView(R2.id.renewal_tv)
    TextView renewalTv;

    /**
     * Group-buy members row, hidden unless gbUserListStr holds more than one member.
     */
    @BindView(R2.id.gb_members_layout)
    LinearLayout gbMembersLayout;
    @BindView(R2.id.gb_user_recycler)
    RecyclerView gbUserRecycler;
    @BindView(R2.id.gb_user_more_tv)
    TextView gbUserMoreTv;
    @BindView(R2.id.gb_members_invite_tv)
    TextView gbMembersInviteTv;

    /**
     * Null until initPresenter runs, which only happens on the JSON path of initialize; onDestroy
     * checks it before destroy().
     */
    private PackageContract.Presenter mPresenter;
    BaseQuickAdapter<CoursePackageDetailResp.PackageMapper, BaseViewHolder> mAdapter;

    /**
     * Null until parsed from mIntentData or delivered by coursePkgDetail; onResume uses null to
     * skip reloading.
     */
    CoursePackageDetailResp coursePkgDetail;

    String mIntentData;
    /**
     * JSON array of GbUser read by initView; at most the first five entries are shown.
     */
    String gbUserListStr;
    /**
     * Sent as "planId" on every course route and to the presenter's detail reload.
     */
    int studyPlanId = 0;//学习规划id
    //通过跳转链接进入页面传递的课程包id
    int coursePkgId = 0;
    /**
     * Makes the first onResume after the detail is drawn skip refresh, because initView has just
     * rendered the same data.
     */
    boolean isFirst = true;

    /**
     * Goods fetched for the renewal bar; toOrderPage reads it, so it must be set before the
     * renewal button can be tapped.
     */
    Goods goods;

    /**
     * Decide which tabs exist: the course tab is always present, and these add the description and
     * review tabs before it.
     */
    boolean hasDesc = true, hasComment = false;
    /**
     * Last value reported by the description collapse animation; 0 means the next frame starts a
     * new collapse.
     */
    private int mDeltaY = 0;
    /**
     * Set by a tab tap so that the next scroll event does not move the tab selection away from the
     * tapped tab.
     */
    boolean isTabClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_packge);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // A deep-link URI may carry the package id as a query parameter. A missing or non-numeric
        // value is swallowed and leaves coursePkgId at 0, which makes initialize close the screen
        // unless mIntentData is set. For example, " 12 " trims to 12.
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                coursePkgId = Integer.valueOf(uri.getQueryParameter("coursePkgId").trim());
            } catch (Exception e) {
            }
        }

        // Must run after ButterKnife.bind, because initView touches the bound views.
        initialize();
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:onResume");
        MonitorTime.start();
        // With no detail there is nothing to reload, so only the superclass runs.
        if (coursePkgDetail == null) {
            super.onResume();
        } else {
            // From the second resume on, refresh reloads the detail and the goods. Since isFirst
            // is cleared before that second resume, refresh always passes false here.
            if (!isFirst) {
                refresh();
            }
            isFirst = false;
            super.onResume();
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:onResume");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:onPause");
        MonitorTime.start();
        super.onPause();

        // Stops playback when the screen leaves the foreground; the player itself stays alive
        // until onDestroy.
        if (videoView != null) {
            videoView.pauseVideo();
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:onPause");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Releases the player and tears down the presenter; both are null-checked because the
        // screen may finish before either exists.
        if (videoView != null) {
            videoView.pauseVideo();
            videoView.release();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:onDestroy");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:onConfigurationChanged");
        MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        // Acts only when the player's full-screen state disagrees with the new orientation, so
        // rotations the player already handled are not applied twice. Portrait restores a white
        // status bar, and landscape makes it fully transparent.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            if (videoView.isFullScreen()) {
                videoView.verticalScreen();
                setStatusBar(getResources().getColor(R.color.white));
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            if (!videoView.isFullScreen()) {
                videoView.horizontalScreen();
                setStatusBarFullTransparent(true);
            }
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:onConfigurationChanged");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:onNewIntent");
        MonitorTime.start();
        super.onNewIntent(intent);
        if (intent == null) {
            ToastUtils.showShort("数据异常");
            finish();
        }
        // The three extras replace all source state; a missing int extra becomes 0. The whole
        // screen is then rebuilt through initialize.
        mIntentData = intent.getStringExtra("data");
        studyPlanId = intent.getIntExtra("planId", 0);
        coursePkgId = intent.getIntExtra("coursePkgId", 0);
        initialize();
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:onNewIntent");
    }

    /**
     * Needs at least one source: the JSON detail or a non-zero coursePkgId; with neither, it shows
     * a toast and closes. When both are present, the JSON wins and is drawn directly. Otherwise a
     * positive id is passed to AppRouterService.checkCoursePackageByPlanDetail.
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:initialize");
        MonitorTime.start();
        if (TextUtils.isEmpty(mIntentData) && coursePkgId == 0) {
            ToastUtils.showShort("数据不能为空");
            finish();
            MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:initialize");
            return;
        }


        if (!TextUtils.isEmpty(mIntentData)) {
            // If GsonUtils yields null, the screen is closed before any view code can dereference
            // coursePkgDetail.
            coursePkgDetail = GsonUtils.fromJson(mIntentData, CoursePackageDetailResp.class);
            if (coursePkgDetail == null) {
                ToastUtils.showShort("数据解析异常");
                finish();
                MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:initialize");
                return;
            }

            // The presenter is created before initView, because initView may call
            // mPresenter.loadGroupInfo.
            initPresenter();
            initView();
        } else {
            if (coursePkgId > 0) {
                AppRouterService.checkCoursePackageByPlanDetail(this, "", coursePkgId, studyPlanId);
            }
        }

        // Whenever a positive package id is known, it is reported to updateMyCourseList; both
        // callbacks are empty, so the result never affects the screen.
        if (coursePkgId > 0) {
            CourseHttp.updateMyCourseList(coursePkgId, UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<Object>>() {
                @Override
                public void apiSuc(BaseResponse<Object> data) {

                }

                @Override
                public void apiError(BaseResponse<Object> data) {

                }
            });
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:initPresenter");
        MonitorTime.start();
        // Each call builds a new presenter for this view and initialises it immediately.
        mPresenter = new PackagePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:initPresenter");
    }

    /**
     * Runs on every new detail, from initialize and from the coursePkgDetail callback. Each run
     * re-reads coursePkgDetail, re-registers every listener and recreates the course adapter on
     * the same views.
     */
    private void initView() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:initView");
        MonitorTime.start();
        // All back affordances go through onBackPressed, so a full-screen video leaves full screen
        // before the screen closes.
        returnIv.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$initView$0");
        });

        titleView.setBackListener(R.drawable.ic_back_black, view -> {
            LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$initView$1");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$initView$1");
        });
        titleView.setTitle(coursePkgDetail.getPackageName());

        coverTitle.setBackListener(R.drawable.ic_back_black, view -> {
            LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$initView$2");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$initView$2");
        });
        coverTitle.setTitle(coursePkgDetail.getPackageName());
        mediaTitleTv.setText(coursePkgDetail.getPackageName());

        // A non-empty video URL chooses the player header, with an overlay back button and a white
        // media title. Otherwise the static cover image with coverTitle is shown.
        if (!TextUtils.isEmpty(coursePkgDetail.getVideoUrl())) {
            videoView.setVisibility(View.VISIBLE);
            coverIv.setVisibility(View.GONE);
            returnIv.setVisibility(View.VISIBLE);
            mediaTitleTv.setTextColor(getResources().getColor(R.color.text_white));
            mediaTitleTv.setVisibility(View.VISIBLE);
            coverTitle.setVisibility(View.GONE);

            videoView.setVideoAndAudioUrl(coursePkgDetail.getPackageName(), coursePkgDetail.getVideoUrl(), null);
        } else {
            videoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            returnIv.setVisibility(View.GONE);
            mediaTitleTv.setVisibility(View.GONE);
            coverTitle.setVisibility(View.VISIBLE);
            coverIv.setVisibility(View.VISIBLE);

            // Falls back to the mipmap placeholder when the cover URL gives no image.
            ImageLoad.load(this, coursePkgDetail.getCoverUrl(), coverIv, R.mipmap.pic_video_bg);
        }


        // The description section exists if either the rich content or the plain describe text is
        // non-empty. hasDesc must be set here, before generateTab below reads it.
        if (TextUtils.isEmpty(coursePkgDetail.getRichContent()) && TextUtils.isEmpty(coursePkgDetail.getDescribe())) {
            hasDesc = false;
            position1.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
        } else {
            hasDesc = true;
            position1.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(coursePkgDetail.getRichContent())) {
                // The rich content is loaded as a URL. When the page reports its height, the
                // collapsible layout is resized and the page scrolls so the course list sits 104dp
                // below the top. For example, anchor top 40 plus list top 2000, minus 312px at 3x
                // density, gives 1728.
                descLayout.open();
                mWebview.setVisibility(View.VISIBLE);
                mWebview.loadUrl(coursePkgDetail.getRichContent());
                mWebview.setCallback(height -> {
                    int center = ConvertUtils.dp2px(104);
                    descLayout.update(height);
                    scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - center);
                });
            } else {
                mWebview.setVisibility(View.GONE);
            }
        }

        // While the description collapses, each frame scrolls up by how much the reported value
        // shrank, so the content below does not jump. For example, the first frame at 900 only
        // records 900, and the next frame at 850 scrolls up by 50. Opening, or a null scroll view,
        // resets the baseline to 0.
        descLayout.setAnimCall((open, val) -> {
            if (open || scrollView == null) {
                mDeltaY = 0;
                return;
            }

            if (mDeltaY == 0) {
                mDeltaY = val;
            }
            scrollView.scrollTo(0, scrollView.getScrollY() - (mDeltaY - val));
            mDeltaY = val;
        });

        //学习包数据渲染完成再生成tab
        generateTab();
        // Reviews stay hidden until the presenter delivers a non-empty list to commentList.
        commentContainer.setVisibility(View.GONE);
        learnUserCountTv.setText(String.format("已有%s个学员在学习", coursePkgDetail.getStudyNum()));
        // Up to two real learner avatars are loaded, each only if the list is long enough to hold
        // it; otherwise that image view keeps its layout default.
        if (coursePkgDetail.getStudyNum() > 0) {
            List<String> urls = new ArrayList<>();
            urls.clear();

            if (coursePkgDetail.getRealUserList() != null && coursePkgDetail.getRealUserList().size() > 0) {
                ImageLoad.loadCircle(this, coursePkgDetail.getRealUserList().get(0).getAvatar(), learnUser1, R.drawable.icon_default_avatar);
            }
            if (coursePkgDetail.getRealUserList() != null && coursePkgDetail.getRealUserList().size() > 1) {
                ImageLoad.loadCircle(this, coursePkgDetail.getRealUserList().get(1).getAvatar(), learnUser2, R.drawable.icon_default_avatar);
            }
        }

        // Draws each package item as a step on a timeline. The first row hides its top connector
        // and the last row hides its bottom connector, so a single item shows neither.
        mAdapter = new BaseQuickAdapter<CoursePackageDetailResp.PackageMapper, BaseViewHolder>(
                R.layout.item_course_step, coursePkgDetail.getPackageMappers()) {
            @Override
            protected void convert(BaseViewHolder helper, CoursePackageDetailResp.PackageMapper bean) {
                if (getItemPosition(bean) == 0) {
                    helper.getView(R.id.line_top).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.line_top).setVisibility(View.VISIBLE);
                }
                if (getItemPosition(bean) == coursePkgDetail.getPackageMappers().size() - 1) {
                    helper.getView(R.id.line_bottom).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.line_bottom).setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.course_title_tv, bean.getShellName());
                // A teacher name takes priority. A type 2 item without a teacher shows a fixed
                // label and icon instead, and any other item hides the teacher row.
                if (!TextUtils.isEmpty(bean.getTeacherName())) {
                    helper.setVisible(R.id.teacher_name_tv, true);
                    helper.setVisible(R.id.teacher_avatar_iv, true);
                    helper.setText(R.id.teacher_name_tv, bean.getTeacherName());
                    ImageLoad.loadCircle(PackageActivity.this, bean.getTeacherAvatar(), helper.getView(R.id.teacher_avatar_iv));
                } else {
                    if (bean.getType() == 2) {
                        helper.setVisible(R.id.teacher_name_tv, true);
                        helper.setVisible(R.id.teacher_avatar_iv, true);
                        helper.setText(R.id.teacher_name_tv, "百度网盘课程");
                        helper.setImageResource(R.id.teacher_avatar_iv, R.drawable.ic_baidu_netdisk);
                    } else {
                        helper.setVisible(R.id.teacher_name_tv, false);
                        helper.setVisible(R.id.teacher_avatar_iv, false);
                    }
                }

                // Item types above 2 are papers and show an exam status. Status 1 shows an orange
                // "in grading" label. Status 2 shows the last score, such as 上次得分：80/100. Anything
                // else, including no record, shows "未做过".
                if (bean.getType() > 2) {
                    helper.setVisible(R.id.exam_status_tv, true);
                    if (bean.getExamRecord() != null && bean.getExamRecord().getStatus() == 1) {
                        helper.setText(R.id.exam_status_tv, "批改中");
                        helper.setTextColor(R.id.exam_status_tv, getResources().getColor(R.color.orange2e));
                    } else if (bean.getExamRecord() != null && bean.getExamRecord().getStatus() == 2) {
                        helper.setText(R.id.exam_status_tv, String.format("上次得分：%s/%s", bean.getExamRecord().getGetScore(), bean.getExamRecord().getTotalScore()));
                        helper.setTextColor(R.id.exam_status_tv, getResources().getColor(R.color.theme_color));
                    } else {
                        helper.setText(R.id.exam_status_tv, "未做过");
                        helper.setTextColor(R.id.exam_status_tv, getResources().getColor(R.color.gray666));
                    }
                } else {
                    helper.setVisible(R.id.exam_status_tv, false);
                }

                // The row is drawn locked only when both times are present and lockTime is later
                // than the package's current time; the lock icon and the yyyy.MM.dd HH:mm unlock
                // time are then shown.
                if (coursePkgDetail.getCurr() != null && bean.getLockTime() != null && bean.getLockTime() > coursePkgDetail.getCurr()) {
                    helper.setVisible(R.id.status_iv, true);
                    helper.setVisible(R.id.course_unlock_time_tv, true);
                    helper.setText(R.id.course_unlock_time_tv, String.format("%s解锁", DateUtil.getDateString(bean.getLockTime(), "yyyy.MM.dd HH:mm")));
                } else {
                    helper.setVisible(R.id.status_iv, false);
                    helper.setVisible(R.id.course_unlock_time_tv, false);
                }
            }
        };
        courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        courseRecycler.setAdapter(mAdapter);
        // The item is looked up by adapter position in the same list the adapter was built with. A
        // tap is refused with a toast when curr is at or before lockTime; the toast calls the item
        // a paper for types above 2 and a course otherwise.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$initView$4");
            MonitorTime.start();
            CoursePackageDetailResp.PackageMapper bean = coursePkgDetail.getPackageMappers().get(position);
            if (coursePkgDetail.getCurr() != null && bean.getLockTime() != null && coursePkgDetail.getCurr() <= bean.getLockTime()) {
                ToastUtils.showShort(String.format("该%s还未到解锁时间", bean.getType() > 2 ? "试卷" : "课程"));
                MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$initView$4");
                return;
            }

            // Type 1 opens the course detail, type 2 opens the net-disk course page, and types 3
            // and 4 look up a recent exam; any other type does nothing.
            switch (bean.getType()) {
                case 1:
                    // While something is playing at app level, a confirmation dialog names the
                    // current item, or falls back to a generic phrase when there is no play info.
                    // Only the OK button navigates.
                    if(AppRouterService.getRouterApplication().getPlaying()){
                        CoursePlayInfo playInfo = CoursePlayManager.getInstance().getCoursePlayInfo();
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        SpannableString span1 = new SpannableString("你正在播放" + (playInfo==null?"其他卡片":("「"+playInfo.getName() +"」")));
                        // The first line is set at 16dp and the question below it at 14dp, so the
                        // two spans read as a heading and its prompt.
                        span1.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16)), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableString span2 = new SpannableString("\n\n是否切换到选中的卡片");
                        span2.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(14)), 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(span1).append(span2);

                        NormalDialog dialog = new NormalDialog.Builder(this)
                                .setContent(builder)
                                .setTitle("提示")
                                .setOkText("确定切换")
                                .setCancelText("继续播放")
                                .setOkColor(getResources().getColor(R.color.theme_color))
                                .setOkClick(v -> {
                                    LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$null$3");
                                    MonitorTime.start();
                                    ARouter.getInstance()
                                            .build("/COURSE/DETAIL_ACT_MAP")
                                            .withInt("planId", studyPlanId)//学习规划id
                                            .withInt("coursePkgId", coursePkgDetail.getId())
                                            .withString("coursePkgName", coursePkgDetail.getPackageName())
                                            .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                                            .navigation(this);
                                    MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$null$3");
                                }).build();
                        dialog.show();
                    }else{
                        ARouter.getInstance()
                                .build("/COURSE/DETAIL_ACT_MAP")
                                .withInt("planId", studyPlanId)//学习规划id
                                .withInt("coursePkgId", coursePkgDetail.getId())
                                .withString("coursePkgName", coursePkgDetail.getPackageName())
                                .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                                .navigation(this);
                    }
                    break;
                case 2:

                    // Uses navigation() without a context, unlike type 1, but carries the same
                    // plan, package and course ids.
                    ARouter.getInstance()
                            .build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                            .withInt("planId", studyPlanId)//学习规划id
                            .withInt("coursePkgId", coursePkgDetail.getId())
                            .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                            .navigation();
                    break;
                case 3:
                case 4:
                    // An object id of 0 or less means no paper is configured, so no request is
                    // sent.
                    if (bean.getObjectId() > 0) {

                        List<Integer> types = new ArrayList<>();
                        // The request carries a single exam type, chosen by whether the item is
                        // type 4. The result is handled by RecentExamObserver.
                        types.add(bean.getType() == 4 ? 12 : 13);
                        CourseHttp.getRecentlyExam(bean.getObjectId(), UserRouterService.getUserId(), types)
                                .subscribe(new RecentExamObserver(this, bean));
                    } else {
                        ToastUtils.showShort("暂无配置试卷");
                    }
                    break;
            }
            MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$initView$4");

        });

        initBottomView();

        // Once scrollY reaches 50px, the sticky title bar is shown, and the tab strip too if there
        // is more than one tab. Each section counts as reached once its top enters the bottom of
        // the screen. For example, with a 2000px screen, the review anchor at 100 and the
        // container at 2600, commentTh is 700: scrollY 650 selects tab 0, and 900 selects tab 1
        // until courseTh.
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$initView$5");
            MonitorTime.start();
            int toolbarHeight = ConvertUtils.dp2px(48);
            int tabHeight = ConvertUtils.dp2px(56);
            if (scrollY >= 50) {
                titleView.setVisibility(View.VISIBLE);
                if (tabLayout.getTabCount() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            } else if (scrollY < 50) {
                titleView.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
            }

            if (!isTabClick) {
                int screenHeight = ScreenUtils.getScreenHeight();
                int commentTh = position2.getTop() + commentContainer.getTop() - screenHeight;
                int courseTh = position3.getTop() + courseListLayout.getTop() - screenHeight;
                if (hasComment && hasDesc) {
                    if (scrollY < commentTh) {
                        tabLayout.setCurrentTab(0);
                    } else if (scrollY >= commentTh && scrollY < courseTh) {
                        tabLayout.setCurrentTab(1);
                    } else if (scrollY >= courseTh) {
                        tabLayout.setCurrentTab(2);
                    } else {
                        tabLayout.setCurrentTab(0);
                    }
                } else if (hasComment && !hasDesc || !hasComment && hasDesc) {
                    if (scrollY < courseTh) {
                        tabLayout.setCurrentTab(0);
                    } else if (scrollY >= courseTh) {
                        tabLayout.setCurrentTab(1);
                    } else {
                        tabLayout.setCurrentTab(0);
                    }
                }
            }
            // Cleared after every scroll event, so only the first scroll after a tap skips the
            // sync.
            isTabClick = false;
            MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$initView$5");
        });

        joinInnerClassIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$initView$6");
            MonitorTime.start();
            // For app types other than 2, the join button opens a fixed web page; for type 2, it
            // asks the presenter to join a group. Both paths record the click with the package
            // name.
            if (AppRouterService.getCurAppType() != 2) {
                ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP").withString("webUrl", "https://mgame.example/h5/openMini?type=64-82&mockType=1&a=12&q=").withInt("type", 2).navigation();
            } else {
                mPresenter.joinGroup();
            }
            SellaTiaCollect.click_addGroup_button(this, coursePkgDetail.getPackageName());
            MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$initView$6");
        });
        boolean isVip = false;
        // App type 1 counts either VIP flag as VIP, while other app types count only userGetIsVip;
        // the join image also differs by app type.
        if (AppRouterService.getCurAppType() == 1) {
            joinInnerClassIv.setImageResource(R.drawable.bg_inner_class_join);
            if (UserRouterService.userGetIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1) {
                isVip = true;
            }
        } else {
            joinInnerClassIv.setImageResource(R.mipmap.ic_course_fashuo_add_group);
            if (UserRouterService.userGetIsVip() == 1) {
                isVip = true;
            }
        }

        // VIP users never see the join button. For others, the presenter's groupList callback
        // decides its visibility after loadGroupInfo.
        if (isVip) {
            joinInnerClassIv.setVisibility(View.GONE);
        } else {
            mPresenter.loadGroupInfo();
        }

        //拼团信息
        gbMembersLayout.setVisibility(View.GONE);
        gbMembersInviteTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$initView$7");
            MonitorTime.start();
            // Scrolls to the course-list anchor plus 104dp, without adding courseListLayout's
            // offset as the tab handler does.
            scrollView.scrollTo(0, position3.getTop() + ConvertUtils.dp2px(104));
            MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$initView$7");
        });
        if (!TextUtils.isEmpty(gbUserListStr)) {
            List<GbUser> gbUsers = GsonUtils.fromJson(gbUserListStr, new TypeToken<List<GbUser>>() {
            }.getType());
            // Members are shown only when there are at least two. The list is capped at five, and
            // the grid gets one column per member so they share a single row; for example, 7
            // members become 5 columns.
            if (gbUsers != null && gbUsers.size() > 1) {
                gbMembersLayout.setVisibility(View.VISIBLE);

                List<GbUser> gbUserList = new ArrayList<>();
                if (gbUsers.size() > 5) {
                    gbUserList.addAll(gbUsers.subList(0, 5));
                } else {
                    gbUserList.addAll(gbUsers);
                }

                GbUserAdapter adapter = new GbUserAdapter(this, gbUserList);
                gbUserRecycler.setLayoutManager(new GridLayoutManager(this, gbUserList.size()));
                gbUserRecycler.setAdapter(adapter);
            }
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:initView");
    }

    //生成TAB菜单
    private void generateTab() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:generateTab");
        MonitorTime.start();
        final String[] tabs;
        if (hasDesc) {
            if (hasComment) {
                tabs = new String[]{"学习包说明", "学员评价", "课程学习"};
            } else {
                tabs = new String[]{"学习包说明", "课程学习"};
            }
        } else {
            if (hasComment) {
                tabs = new String[]{"学员评价", "课程学习"};
            } else {
                tabs = new String[]{"课程学习"};
            }
        }

        if (tabs.length == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
            for (int i = 0; i < tabs.length; i++) {
                final String _title = tabs[i];
                tabEntities.add(new CustomTabEntity() {
                    @Override
                    public String getTabTitle() {
                        return _title;
                    }

                    @Override
                    public int getTabSelectedIcon() {
                        return 0;
                    }

                    @Override
                    public int getTabUnselectedIcon() {
                        return 0;
                    }
                });
            }
            tabLayout.setTabData(tabEntities);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Each target is offset 104dp up so the section lands below the sticky title
                    // and tabs. isTabClick is set before scrolling so the scroll listener leaves
                    // this selection alone.
                    int center = ConvertUtils.dp2px(104);
                    isTabClick = true;
                    switch (position) {
                        case 0:
                            // Tab 0 is the first section in every layout, so it scrolls to a fixed
                            // offset of 104dp rather than to an anchor.
                            scrollView.scrollTo(0, center);
                            break;
                        case 1:
                            // Index 1 means reviews only when both optional sections exist; with
                            // one optional section, index 1 is the course tab.
                            if (hasComment && hasDesc) {
                                scrollView.scrollTo(0, position2.getTop() + commentContainer.getTop() - center);
                            } else if (hasDesc && !hasComment || !hasDesc && hasComment) {
                                scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - center);
                            }
                            break;
                        case 2:
                            scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - center);
                            break;
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:generateTab");
    }

    //初始化底部其它内容
    private void initBottomView() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:initBottomView");
        MonitorTime.start();
        // The bar is hidden first, so a reload that no longer qualifies removes it. Goods are
        // requested only when the pack auth record exists, its status equals 2 and it has a
        // goodsId.
        bottomLayout.setVisibility(View.GONE);

        if (coursePkgDetail.getPackAuthDto() == null || coursePkgDetail.getPackAuthDto().getStatus() != 2 || coursePkgDetail.getPackAuthDto().getGoodsId() == null) {
            MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:initBottomView");
            return;
        }

        // The request is bound to DESTROY, so a response arriving after the screen is destroyed is
        // dropped; errors go to ResponseCodeDeal.
        CourseHttp.getGoodsDetail(bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId(), coursePkgDetail.getPackAuthDto().getGoodsId())
                .subscribe(new ApiObserver<BaseResponse<Goods>>() {
                    @Override
                    public void apiSuc(BaseResponse<Goods> data) {
                        refreshBottomView(data.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:initBottomView");
    }

    private void refreshBottomView(Goods data) {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:refreshBottomView");
        MonitorTime.start();
        goods = data;

        // The bar appears only for goods with the renewal flag set and a gbType of 0 or less;
        // otherwise it stays hidden from initBottomView.
        if (goods != null && goods.isShowRenewal() && goods.getGbType() <= 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            renewalTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$refreshBottomView$8");
                MonitorTime.start();
                // -1 means no SKU is chosen yet, which lets toOrderPage offer the SKU picker
                // first.
                toOrderPage(-1);
                MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$refreshBottomView$8");
            });

            customServerIv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$refreshBottomView$9");
                MonitorTime.start();
                ARouter.getInstance().build("/APP/SHOP_FAQ_ACT_MAP").navigation();
                MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$refreshBottomView$9");
            });
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:refreshBottomView");

    }

    /**
     * A noPayStatus of 1 only shows noPayInfo and stops. With no index chosen and SKUs available,
     * BuySelDialog asks for one and calls back here with it. Otherwise the payment page opens;
     * skuId is added only for an index within range. For example, index 1 of three SKUs adds the
     * second SKU's id, while index -1 with no SKUs adds none.
     */
    private void toOrderPage(int index) {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:toOrderPage");
        MonitorTime.start();
        if (goods.getNoPayStatus() == 1) {
            DialogHint.showDialog(this, "提示", goods.getNoPayInfo(), null, "知道了", null, null);
        } else {

            if (index < 0 && goods.getSkuVos() != null && goods.getSkuVos().size() > 0) {
                BuySelDialog dialog = new BuySelDialog(this, goods.getSkuVos(), index1 -> {
                    LogSaveManager.getInstance().record(4,"/PackageActivity","method:lambda$toOrderPage$10");
                    MonitorTime.start();
                    toOrderPage(index1);
                    MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:lambda$toOrderPage$10");
                });
                dialog.show();
            } else {
                // The pay URL carries the current app type, the goods id and a fixed non-group-buy
                // flag.
                String webUrl = Config.shareBaseUrl() + "/shoppingMall/pay?mockType=" + AppRouterService.getCurAppType()
                        + "&id=" + goods.getId()
                        + "&isGroupBuy=0";
                if (index >= 0 && goods.getSkuVos() != null && index < goods.getSkuVos().size()) {
                    webUrl += "&skuId=" + goods.getSkuVos().get(index).getId();
                }
                ARouter.getInstance().build("/APP/PAY_WEB_ACT_MAP")
                        .withString("webUrl", webUrl)
                        .withInt("type", 3).navigation();
            }
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:toOrderPage");
    }

    @Override
    public void commentList(List<CourseComment> comments) {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:commentList");
        MonitorTime.start();
        // A non-empty list turns on the review tab and replaces any earlier review views, so
        // repeated deliveries do not stack duplicates. A null or empty list hides the section and
        // rebuilds the tabs without it.
        if (comments != null && comments.size() > 0) {
            hasComment = true;
            generateTab();
            commentContainer.setVisibility(View.VISIBLE);
            commentLayout.removeAllViews();
            for (int i = 0; i < comments.size(); i++) {
                CommentView commentView = new CommentView(this, comments.get(i));
                commentLayout.addView(commentView);
            }
        } else {
            commentContainer.setVisibility(View.GONE);
            hasComment = false;
            generateTab();
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:commentList");
    }

    @Override
    public void coursePkgDetail(CoursePackageDetailResp resp) {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:coursePkgDetail");
        MonitorTime.start();
        // Replaces the shown package and redraws everything through initView.
        coursePkgDetail = resp;
        initView();
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:coursePkgDetail");
    }

    @Override
    public void groupList(List<String> items) {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:groupList");
        MonitorTime.start();
        // Any group entry hides the join button; an empty list shows it.
        if (!items.isEmpty()) {
            joinInnerClassIv.setVisibility(View.GONE);
        } else {
            joinInnerClassIv.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:groupList");
    }

    @Override
    public void refresh() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:refresh");
        MonitorTime.start();
        // Reloads the same package by its id and plan; initBottomView runs again so the renewal
        // bar matches the current goods.
        mPresenter.getCoursePackageDetail(coursePkgDetail.getId(), studyPlanId, isFirst);
        initBottomView();
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:refresh");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:showCurLoading");
        MonitorTime.start();
        // Loading overlays are skipped once the screen is finishing, so late callbacks do not
        // touch a closing window.
        if (!isFinishing())
            addLoading();
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing())
            removeLoading();
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:disCurLoading");
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:getSelf");
        MonitorTime.start();
        // Lets the presenter reach this activity as a BaseActivity.
        return this;
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:onBackPressed");
        MonitorTime.start();
        // A full-screen video returns to portrait instead of closing the screen.
        if (videoView != null && videoView.isFullScreen()) {
            videoView.verticalScreen();
        } else {
            finish();
        }
        MonitorTime.end("com/sellatia/course/pkg/PackageActivity","method:onBackPressed");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/PackageActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument only fixes the type parameter; every response stream is bound to end at
        // DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
