/*
 * Shows one course's catalog and study materials beside a video player, with a clock-in panel for
 * marking chapter cards as done. onCreate binds the views, fills the ids from Intent extras and
 * calls initialize, which builds the presenter and the two tabs and asks the presenter to check
 * course access. The presenter answers through courseAuthResult, which stores auth and then
 * requests the course detail and the materials list. Those results fill the header, the chapter
 * groups in the clock view and the cached materials list, and each one marks items locked or
 * unlocked from auth. A successful clock-in reloads the detail and saves a study record. Every
 * resume after the first repeats the access check, so the whole chain runs again.
 */
package com.sellatia.course.netdisk;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.MergeHttp;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.utils.FragmentPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.bean.CoursePdf;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.detail.CourseDetailFragment;
import com.sellatia.course.detail.DetailContract;
import com.sellatia.course.detail.DetailPresenter;
import com.sellatia.course.dialog.ClockSucDialog;
import com.sellatia.course.dialog.NetDiskCourseTipsDialog;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.http.detail.StudyRecordReq;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.record.time.AllRequest;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.flowplay.FloatingView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.CourseRouterMap;

/**
 * Reached through the router path. The generated injector fills planId, coursePkgId and courseId
 * when ARouter.inject runs in onCreate.
 */
@Route(path = CourseRouterMap.NET_DISK_COURSE_ACT_MAP)
public class NetDiskCourseActivity extends BaseActivity implements DetailContract.View{

    /**
     * Built in initTabLayout over fragmentList.
     */
    FragmentPagerAdapter adapter;

    /**
     * These views are bound by ButterKnife.bind in onCreate and stay null until then, so nothing
     * may touch them earlier.
     */
    @BindView(R2.id.contentLayout)
    LinearLayout contentLayout;
    /**
     * courseClockInLayout and contentLayout form the normal view. tvGoClock hides both and shows
     * courseClockLayout, and every clock callback that closes the panel restores them.
     */
    @BindView(R2.id.courseClockInLayout)
    View courseClockInLayout;
    @BindView(R2.id.courseClockLayout)
    NetDiskCourseClockView courseClockLayout;
    @BindView(R2.id.ivBack)
    ImageView ivBack;
    @BindView(R2.id.ivNotice)
    ImageView ivNotice;


    @BindView(R2.id.progressBar)
    ProgressBar progressBar;

    @BindView(R2.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.topLayout)
    ConstraintLayout topLayout;
    @BindView(R2.id.tvCourseRate)
    TextView tvCourseRate;
    @BindView(R2.id.tvCourseTitle)
    TextView tvCourseTitle;
    @BindView(R2.id.tvGoClock)
    TextView tvGoClock;
    @BindView(R2.id.tvRate)
    TextView tvRate;
    @BindView(R2.id.videoView)
    PlayVideoView videoView;
    @BindView(R2.id.viewPage)
    ViewPager viewPage;
    /**
     * Index 0 holds the catalog fragment and index 1 the CourseDetailFragment. Other methods cast
     * by index, so the order set in initTabLayout must not change. The list stays null until
     * initTabLayout runs.
     */
    List<FragmentPagerAdapter.PageItem> fragmentList = null;

    /**
     * Also decides what checkCourseAuth receives (null when it is 0) and which id and type
     * saveStudyRecord sends.
     */
    int planId = 0;//考试计划id (0：普通课程   非0：计划课程)
    /**
     * Both ids stay 0 when the matching Intent extra is missing.
     */
    int coursePkgId = 0;
    int courseId = 0;


    /**
     * Cache of the materials list. getCoursePdfList empties and refills it, and it is passed to
     * the materials tab only when page 1 is selected.
     */
    List<CoursePdf> coursePdfList = new ArrayList<>();

