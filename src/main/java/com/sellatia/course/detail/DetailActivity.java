/*
 * Runs the course detail screen, with the player at the top and two CourseDetailFragment pages
 * below. The pages are built in a fixed order: index 0 is the chapter list and index 1 the
 * handouts. Startup checks package access first. courseAuthResult then stores auth and asks the
 * presenter for the course and its handouts, and each answer updates the views and is forwarded to
 * the matching fragment. Card taps come back through getCardInfo, which plays a card, shows a
 * handout or opens questions, then saves a study record. The CoursePlayManager singleton holds the
 * shared play info and chapter list, and its broadcast selects the next card.
 */
package com.sellatia.course.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.Constant;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.baidunetdisk.play.PlayVideoInfo;
import com.sellatia.baidunetdisk.utils.FragmentPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.bean.CoursePdf;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.course.CourseKV;
import com.sellatia.course.DetailDialog;
import com.sellatia.course.R;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.dialog.LectureSettingDialog;
import com.sellatia.course.http.detail.StudyRecordReq;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.CourseRouterMap;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.X5WebView;
import com.sellatia.widget.flowplay.FloatingView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情：上方播放器，下方"目录"（章节卡片）与"讲义"两页。先查学习包权限，再加载课程与讲义；
 * 卡片只有已购买（auth 2）或可试听时才能播放。enterType 2 表示直接播放传入的地址。
 */
@Route(path = CourseRouterMap.DETAIL_ACT_MAP)
public class DetailActivity extends BaseActivity implements DetailContract.View {

    PlayVideoView videoView;
    SlidingTabLayout tabLayout;
    ViewPager viewPage;
    ImageView downloadIv;
    TextView buyCoursePkgTv;
    TextView dayTaskTv;
    TextView courseTitleTv;
    ImageView returnIv;
    LinearLayout contentLayout;
    TagFlowLayout tagLayout;
    RelativeLayout topLayout;
    LinearLayout bottomSheet;
    X5WebView chapterLectureContentWv;
    EmptyView chapterLectureEmptyView;
    TextView chapterLectureSetTv;
    TextView chapterLectureCollapseTv;
    ImageView chapterLectureIv;

    int planId = 0;//学习规划id，0 为非计划课程
    int coursePkgId = 0;
    int courseId = 0;
    int cardId = 0;
    String coursePkgName;
    boolean needBuy = false;//从商品详情进入，购买时返回商品详情
    int enterType = 0;//2 直接播放 playUrl
    /**
     * Read only on the direct-play path: 2 loads playUrl as audio, and any other value loads it as
     * video.
     */
    int playType = 0;
    String playUrl;
    String playName;
    /**
     * Set when the page is entered from the small window. The direct-play media is then loaded but
     * not started, and checkAlreadyAppraise can report the card as still playing.
     */
    boolean isSmallWindowEnter = false;

    private DetailContract.Presenter mPresenter;
    private List<FragmentPagerAdapter.PageItem> fragmentList;
    /**
     * Final and refilled in place on each handout reply, so the object given to setLectureList is
     * always this one.
     */
    private final List<CoursePdf> coursePdfList = new ArrayList<>();
    /**
     * Replaced by reference in setChapterList and refreshChapterList. playCard hands it to the
     * player, and changeSubCourseResetPosition searches it.
     */
    private List<ChapterBean> chapterList = new ArrayList<>();
    private CourseCard course;
    /**
     * Stays 0, which means locked, until the first auth reply; only 2 unlocks paid cards and
     * handouts.
     */
    private Integer auth = 0;
    /**
     * The last media or handout card opened; question cards leave it as it is. The lecture button
     * shows its text, and changeSubCourseResetPosition looks for it.
     */
    private ChapterCardsBean curCard;
    /**
     * Lets onResume skip its first run, because initialize has just sent the same auth check.
     */
    private boolean isFirst = true;
    /**
     * True until the first media card is set up; only that card needs the enter-auto-play switch
     * to start.
     */
    private boolean firstCard = true;