    /**
     * Subscriptions that use this transformer end when the activity reaches DESTROY. The bean
     * argument only fixes the generic type.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T bean) {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void getCourseDetail(CourseCard course) {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:getCourseDetail");
        MonitorTime.start();
        this.course = course;
        runOnUiThread(() -> {
            LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:lambda$getCourseDetail$4");
            MonitorTime.start();
            if (course != null) {
                if (course.getCourseInfo() != null) {
                    tvCourseTitle.setText(course.getCourseInfo().getName());
                    // The rate is scaled by 100 and truncated. For example, 0.456 becomes 45 for
                    // the bar and the text "45%".
                    progressBar.setProgress((int) (course.getCourseInfo().getRate() * 100));
                    tvRate.setText((int)(course.getCourseInfo().getRate() * 100)+"%");
                    ((NetDiskCourseCatalogFragment)fragmentList.get(0).fragment).setDescUrl(course.getCourseInfo().getDescUrl());
                    ivNotice.setVisibility(View.VISIBLE);
                    // Each detail result replaces this listener, so the dialog always uses the
                    // latest course's description URL.
                    ivNotice.setOnClickListener(v -> {
                        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:lambda$null$3");
                        MonitorTime.start();
                        new NetDiskCourseTipsDialog(NetDiskCourseActivity.this,course.getCourseInfo().getDescUrl()).show();
                        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:lambda$null$3");
                    });
                }
                // First pass: one ChapterBean per distinct chapter id, in first-seen order. For
                // example, cards with chapter ids 3, 3, 5 give chapters 3 and 5.
                if (course.getChapterCards() != null) {
                    List<ChapterBean> list = new ArrayList<>();
                    Set<Integer> set1 = new HashSet<>();
                    for (ChapterCardsBean item : course.getChapterCards()) {
                        if (set1.add(item.getChapterId())) {//true是未添加，false有添加说明有重复的
                            list.add(new ChapterBean(item.getChapterId(), item.getChapterName()));
                        }
                    }

                    // Second pass: each card is appended to the card list of its chapter.
                    // learnedCardName ends as the name of the last card, in this iteration order,
                    // whose isLearn is 1. If there is none, it keeps its earlier value.
                    for (ChapterCardsBean item : course.getChapterCards()) {
                        for(ChapterBean chapterBean:list){
                            //auth 1 未购买，2已购买， 1未解锁，2已解锁
                            item.setIsLock(auth==2?2:1);
                            if(item.getChapterId().intValue()==chapterBean.getChapterId()){
                                chapterBean.getCardsBeanList().add(item);
                                if(item.getIsLearn().intValue()==1){
                                    learnedCardName = item.getName();
                                }
                            }
                        }
                    }
                    // Shows the last learned card's name. The text is empty until one has been
                    // found.
                    tvCourseRate.setText("学习进度："+learnedCardName);
                    courseClockLayout.resetList(list);
                }
            }
            MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:lambda$getCourseDetail$4");
        });
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:getCourseDetail");
    }
    /**
     * A field, not a local, so its value carries over between detail reloads.
     */
    String learnedCardName="";

    @Override
    public void getCoursePdfList(List<CoursePdf> coursePdfList) {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:getCoursePdfList");
        MonitorTime.start();
        this.coursePdfList.clear();
        if (coursePdfList != null) {
            for (CoursePdf item : coursePdfList) {
                //auth 1 未购买，2已购买， 1未解锁，2已解锁
                item.setIsLock(auth == 2 ? 2 : 1);
            }
            this.coursePdfList.addAll(coursePdfList);

        }
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:getCoursePdfList");
    }

    /**
     * Must run before initialize calls checkCourseAuth and before onResume uses mPresenter.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new DetailPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:initPresenter");
    }

    /**
     * Page 0 is the catalog and page 1 the materials. tabLayout is bound only after the adapter is
     * set, so its tabs come from the adapter's pages.
     */
    private void initTabLayout() {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:initTabLayout");
        MonitorTime.start();
        fragmentList = new ArrayList<>();
        fragmentList.add(new FragmentPagerAdapter.PageItem("目录", NetDiskCourseCatalogFragment.newInstance()));
        fragmentList.add(new FragmentPagerAdapter.PageItem("资料", CourseDetailFragment.newInstance(1)));

        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPage.setAdapter(adapter);
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The materials list reaches the fragment only here. getCoursePdfList updates the
                // cache but does not call the fragment itself.
                if (i == 1) {
                    ((CourseDetailFragment)fragmentList.get(1).fragment).setLectureList(coursePdfList);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        tabLayout.setViewPager(viewPage);
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:initTabLayout");
    }

    /**
     * The presenter and the tabs are set up before checkCourseAuth, because the auth result leads
     * to getCourseDetail, which indexes fragmentList.
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:initialize");
        MonitorTime.start();
        //设置文件展示
        BaiduNetDiskManager.getInstance().setOpenFileListener(file -> {
            LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:lambda$initialize$0");
            MonitorTime.start();
            ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP")
                    .withString("filePath", file)
                    .navigation();
            MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:lambda$initialize$0");
        });
        initPresenter();
        initTabLayout();

        // Top padding equal to the status bar height keeps the header clear of the status bar.
        topLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        setStatusBarFullTransparent(false);
        // Back from the player first leaves full screen, and only a second press goes through
        // onBackPressed.
        videoView.setOnBackClick(() -> {
            LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:lambda$initialize$1");
            MonitorTime.start();
            if (videoView.isFullScreen()) {
                videoView.verticalScreen();
            } else {
                onBackPressed();
            }
            MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:lambda$initialize$1");
        });

        // A planId of 0 is sent as null. The answer comes back in courseAuthResult.
        mPresenter.checkCourseAuth(coursePkgId,planId==0?null:planId);

        //再次刷新网盘授权
        refreshBaiduNetDiskAuthStatus();

        tvGoClock.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:lambda$initialize$2");
            MonitorTime.start();
            courseClockInLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            courseClockLayout.setVisibility(View.VISIBLE);
            MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:lambda$initialize$2");
        });
        courseClockLayout.setClockCallbck(new NetDiskCourseClockView.ClockCallback() {
            @Override
            public void clickDel() {
                courseClockInLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                courseClockLayout.setVisibility(View.GONE);
            }

            @Override
            public void clickClockSuc(List<ChapterCardsBean> list) {
                // A non-null empty selection shows a toast and sends nothing.
                if( list!= null && list.size() <=0) {
                    ToastUtils.showShort("至少选择一个完成的章节");
                    return;
                }
                // One Card per selected chapter card, each with this screen's courseId and useTime
                // 0. mockType is 1 when the app type is 1 and 2 otherwise.
                AllRequest request = new AllRequest();
                List<AllRequest.Card> cards = new ArrayList<>();
                request.ruserId = UserRouterService.getUserId();
                request.mockType =  AppRouterService.getCurAppType()==1? 1 : 2;
                for (ChapterCardsBean chapterCardsBean : list) {
                    AllRequest.Card card = new AllRequest.Card();
                    card.cardId = chapterCardsBean.getId();
                    card.courseId = courseId;
                    card.ruserId = UserRouterService.getUserId();
                    card.useTime = 0;
                    cards.add(card);
                }
                request.cardArray = cards;
                // On success the normal view comes back, the detail is reloaded to refresh
                // progress, and the success dialog opens for the last selected card.
                MergeHttp.uploadAll(request).subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        courseClockInLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        courseClockLayout.setVisibility(View.GONE);
                        mPresenter.getCourseDetailById(courseId,coursePkgId);
                        // The last element of the selection is used. For selected cards A, B, C
                        // this passes C's id and name.
                        clockSucToTest(list.get(list.size()-1).getId(),list.get(list.size()-1).getName());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {

                    }
                });
            }

            @Override
            public void clickClockNo() {
                courseClockInLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                courseClockLayout.setVisibility(View.GONE);
            }

            @Override
            public void clickQuestion(ChapterCardsBean model) {
                //检查是否有做过，做过提示重做或查询结果
                if(model.getTopicCardRecordDto()!=null&&model.getTopicCardRecordDto().getExamId()!=null) {
                    DialogHint.showDialog(NetDiskCourseActivity.this,
                            "提示",
                            "你已作答过该题目，你可以选再做一次或者查看上次记录",
                            "再做一次",
                            "查看上次结果",
                            ()->{
                                AppRouterService.goCourseTopic(NetDiskCourseActivity.this,
                                        GsonUtils.toJson(course),
                                        GsonUtils.toJson(model));
                            },
                            ()->{
                                saveStudyRecord(model.getId(),model.getName());
                                AppRouterService.getHybridRecord(NetDiskCourseActivity.this,
                                        "",model.getTopicCardRecordDto().getExamId(),false);});
                }
                else{
                    // First attempt: saves the card as current progress, then opens the topic
                    // screen with the course and the card serialized to JSON.
                    saveStudyRecord(model.getId(),model.getName());
                    AppRouterService.goCourseTopic(NetDiskCourseActivity.this,
                            GsonUtils.toJson(course),
                            GsonUtils.toJson(model));
                }
            }
        });
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:initialize");
    }

    /**
     * Shows the success dialog for the card and then records that card as the current study
     * progress.
     */
    private void clockSucToTest(int cardId, String cardName){
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:clockSucToTest");
        MonitorTime.start();
        new ClockSucDialog(this,cardId,courseId).show();
        //保存当前学习进度
        saveStudyRecord(cardId,cardName);
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:clockSucToTest");
    }

    /**
     * Only errors are handled, through ResponseCodeDeal, and a success response is ignored.
     */
    private void saveStudyRecord(int cardId, String cardName){
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:saveStudyRecord");
        MonitorTime.start();
        StudyRecordReq req = new StudyRecordReq();
        req.setCardId(cardId);
        req.setCardName(cardName);
        req.setCourseId(courseId);
        req.setRuserId(UserRouterService.getUserId());
        req.setCoursePackId(coursePkgId);
        // With planId 0 the record uses id coursePkgId and type 2; otherwise it uses id planId and
        // type 1. For example, planId 7 and coursePkgId 12 give id 7, type 1.
        req.setId(planId==0?coursePkgId:planId);
        req.setType(planId==0?2:1);
        req.setCourseType(2);
        CourseHttp.saveStudyRecord(req).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> objectBaseResponse) {

            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:saveStudyRecord");
    }

    /**
     * 刷新需要授权的网盘
     */
    public void refreshBaiduNetDiskAuthStatus() {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:refreshBaiduNetDiskAuthStatus");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:refreshBaiduNetDiskAuthStatus");
    }