    /**
     * Auto play next: CoursePlayManager asks this page to select the next card.
     */
    private final BroadcastReceiver changeCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which is passed on unchecked. Note that clickCard takes
            // the child position first.
            int parent = intent.getIntExtra("parentPosition", -1);
            int child = intent.getIntExtra("childPosition", -1);
            chapterFragment().clickCard(child, parent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Extras first: initialize sends the package and plan in the auth check.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
    }

    private void initialize() {
        mPresenter = new DetailPresenter(this);
        mPresenter.init();

        fragmentList = new ArrayList<>();
        // Fixed order: 0 chapters, 1 handouts.
        fragmentList.add(new FragmentPagerAdapter.PageItem("目录", CourseDetailFragment.newInstance(0)));
        fragmentList.add(new FragmentPagerAdapter.PageItem("讲义", CourseDetailFragment.newInstance(1)));
        viewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The handout list is pushed whenever its tab is selected, so a reply that arrived
                // while the tab was hidden still reaches it.
                if (position == 1) {
                    ((CourseDetailFragment) fragmentList.get(1).fragment).setLectureList(coursePdfList);
                }
            }
        });
        tabLayout.setViewPager(viewPage);

        // Pads the top bar by the status bar height so the bar sits below it.
        topLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        setStatusBarFullTransparent(false);
        courseTitleTv.setText(coursePkgName);
        returnIv.setOnClickListener(v -> onBackPressed());
        videoView.setOnBackClick(() -> {
            if (videoView.isFullScreen()) {
                videoView.verticalScreen();
            } else {
                onBackPressed();
            }
        });
        buyCoursePkgTv.setOnClickListener(v -> toGoodsDetail());
        downloadIv.setOnClickListener(v -> ARouter.getInstance().build("/DOWNLOAD/MANAGER_ACT_MAP").navigation());
        // The daily task button appears only for a planned course, meaning planId above 0.
        dayTaskTv.setVisibility(planId > 0 ? View.VISIBLE : View.GONE);
        dayTaskTv.setOnClickListener(v -> ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").withInt("planId", planId).navigation());

        // 讲义面板：展开显示当前卡片讲义，收起，讲义设置
        chapterLectureIv.setOnClickListener(v -> showLecture(curCard));
        chapterLectureCollapseTv.setOnClickListener(v -> bottomSheet.setVisibility(View.GONE));
        chapterLectureSetTv.setOnClickListener(v -> new LectureSettingDialog(this).show());
        bottomSheet.setVisibility(View.GONE);

        // Marks the course page as open in the shared player; onDestroy sets this back to false.
        CoursePlayManager.getInstance().setInCoursePage(true);
        // Switch keys are per user: user 15 reads auto_play_next_15.
        CoursePlayManager.getInstance().setAutoPlayNext(CourseKV.getSwitchStatus("auto_play_next_" + UserRouterService.getUserId()));
        // Paired with the unregister in onDestroy; until then the player's broadcasts select cards
        // on this page.
        registerReceiver(changeCardReceiver, new IntentFilter(Constant.ACTION_COURSE_AUTO_CHANGE_CARD));

        if (enterType == 2 && !TextUtils.isEmpty(playUrl)) {
            // 直接播放：playType 2 为音频
            PlayVideoInfo info = new PlayVideoInfo();
            if (playType == 2) {
                info.audioUrl = playUrl;
            } else {
                info.videoUrl = playUrl;
            }
            // The player is reset before the new media is set, the same as in playCard.
            videoView.resetVideoManager();
            videoView.setPlayInfo(info);
            videoView.setVideoName(playName == null ? "" : playName);
            // From the small window the media is loaded but not restarted.
            if (!isSmallWindowEnter) {
                videoView.startVideo();
            }
        }

        // A plain course (planId 0) sends null for the plan.
        mPresenter.checkCourseAuth(coursePkgId, planId == 0 ? null : planId);
    }

    /**
     * Relies on the fixed page order, where index 0 is always the chapter fragment.
     */
    private CourseDetailFragment chapterFragment() {
        return (CourseDetailFragment) fragmentList.get(0).fragment;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void courseAuthResult(Integer auth) {
        // Anything other than 2 keeps paid cards locked.
        this.auth = auth == null ? 0 : auth;
        // The buy button shows for every value except 2, including a null reply, which was turned
        // into 0 above.
        buyCoursePkgTv.setVisibility(this.auth == 2 ? View.GONE : View.VISIBLE);
        // Course and handouts are requested only once auth is known, so getCoursePdfList locks
        // handouts by the current value. Each onResume recheck reloads both.
        mPresenter.getCourseDetailById(courseId, coursePkgId);
        mPresenter.getCoursePdfList(courseId);
    }

    @Override
    public void getCourseDetail(CourseCard courseCard) {
        // A null reply keeps the previous course and views.
        if (courseCard == null) {
            return;
        }
        this.course = courseCard;
        if (courseCard.getCourseInfo() != null) {
            courseTitleTv.setText(courseCard.getCourseInfo().getName());
            List<String> tags = courseCard.getCourseInfo().getTags();
            // Null tags are replaced by an empty list before they reach the adapter.
            tagLayout.setAdapter(new TagAdapter<String>(tags == null ? new ArrayList<>() : tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(DetailActivity.this).inflate(R.layout.tag_fill_text, parent, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }
        // The chapter fragment gets the course after the title and tags are set.
        chapterFragment().getCourseDetail(courseCard);
    }

    @Override
    public void getCoursePdfList(List<CoursePdf> list) {
        coursePdfList.clear();
        if (list != null) {
            // Each handout's lock follows auth: with auth 2 every item gets isLock 2, and with 0
            // or 1 every item gets 1.
            for (CoursePdf item : list) {
                //auth 1 未购买，2已购买； isLock 1未解锁，2已解锁
                item.setIsLock(auth == 2 ? 2 : 1);
            }
            coursePdfList.addAll(list);
        }
        // The list is pushed now only if the handout tab is showing; otherwise the page listener
        // pushes it when the tab is selected.
        if (viewPage.getCurrentItem() == 1) {
            ((CourseDetailFragment) fragmentList.get(1).fragment).setLectureList(coursePdfList);
        }
    }

    @Override
    public void getCoursePdfUrl(CoursePdf pdf, int index) {
        // A null reply only shows a toast, and the handout row at index keeps its old state.
        if (pdf == null) {
            ToastUtils.showShort("获取失败");
        } else {
            ((CourseDetailFragment) fragmentList.get(1).fragment).refreshLectureListItem(pdf, index);
        }
    }

    @Override
    public void getCoursePdfUrlList(List<CoursePdf> list) {
    }

    @Override
    public void showCurLoading() {
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        if (!isFinishing()) {
            removeLoading();
        }
    }

    public CourseCard getCourse() {
        return course;
    }

    public Integer getAuth() {
        return auth;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCoursePkgId() {
        return coursePkgId;
    }

    /**
     * The chapter list also drives "play next" in CoursePlayManager, unless another course is
     * playing there.
     */
    public void setChapterList(List<ChapterBean> list, boolean isInit) {
        chapterList = list;
        CoursePlayInfo playInfo = CoursePlayManager.getInstance().getCoursePlayInfo();
        // The manager's list is replaced when it has none, when it already belongs to this course,
        // or when nothing is playing. Another course that is still playing keeps its own list.
        if (playInfo.getChapterList() == null || playInfo.getCourseId() == courseId || !CoursePlayManager.getInstance().isPlaying()) {
            playInfo.setChapterList(list);
        }
    }

    public void refreshChapterList(List<ChapterBean> list) {
        chapterList = list;
        CoursePlayInfo playInfo = CoursePlayManager.getInstance().getCoursePlayInfo();
        // Updates the manager only when it holds this course, whether or not it is playing.
        if (playInfo.getCourseId() == courseId) {
            playInfo.setChapterList(list);
        }
    }

    /**
     * Entered from the small window while that card still plays: the list must not restart it.
     */
    public boolean checkAlreadyAppraise() {
        return isSmallWindowEnter && CoursePlayManager.getInstance().isPlaying()
                && CoursePlayManager.getInstance().getCoursePlayInfo().getCourseId() == courseId;
    }

    /**
     * Opens a card: media cards play, handout cards show their text, the others open their
     * questions. A paid card opens only with auth 2, unless it allows audition.
     */
    public void getCardInfo(ChapterCardsBean card, int childPosition, int groupPosition) {
        if (card == null) {
            return;
        }
        // A card opens if the package is bought or the card allows audition. With auth 1, a card
        // with ableAudition 1 still opens; with ableAudition 0 it stays locked.
        boolean canStudy = auth == 2 || card.getAbleAudition() == 1;
        if (card.getCardType() == 1) {
            // A locked media card opens the buy dialog, whose action goes to toGoodsDetail.
            if (!canStudy) {
                DetailDialog.buyCourseShow(this, this::toGoodsDetail);
                return;
            }
            playCard(card, childPosition, groupPosition);
        } else if (card.getCardType() == 2) {
            if (!canStudy) {
                DetailDialog.buyPdfShow(this, this::toGoodsDetail);
                return;
            }
            curCard = card;
            showLecture(card);
        } else {
            if (card.getTopicCardRecordDto() != null && card.getTopicCardRecordDto().getExamId() != null) {
                // A question card with an exam id opens its answer record. Without one, the
                // questions open with the course and card passed as JSON.
                AppRouterService.getHybridRecord(this, "", card.getTopicCardRecordDto().getExamId(), false);
            } else {
                AppRouterService.goCourseTopic(this, GsonUtils.toJson(course), GsonUtils.toJson(card));
            }
        }
        // Only opened cards reach this point; locked ones returned above, so they change neither
        // cardId nor the study record.
        cardId = card.getId();
        saveStudyRecord(card);
    }

    private void playCard(ChapterCardsBean card, int childPosition, int groupPosition) {
        curCard = card;
        // A non-empty local copy wins over the online address, for video and audio alike.
        String videoUrl = !TextUtils.isEmpty(card.getLocalVideoUrl()) ? card.getLocalVideoUrl() : card.getVideoUrl();
        String audioUrl = !TextUtils.isEmpty(card.getLocalAudioUrl()) ? card.getLocalAudioUrl() : card.getAudioUrl();

        CoursePlayInfo playInfo = CoursePlayManager.getInstance().getCoursePlayInfo();
        // The shared play info is fully rewritten for this card before the player starts, because
        // auto play next reads the list and the position from it.
        playInfo.setType(0);
        playInfo.setPlanId(planId);
        playInfo.setCoursePkgId(coursePkgId);
        playInfo.setCoursePkgName(coursePkgName);
        playInfo.setCourseId(courseId);
        playInfo.setAuth(auth);
        playInfo.setChapterList(chapterList);
        // The card's address is the video one, or the audio one when there is no video.
        playInfo.setCurrCard(card.getId(), card.getName(), TextUtils.isEmpty(videoUrl) ? audioUrl : videoUrl);
        playInfo.setAudioUrl(audioUrl);
        // Group position comes first here, the reverse of this method's parameter order.
        playInfo.setCurPosition(groupPosition, childPosition);

        videoView.resetVideoManager();
        videoView.setDefaultPlayVideo(CourseKV.getSwitchStatus("default_play_video_" + UserRouterService.getUserId()));
        videoView.setVideoAndAudioUrl(card.getName(), videoUrl, audioUrl);
        videoView.setVideoName(card.getName());
        // The first card starts by itself only with the "enter auto play" switch on.
        if (!firstCard || CourseKV.getSwitchStatus("enter_auto_play_" + UserRouterService.getUserId())) {
            // The first card with the switch off is loaded but not started. firstCard turns false
            // below, so every later card starts by itself.
            videoView.startVideo();
        }
        firstCard = false;
        // The lecture opens by itself only when the switch is on and the card has lecture text.
        if (CourseKV.getSwitchStatus("lecture_auto_open_" + UserRouterService.getUserId()) && !TextUtils.isEmpty(card.getRichText())) {
            showLecture(card);
        }
    }

    private void showLecture(ChapterCardsBean card) {
        bottomSheet.setVisibility(View.VISIBLE);
        // A null card, as when the lecture button is tapped before any card was opened, or empty
        // text shows the empty view.
        if (card == null || TextUtils.isEmpty(card.getRichText())) {
            chapterLectureContentWv.setVisibility(View.GONE);
            chapterLectureEmptyView.setVisibility(View.VISIBLE);
            chapterLectureEmptyView.setEmpty();
        } else {
            chapterLectureEmptyView.setVisibility(View.GONE);
            chapterLectureContentWv.setVisibility(View.VISIBLE);
            // The text is loaded as an HTML document with no base URL.
            chapterLectureContentWv.loadDataWithBaseURL(null, card.getRichText(), "text/html", "utf-8", null);
        }
    }

    private void saveStudyRecord(ChapterCardsBean card) {
        StudyRecordReq req = new StudyRecordReq();
        req.setCardId(card.getId());
        req.setCardName(card.getName());
        req.setCourseId(courseId);
        req.setRuserId(UserRouterService.getUserId());
        req.setCoursePackId(coursePkgId);
        req.setCoursePackageName(coursePkgName);
        // A plain course is recorded by its package (type 2), a planned one by its plan (type 1).
        req.setId(planId == 0 ? coursePkgId : planId);
        // Course type is always 1 from this page.
        req.setType(planId == 0 ? 2 : 1);
        req.setCourseType(1);
        mPresenter.saveStudyRecord(req);
    }

    /**
     * After a version change the list is rebuilt; the card being played is selected again.
     */
    public void changeSubCourseResetPosition() {
        if (curCard == null) {
            return;
        }
        // Searches group by group and stops at the first card with the current id. If none
        // matches, the player position is left as it was.
        for (int i = 0; i < chapterList.size(); i++) {
            List<ChapterCardsBean> cards = chapterList.get(i).getCardsBeanList();
            for (int j = 0; cards != null && j < cards.size(); j++) {
                // equals compares the boxed id values rather than object identity.
                if (cards.get(j).getId().equals(curCard.getId())) {
                    CoursePlayManager.getInstance().setCurrPlayPosition(i, j);
                    return;
                }
            }
        }
    }

    public void stopAutoPlayNext() {
        // Turns off only the manager's auto play; the saved per-user switch is left unchanged.
        CoursePlayManager.getInstance().setAutoPlayNext(false);
    }

    public void getPdfDetail(CoursePdf pdf, int index) {
        mPresenter.getCoursePdfUrl(pdf, index);
    }

    /**
     * Buying goes back to the goods page it came from, otherwise to the package page.
     */
    public void toGoodsDetail() {
        // needBuy means the page was opened from goods details, so finishing returns there.
        if (needBuy) {
            finish();
        } else {
            // Otherwise the package page opens with this package and plan.
            ARouter.getInstance().build(CourseRouterMap.PACKAGE_ACT_MAP)
                    .withInt("coursePkgId", coursePkgId)
                    .withInt("planId", planId)
                    .navigation(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This page plays the course itself.
        FloatingView.get().remove();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from buying: check the package again.
        if (!isFirst) {
            // Rechecking auth also reloads the course and the handouts through courseAuthResult.
            mPresenter.checkCourseAuth(coursePkgId, planId == 0 ? null : planId);
        }
        isFirst = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait leaves full screen and restores the padding; landscape enters full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoView.isFullScreen()) {
                videoView.verticalScreen();
            }
            topLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            setStatusBarFullTransparent(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!videoView.isFullScreen()) {
                videoView.horizontalScreen();
            }
            setStatusBarFullTransparent(false);
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only returns to portrait.
        if (videoView.isFullScreen()) {
            videoView.verticalScreen();
            return;
        }
        // With "continue after exit" off, playing stops with the page.
        if (!CourseKV.getSwitchStatus("exit_play_continue_" + UserRouterService.getUserId())) {
            videoView.pauseVideo();
        }
        // The page finishes either way; with the switch on, the player keeps going.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoursePlayManager.getInstance().setInCoursePage(false);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered; the catch lets onDestroy still reach the presenter.
            unregisterReceiver(changeCardReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