    /**
     * Created in initPresenter and null-checked in onDestroy.
     */
    private DetailContract.Presenter mPresenter;

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:showCurLoading");
        MonitorTime.start();
        // No loading view is added or removed while the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:disCurLoading");
    }

    /**
     * 0 until courseAuthResult runs. Only 2 unlocks items in getCourseDetail and getCoursePdfList;
     * every other value locks them.
     */
    Integer auth = 0;

    @Override
    public void courseAuthResult(Integer auth) {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:courseAuthResult");
        MonitorTime.start();
        this.auth=auth;
        mPresenter.getCourseDetailById(courseId,coursePkgId);
        mPresenter.getCoursePdfList(courseId);
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:courseAuthResult");
    }

    /**
     * The latest detail result. It is null until getCourseDetail runs and is serialized to JSON
     * for the topic screen.
     */
    CourseCard course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_disk_course);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initialize();
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:onCreate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:onConfigurationChanged");
        MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 判断如果是竖屏，且处于全屏状态
            if (videoView.isFullScreen()) {
                videoView.verticalScreen();
            }
            topLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            setStatusBarFullTransparent(true);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            // 判断如果是横屏，且处于正常状态
            if (!videoView.isFullScreen()) {
                videoView.horizontalScreen();
            }
            setStatusBarFullTransparent(false);
        }
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:onConfigurationChanged");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        if(!isFirst) {
            mPresenter.checkCourseAuth(coursePkgId,planId==0?null:planId);
        }
        isFirst=false;
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:onResume");
    }

    boolean isFirst = true;

    @Override
    protected void onStart() {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:onStart");
        MonitorTime.start();
        super.onStart();
        FloatingView.get().remove();
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:onStart");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:onBackPressed");
        MonitorTime.start();
        if (videoView.isFullScreen()) {
            videoView.verticalScreen();
        } else {
            videoView.pauseVideo();
            videoView.release();
            finish();
        }
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:onBackPressed");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (videoView != null) {
            videoView.pauseVideo();
            videoView.release();
        }
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:onDestroy");
    }

    /**
     * The same URL is passed for both the video and the audio source, under a fixed title.
     */
    public void playVideo(String url) {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:playVideo");
        MonitorTime.start();
        videoView.setVideoAndAudioUrl("网盘课程", url, url);
        videoView.startVideo();
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:playVideo");
    }

    /**
     * Returns null until the first detail result has arrived.
     */
    public CourseCard getCourse(){
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:getCourse");
        MonitorTime.start();
        return course;
    }

    /**
     * Counts every getCoursePdfUrl callback, failures included.
     */
    int pdfUrlCount = 0;

    @Override
    public void getCoursePdfUrl(CoursePdf coursePdf, int index) {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:getCoursePdfUrl");
        MonitorTime.start();
        pdfUrlCount++;
        if (coursePdf == null) {
            ToastUtils.showShort("获取失败");
        } else {
            ( (CourseDetailFragment)fragmentList.get(1).fragment).refreshLectureListItem(coursePdf, index);
        }
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:getCoursePdfUrl");
    }

    @Override
    public void getCoursePdfUrlList(List<CoursePdf> coursePdfList) {
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:getCoursePdfUrlList");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:getCoursePdfUrlList");
    }

    /**
     * Asks the presenter for the PDF's URL. The answer returns through getCoursePdfUrl with the
     * same index.
     */
    public void getPdfDetail(CoursePdf coursePdf,int index){
        LogSaveManager.getInstance().record(4, "/NetDiskCourseActivity", "method:getPdfDetail");
        MonitorTime.start();
        mPresenter.getCoursePdfUrl(coursePdf,index);
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseActivity", "method:getPdfDetail");
    }
}
