/*
 * Runs one paged study session: topics arrive in batches from ReciteDetailPresenter and each
 * becomes a ReciteDetailFragment page in a NoScrollViewPager. The cataType mode decides which
 * presenter query loads each batch, the type filter sent with it, when a page counts as ready to
 * record, and which dialog appears at the end. Batches come back through topicList or topicListImg
 * and go into initData. initData keeps topicList, fragmentList and imgUrlList aligned by index,
 * and curPosition selects the page in all three. Leaving a page (swipe direction, broadcast, back
 * or activity result) calls postRecord, which sends one record per topic through ReciteHttp and
 * saves progress in ReciteKV.
 */
package com.sellatia.recite.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.recite.R;
import com.sellatia.recite.R2;
import com.sellatia.recite.ReciteKV;
import com.sellatia.recite.catalogue.NetCataInfo;
import com.sellatia.recite.data.ShareDialog;
import com.sellatia.recite.detail.time.TimeRecordManager;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.cata.ReciteNotTestResp;
import com.sellatia.recite.http.detail.DetailListResp;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.NoScrollViewPager;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReciteRouterMap;

/**
 * Registered with ARouter under the same route that checkShowEndDialog and updateCheckTest build,
 * so the screen can relaunch itself with new extras after finishing.
 */
@Route(path = ReciteRouterMap.RECITE_DETAIL_ACT_MAP)
public class ReciteDetailActivity extends BaseActivity implements View.OnClickListener , ReciteDetailContract.View {
    @BindView(R2.id.text_size_small_tv)
    TextView textSizeSmallTv;
    @BindView(R2.id.text_size_middle_tv)
    TextView textSizeMiddleTv;
    @BindView(R2.id.text_size_big_tv)
    TextView textSizeBigTv;
    @BindView(R2.id.text_size_big_plus_tv)
    TextView textSizeBigPlusTv;
    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R2.id.set_layout)
    FrameLayout setLayout;
    /**
     * Page fragments, kept at the same index as topicList; postRecord, realBack and onBackPressed
     * cast entries to ReciteDetailFragment, so every entry must be that type.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    ReciteFragmentAdapter adapter;
    /**
     * Holds each loaded topic's getMemoryUrl value, appended in initData at the same index as its
     * topic, and exposed through getImgUrlList.
     */
    ArrayList<String> imgUrlList = new ArrayList<>();
    List<TopicDetail> topicList = new ArrayList<>();
    /**
     * Index of the shown page in topicList and fragmentList; it is changed only here, in step with
     * viewPager.setCurrentItem, because the pager's own page-selected callback does not update it.
     */
    int curPosition = 0;
    /**
     * Zero means no batch has arrived yet, and initView clears the lists and issues the first
     * query only in that state. topicList adds one per batch, while topicListImg copies the page
     * number from the response, and listTopicImg is asked for pageNum + 1.
     */
    int pageNum = 0;
    /**
     * Set by nextTopic when the user tries to move past the last loaded topic; checkShowEndDialog
     * does nothing until it is true.
     */
    private boolean isReadAll = false;
    private ReciteDetailContract.Presenter mPresenter;
    TopicDetail currTopicDetail;

    /*
     * intent attr
     * */
    String categoryName = "";
    /**
     * Mode selector read throughout: 1, 2 and 9 record after a 5-second stay on a page; other
     * values ask the fragment whether the answer was seen. 1 and 9 also run the countdown timer.
     */
    int cataType = 1;
    int lawType = 2;
    int categoryId = 0;
    int totalCount = 0;
    //重新进入背诵指定的位置
    int lastTopicDetailId = 0;
    boolean isNeedToday = true;
    /**
     * Batch size for the reminder arithmetic in updateCheckTest and passed on when the review or
     * test screens are relaunched.
     */
    int reciteTargetTopicNum = 30;
    /**
     * Offset added to every shown counter so a resumed session continues its numbering; -1 means
     * no offset. With 5 stored review ids and totalCount 20, onCreate sets it to 4, so page 0
     * shows 0+1+4+1 = 6/20.
     */
    int lastReciteCur = -1;
    int lastReciteTotal = 0;
    /**
     * Categories still to study, read from the "totalCata" extra; the end dialog receives it and
     * may pass the first entry on to a new launch.
     */
    ArrayList<NetCataInfo> nextCataInfo = new ArrayList<>(0);

    /**
     * Anchor for the next batch query: null for the first load (unless lastTopicDetailId is set),
     * then the id of the last loaded topic once the user reaches it.
     */
    Integer topicId;
    /**
     * Type codes sent with every list query, rebuilt from cataType in initView.
     */
    List<Integer> typeList = new ArrayList<>();

    /**
     * Gate for postRecord: false means the current page is not ready to record. postStatus re-arms
     * it on a timer for modes 1, 2 and 9, and postRecord clears it again before each upload.
     */
    boolean canPost = false;

    /**
     * Request code this activity checks in onActivityResult; the returned Intent may carry
     * "curPosition" to jump to.
     */
    public static final int REQUEST_CODE = 7001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Jumps only when the result matches REQUEST_CODE, is RESULT_OK and the index is within
        // the loaded pages; otherwise the current page stays.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    curPosition = data.getIntExtra("curPosition", 0);
                    if (viewPager != null && fragmentList.size() > curPosition) {
                        viewPager.setCurrentItem(curPosition);
                        // Same counter formula used elsewhere: with lastReciteCur -1 and a
                        // returned position of 3, the title shows 3+1-1+1 = 4 over the larger of
                        // totalCount and lastReciteTotal.
                        titleView.setTitle(String.format("%s %s/%s", getTitleName(), curPosition + 1 + lastReciteCur + 1, Math.max(totalCount, lastReciteTotal)));
                    }
                }
            }
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onActivityResult");
    }

    @Override
    public void realBack() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:realBack");
        MonitorTime.start();
        // Modes other than 1 and 2 take readiness from the fragment's isTestSeeAnswer instead of
        // the 5-second timer, so leaving such a page records it only when the answer was shown.
        if (cataType != 2 && cataType != 1) {
            canPost = ((ReciteDetailFragment) fragmentList.get(curPosition)).isTestSeeAnswer();
        }
        if (canPost) {
            postRecord(curPosition);
        }
        // Leaves through disThis so this class's onBackPressed, with its dialogs, is not run
        // again.
        disThis();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:realBack");
    }

    @Override
    public TopicDetail getCurShowDetail() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:getCurShowDetail");
        MonitorTime.start();
        // Returns null instead of throwing when the list is empty or curPosition is out of range;
        // callers check for null before using the result.
        if (topicList != null && topicList.size() > curPosition && curPosition >= 0) {
            return topicList.get(curPosition);
        }
        return null;
    }

    private void disThis() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:disThis");
        MonitorTime.start();
        try {
            // Calls the superclass onBackPressed directly to skip this class's override and its
            // exit dialogs; any exception thrown there is ignored.
            super.onBackPressed();
        } catch (Exception e) {
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:disThis");
    }

    public String getTitleName() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:getTitleName");
        MonitorTime.start();
        String title = categoryName;
        // A name of 9 characters such as "ABCDEFGHI" becomes "ABCDEF..."; names of 6 or fewer
        // characters are used unchanged.
        if (categoryName.length() > 6) {//最大展示6位标题
            title = categoryName.substring(0, 6) + "...";
        }
        return title;
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:onBackPressed");
        MonitorTime.start();
        // With no page for curPosition there is nothing to close or record, so the screen leaves
        // at once.
        if (fragmentList == null || fragmentList.isEmpty() || fragmentList.size() <= curPosition) {
            disThis();
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onBackPressed");
            return;
        }
        //当前页先收起输入
        if (((ReciteDetailFragment) fragmentList.get(curPosition)).disInput()) {
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onBackPressed");
            return;
        }
        // In the review mode, the page being left is added to the stored review ids, as a forward
        // swipe does, so a later launch can resume past it.
        if (cataType == 9) {
            addTopicIds(curPosition);
        }

        // For modes 1 and 3, ReciteKV decides from today's date string whether the exit
        // confirmation should appear; when it does, realBack runs only after the user confirms.
        if (cataType == 1 && ReciteKV.isShowReciteBackReviewDialog(DateUtil.getDateString(System.currentTimeMillis(), "yyyyMMdd"))) {
            showBackDialog("继续背诵");
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onBackPressed");
            return;
        }
        if (cataType == 3 && ReciteKV.isShowReciteBackTestDialog(DateUtil.getDateString(System.currentTimeMillis(), "yyyyMMdd"))) {
            showBackDialog("继续检测");
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onBackPressed");
            return;
        }

        // No dialog is needed, so the current page is recorded if ready and the screen closes.
        realBack();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Clears ReciteKV's record of topics already posted, so the isPostTopic check in
        // postRecord only skips topics posted during this session.
        ReciteKV.clearPostTopic();//清除缓存
        setContentView(R.layout.activity_recite_detail);
        ARouter.getInstance().inject(this);
        // The cast assumes the extra holds an ArrayList of NetCataInfo; a missing extra leaves
        // nextCataInfo null, and the end dialog is built with that value.
        nextCataInfo = (ArrayList<NetCataInfo>) getIntent().getSerializableExtra("totalCata");
        // Views must be bound before initialize, because initView sets listeners on them straight
        // away.
        ButterKnife.bind(this);
        if (cataType == 9) {//自由复习
            // Review mode resumes from the count of ids already stored for this lawType. Example:
            // 20 stored and totalCount 20 means the set is finished, so it is cleared and
            // numbering restarts; 5 stored gives lastReciteCur 4.
            lastReciteCur = ReciteKV.getReciteReviewTopics(lawType).size();
            if (lastReciteCur >= totalCount) {
                ReciteKV.removeReciteReviewTopics(lawType);
                reviewLocalCount = -1;
                lastReciteCur = -1;
            } else {
                lastReciteCur = lastReciteCur - 1;
            }
        }
        initialize();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onCreate");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter must exist before initView, which issues the first list query through it.
        mPresenter = new ReciteDetailPresenter(this);
        mPresenter.init();
        initView();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:initView");
        MonitorTime.start();
        // The fragment list is rebuilt only on the first load; on later calls existing pages stay.
        if (pageNum == 0) {
            fragmentList.clear();
        }
        titleView.setBackListener(R.drawable.ic_back_black, v -> {
            LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:lambda$initView$0");
        });
        titleView.right1.setImageResource(R.drawable.ic_set_black);
        titleView.right1.setVisibility(View.VISIBLE);
        // The settings button toggles the text-size panel; picking a size in onClick also hides
        // it.
        titleView.right1.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:lambda$initView$1");
            MonitorTime.start();
            if (setLayout.getVisibility() == View.VISIBLE) {
                setLayout.setVisibility(View.GONE);
            } else {
                setLayout.setVisibility(View.VISIBLE);
            }
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:lambda$initView$1");
        });

        titleView.leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textSizeSmallTv.setOnClickListener(this);
        textSizeMiddleTv.setOnClickListener(this);
        textSizeBigTv.setOnClickListener(this);
        textSizeBigPlusTv.setOnClickListener(this);
        // Highlights the stored size option before any click, so the panel opens already showing
        // the current choice.
        refreshTextSizeStatus();

        adapter = new ReciteFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Selecting a page updates the countdown label and favourite icon from getCurShowDetail,
        // which reads curPosition; that index is already moved before setCurrentItem is called.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                refreshCurTimeStr();
                TopicDetail td = getCurShowDetail();
                if (td != null) {
                    updateFavorState(td.isSign());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // NoScrollViewPager reports a swipe direction instead of paging by itself: -1 goes back
        // and 1 goes forward. Modes 1, 2 and 9 always allow it. Other modes allow it only when the
        // current topic's slide flag is set through setSlideTag, or curPosition is outside the
        // list.
        viewPager.setTouchListener(direction -> {
            LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:lambda$initView$2");
            MonitorTime.start();
            if ((cataType == 1 || cataType == 2 || cataType == 9) ||
                    curPosition < 0 || curPosition >= topicList.size() || topicList.get(curPosition).isSlide()) {
                if (direction == -1) {
                    if (cataType == 9) {
                        delTopicIds(curPosition);
                    }
                    preTopic();
                } else if (direction == 1) {
                    if (cataType == 9) {
                        addTopicIds(curPosition);
                    }
                    nextTopic();
                }
            }
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:lambda$initView$2");
        });
        // Keeps up to 5 pages on each side alive, so nearby fragments keep their state while the
        // user moves.
        viewPager.setOffscreenPageLimit(5);
        curPosition = 0;
        typeList.clear();
        // Mode 3 sends 4, 8 and 16 together, the codes that modes 5, 6 and 7 send one at a time;
        // modes 8 and 9 leave the list empty because their queries do not use it.
        switch (cataType) {
            case 1:
            case 2:
                typeList.add(1);
                break;
            case 3:
                //检测模式，背诵检测题目，选择题，判断题
                typeList.add(4);
                typeList.add(8);
                typeList.add(16);
                break;
            case 6:
                typeList.add(8);
                break;
            case 7:
                typeList.add(16);
                break;
            case 4:
                typeList.add(2);
                break;
            case 5:
                typeList.add(4);
                break;
        }
        // First load only: reset the anchor and lists, then pick the query by mode. Results arrive
        // later in topicList or topicListImg, never as a return value here.
        if (pageNum == 0) {
            topicId = null;
            topicList.clear();
            imgUrlList.clear();
            topicList = new ArrayList<>();
            if (cataType == 9) {//自由复习模式 全量抓取本地数据
                mPresenter.listRememberModeTopic(lawType, true, getAllTopicIds());
            } else if (cataType == 8) {
                mPresenter.listTestRandomTopic(isNeedToday, lawType, true);
            } else if (cataType == 2) {
                mPresenter.listTopicImg(lawType, categoryId, topicId, pageNum + 1, typeList, true);
            } else {
                // Resume point for modes that use listTopic: a saved topic id becomes the anchor
                // for the first batch.
                if (lastTopicDetailId > 0) {
                    topicId = lastTopicDetailId;
                }
                mPresenter.listTopic(lawType, categoryId, topicId, typeList, true);
            }
            // Modes 4 to 7 do not show the passed totalCount; they ask the server for the real
            // count before setting the title.
            if (cataType != 4
                    && cataType != 5
                    && cataType != 6
                    && cataType != 7) {

                titleView.setTitle(getTitleName() + " " + (lastReciteCur + 1 + 1) + "/" + Math.max(totalCount, lastReciteTotal));
            } else {
                //获取真实题目数量
                ReciteHttp.getCategoryNum(getSelfLifeCycle(0),
                        UserRouterService.getUserId(),
                        lawType,
                        categoryId,
                        typeList,
                        ReciteKV.getRectPackHasNew(lawType),
                        ReciteKV.getRectPackWeights(lawType))
                        .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                            @Override
                            public void apiSuc(BaseResponse<Integer> response) {
                                // A null count keeps the previous totalCount. A count of zero or
                                // less shows a toast and leaves through onBackPressed.
                                if (response.getData() != null) {
                                    totalCount = response.getData();
                                }
                                titleView.setTitle(getTitleName() + " " + (lastReciteCur + 1 + 1) + "/" + Math.max(totalCount, lastReciteTotal));
                                if (totalCount <= 0) {
                                    ToastUtils.showShort("本章节暂无更多题目");
                                    onBackPressed();
                                }
                            }

                            @Override
                            public void apiError(BaseResponse<Object> baseResponse) {
                                ResponseCodeDeal.dealHttpResponse(baseResponse);
                            }
                        });
            }
        }

        // Modes 1 and 9 show the per-topic countdown in the title's left text and start the
        // one-second tick.
        if (cataType == 1 || cataType == 9) {
            titleView.leftText.setVisibility(View.VISIBLE);
            titleView.leftText.setText("");
            startTimer();
        }

        // Toggles the favourite state of the current topic through the presenter; the new state
        // comes back in updateAddOrRemoveFavor, which updates the list and the icon.
        titleView.right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while no topic is loaded for curPosition.
                if (ReciteDetailActivity.this.topicList == null || ReciteDetailActivity.this.topicList.size() <= ReciteDetailActivity.this.curPosition || ReciteDetailActivity.this.curPosition < 0) {
                    return;
                }

                if (ReciteDetailActivity.this.topicList.get(ReciteDetailActivity.this.curPosition).isSign()) {
                    ReciteDetailActivity.this.mPresenter.removeSign(ReciteDetailActivity.this.getLawType(), ReciteDetailActivity.this.topicList.get(ReciteDetailActivity.this.curPosition).getTopicId());
                } else {
                    ReciteDetailActivity.this.mPresenter.addSign(ReciteDetailActivity.this.getLawType(), ReciteDetailActivity.this.topicList.get(ReciteDetailActivity.this.curPosition).getTopicId());
                }
            }
        });
        // Image mode hides the favourite button, and updateFavorState does not make it visible
        // again for this mode.
        if (cataType == 2) {
            titleView.right2.setVisibility(View.GONE);
        }

        // Lets another component move the pager by sending ACTION_RECITE_PAGER_CHANGE with a
        // "position" extra; onDestroy unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_RECITE_PAGER_CHANGE);
        if (receiver != null) registerReceiver(receiver, intentFilter);
        // Arms the readiness timer for the first page so it can be recorded after 5 seconds.
        postStatus();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:initView");
    }

    private void refreshTextSizeStatus() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:refreshTextSizeStatus");
        MonitorTime.start();
        // The order here matches the size codes 0 to 3 stored by onClick: a stored value of 2
        // highlights textSizeBigTv and gives the others the plain style.
        TextView[] tvW = new TextView[]{textSizeSmallTv, textSizeMiddleTv, textSizeBigTv, textSizeBigPlusTv};
        int position = ReciteKV.getTextSize();
        for (int i = 0; i < tvW.length; i++) {
            if (i == position) {
                tvW[i].setBackgroundResource(R.drawable.shape_round16_blue);
                tvW[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                tvW[i].setBackgroundResource(R.drawable.shape_round16_f5);
                tvW[i].setTextColor(getResources().getColor(R.color.text_black_262937));
            }
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:refreshTextSizeStatus");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:disCurLoading");
        MonitorTime.start();
        // Skips showing or removing the loading view once the activity is finishing, as presenter
        // callbacks can arrive late.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:disCurLoading");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:showCurLoading");
    }

    @Override
    public void updateAddOrRemoveFavor(boolean isSign, int topicId) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:updateAddOrRemoveFavor");
        MonitorTime.start();
        // Finds the first topic with the given id and stores the new favourite state on it; the
        // icon changes only when that topic is on screen.
        if (topicList != null) {
            for (int i = 0; i < topicList.size(); i++) {
                if (topicId == topicList.get(i).getTopicId().intValue()) {
                    topicList.get(i).setSign(isSign);
                    if (i == curPosition) {
                        updateFavorState(isSign);
                    }
                    break;
                }
            }
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:updateAddOrRemoveFavor");
    }

    @Override
    public void addTopicIds(int position) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:addTopicIds");
        MonitorTime.start();
        // Sends a list of at most one id to ReciteKV, or an empty list when the position is past
        // the loaded topics.
        List<Integer> topicIds = new ArrayList<>();
        if (topicList != null && topicList.size() > position) {
            topicIds.add(topicList.get(position).getTopicId());
        }
        // Stored per lawType, so review progress for one type does not change another's; onCreate
        // reads the count back to resume numbering.
        ReciteKV.addReciteReviewTopics(topicIds, lawType);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:addTopicIds");
    }

    @Override
    public void delTopicIds(int position) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:delTopicIds");
        MonitorTime.start();
        List<Integer> topicIds = new ArrayList<>();
        if (topicList != null && topicList.size() > position) {
            topicIds.add(topicList.get(position).getTopicId());
        }
        // Reverses addTopicIds when the user swipes back, so the stored count stays in step with
        // the review position.
        ReciteKV.delReciteReviewTopics(topicIds, lawType);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:delTopicIds");
    }

    public int getLawType() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:getLawType");
        MonitorTime.start();
        return lawType;
    }

    @Override
    public TopicDetail getTopicDetail(int index) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:getTopicDetail");
        MonitorTime.start();
        // Returns null when index is not below the list size; unlike getCurShowDetail, a negative
        // index is not checked here.
        if (topicList != null && topicList.size() > index) {
            return topicList.get(index);
        }
        return null;
    }

    @Override
    public void updateTimeStr(int totalTime) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:updateTimeStr");
        MonitorTime.start();
        if (titleView != null) {
            // The sign selects the colour: with a tmpOneTurn of -1000 the absolute value is
            // formatted and the text turns to the text_ee634e colour instead of the theme colour.
            titleView.leftText.setText(DateUtil.formatMinutesAndSeconds(Math.abs(totalTime)));
            if (totalTime >= 0) {
                titleView.leftText.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                titleView.leftText.setTextColor(getResources().getColor(R.color.text_ee634e));
            }
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:updateTimeStr");
    }

    @Override
    public void refreshCurTimeStr() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:refreshCurTimeStr");
        MonitorTime.start();
        TopicDetail td = getCurShowDetail();
        if (td != null) {
            // Shows the remaining time stored on the visible topic, so each page keeps its own
            // countdown.
            updateTimeStr(td.getTmpOneTurn());
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:refreshCurTimeStr");
    }

    public void setSlideTag(int index, boolean isSlide) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:setSlideTag");
        MonitorTime.start();
        // Records whether the fragment at this index allows a swipe away; the touch listener
        // checks this flag in modes other than 1, 2 and 9.
        if (topicList != null && topicList.size() > index && topicList.get(index) != null) {
            topicList.get(index).setSlide(isSlide);
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:setSlideTag");
    }

    @Override
    public void nextTopic() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:nextTopic");
        MonitorTime.start();
        // At or past the last loaded topic the user has tried to read everything. Mode 8 with
        // isNeedToday asks for more random test topics, mode 8 without it opens the share dialog,
        // and other modes record the page and may show the end dialog.
        if (curPosition >= topicList.size() - 1) {
            isReadAll = true;
            if (cataType == 8) {
                if (isNeedToday) {
                    //检测模式尝试获取后续题目
                    mPresenter.listTestRandomTopic(isNeedToday, lawType, false);
                } else {
                    updateTestContinueData(null);
                }
            } else {
                postRecord(curPosition);
            }
        } else {
            isReadAll = false;
            // The page being left is recorded before curPosition moves, because postRecord reads
            // the page at the given index.
            postRecord(curPosition);
            // Set before moving; topicList and topicListImg clear it when the next batch arrives.
            isLoading = true;
            viewPager.setCurrentItem(++curPosition);
            postStatus();
            // The shown total never falls below the number of topics loaded so far.
            if (totalCount < topicList.size()) {
                totalCount = topicList.size();
            }
            // Example: at curPosition 4 with lastReciteCur -1 and totalCount 30 the title reads
            // 5/30.
            titleView.setTitle(String.format("%s %s/%s", getTitleName(), curPosition + 1 + lastReciteCur + 1, Math.max(totalCount, lastReciteTotal)));
            if (cataType == 1) {//背诵模式存进度
                ReciteKV.setTopicDetail(topicList.get(curPosition), categoryName, categoryId, curPosition + lastReciteCur + 1, Math.max(totalCount, lastReciteTotal), lawType);
            } else if (cataType == 3) {//检测模式存储做题数量
                ReciteKV.setTestTopicDetail(topicList.get(curPosition), categoryName, categoryId, curPosition + lastReciteCur + 1, Math.max(totalCount, lastReciteTotal), lawType);
            }
            // Landing on the last loaded topic fetches the next batch now, using this topic's id
            // as the anchor, so the user does not wait at the end.
            if ((curPosition == topicList.size() - 1)) {
                topicId = topicList.get(curPosition).getTopicId();
                if (cataType == 9) {
                    mPresenter.listRememberModeTopic(lawType, true, getAllTopicIds());
                } else if (cataType == 8) {
                    mPresenter.listTestRandomTopic(isNeedToday, lawType, true);
                } else if (cataType == 2) {
                    mPresenter.listTopicImg(lawType, categoryId, topicId, pageNum + 1, typeList, false);
                } else {
                    mPresenter.listTopic(lawType, categoryId, topicId, typeList, false);
                }
            }
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:nextTopic");
    }

    @Override
    public void preTopic() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:preTopic");
        MonitorTime.start();
        // Records the page being left even when it is the first one and no move happens.
        postRecord(curPosition);
        // At index 0 there is no previous page, so only a toast is shown.
        if (curPosition <= 0) {
            ToastUtils.showShort("已经是第一题了~");
        } else {
            viewPager.setCurrentItem(--curPosition);
            postStatus();
            if (totalCount < topicList.size()) {
                totalCount = topicList.size();
            }
            titleView.setTitle(String.format("%s %s/%s", getTitleName(), curPosition + 1 + lastReciteCur + 1, Math.max(totalCount, lastReciteTotal)));
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:preTopic");
    }

    /**
     * True from a move until the next batch callback; initData adds nothing while it is set.
     */
    boolean isLoading = false;
    /**
     * Main-thread handler used only by startTimer; its removeCallbacksAndMessages(null) clears
     * every pending tick before a new one is posted.
     */
    Handler timeHandler = new Handler(Looper.getMainLooper());

    public void postRecord(int position) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:postRecord");
        MonitorTime.start();
        // Modes outside 1, 2 and 9 ask the fragment whether the answer was seen; the other modes
        // keep the value set by the 5-second timer.
        if (cataType != 1 && cataType != 9 && cataType != 2 && position < topicList.size()) {
            canPost = ((ReciteDetailFragment) fragmentList.get(position)).isTestSeeAnswer();
        }
        // A page that is not ready is not uploaded, but end-of-session checks still run: mode 1
        // counts down the reminder and asks the presenter for test status when it reaches zero,
        // while modes 2 and 9 may show the end dialog.
        if (!canPost) {
            if (cataType == 1) {
                // Example: with mRemindDialogNum 1 this leaving makes it 0, which triggers
                // checkTodayRandom; the value is clamped so it never stays negative.
                if (--mRemindDialogNum <= 0) {
                    mRemindDialogNum = 0;
                    mPresenter.checkTodayRandom(false, lawType);
                } else {
                    checkShowEndDialog();
                }
            } else if (cataType == 2 || cataType == 9) {
                checkShowEndDialog();
            }
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:postRecord");
            return;
        }

        // Bounds check done after the readiness step, so an invalid index still takes part in the
        // countdown above.
        if (position < 0 || position >= topicList.size()) {
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:postRecord");
            return;
        }
        currTopicDetail = topicList.get(position);
        // Prefers the fragment's own TopicDetail, which holds the card results the user set on
        // that page, over the one in topicList.
        if (position < fragmentList.size() && ((ReciteDetailFragment) fragmentList.get(position)).getTopicDetail() != null) {
            currTopicDetail = ((ReciteDetailFragment) fragmentList.get(position)).getTopicDetail();
        }
        if (currTopicDetail == null) {
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:postRecord");
            return;
        }
        // Each topic is posted at most once per session; a repeated visit only checks for the end
        // dialog.
        if (ReciteKV.isPostTopic(currTopicDetail.getTopicId())) {
            checkShowEndDialog();
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:postRecord");
            return;
        }
        // One entry per card with a keyword: know 1 gives 1, 0 gives 0, any other value gives -1.
        // Cards with know values 1, 0 and 2 produce [1, 0, -1]; cards without a keyword are left
        // out.
        List<Integer> knowList = new ArrayList<>();
        if (currTopicDetail.getCardVoList() != null) {
            for (TopicDetail.CardVo part : currTopicDetail.getCardVoList()) {
                if (!TextUtils.isEmpty(part.getKeyWord())) {
                    if (part.getKnow() == 1) {
                        knowList.add(1);
                    } else if (part.getKnow() == 0) {
                        knowList.add(0);
                    } else {
                        knowList.add(-1);
                    }
                }
            }
        }

        // Cleared before the request so a second call for the same visit cannot send again until
        // postStatus re-arms it.
        canPost = false;
        if (cataType == 2) {//图片模式
            // Image mode uses a separate endpoint; both requests are bound to this activity's
            // DESTROY event through getSelfLifeCycle.
            ReciteHttp.postReciteRecordImg(getSelfLifeCycle(new Object()), UserRouterService.getUserId(), lawType, currTopicDetail.getTopicId(), cataType != 1, knowList).subscribe(new ApiObserver<BaseResponse<Object>>() {
                @Override
                public void apiSuc(BaseResponse<Object> response) {
                    currTopicDetail.setNum(currTopicDetail.getNum() + 1);
                    if (position < fragmentList.size() && ((ReciteDetailFragment) fragmentList.get(position)).getTopicDetail() != null) {
                        ((ReciteDetailFragment) fragmentList.get(position)).setTopicDetail(currTopicDetail);
                    }
                    checkShowEndDialog();
                }

                @Override
                public void apiError(BaseResponse<Object> baseResponse) {
                    ResponseCodeDeal.dealHttpResponse(baseResponse);
                }
            });
        } else {
            ReciteHttp.postReciteRecord(getSelfLifeCycle(new Object()), UserRouterService.getUserId(), lawType, currTopicDetail.getTopicId(), cataType != 1, knowList).subscribe(new ApiObserver<BaseResponse<Object>>() {
                @Override
                public void apiSuc(BaseResponse<Object> response) {
                    // On success the view count is raised by one and written back to the fragment,
                    // so the page shows the new count.
                    currTopicDetail.setNum(currTopicDetail.getNum() + 1);
                    if (position < fragmentList.size() && ((ReciteDetailFragment) fragmentList.get(position)).getTopicDetail() != null) {
                        ((ReciteDetailFragment) fragmentList.get(position)).setTopicDetail(currTopicDetail);
                    }
                    // In mode 1 a successful post also counts down the reminder; when it reaches
                    // zero the presenter checks test status, and its answer goes to
                    // updateCheckTest.
                    if (cataType == 1) {
                        --mRemindDialogNum;
                        if (mRemindDialogNum <= 0) {
                            mRemindDialogNum = 0;
                            mPresenter.checkTodayRandom(false, lawType);
                        }
                    } else {
                        checkShowEndDialog();
                    }
                }

                @Override
                public void apiError(BaseResponse<Object> baseResponse) {
                    ResponseCodeDeal.dealHttpResponse(baseResponse);
                }
            });
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:postRecord");
    }

    private void postStatus() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:postStatus");
        MonitorTime.start();
        // For modes 1, 2 and 9, a page becomes ready to record only after 5 seconds on it.
        // Removing the pending runnable first restarts the wait on each move, so quick swipes
        // record nothing.
        if (cataType == 1 || cataType == 9 || cataType == 2) {
            canPost = false;
            if (postHandler == null) {
                postHandler = new Handler();
            }
            if (postRunnable == null) {
                postRunnable = () -> {
                    LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:lambda$postStatus$3");
                    MonitorTime.start();
                    canPost = true;
                    MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:lambda$postStatus$3");
                };
            }
            postHandler.removeCallbacks(postRunnable);
            postHandler.postDelayed(postRunnable, 5000);
        } else {
            // Other modes start each page not ready; postRecord later reads readiness from the
            // fragment.
            canPost = false;
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:postStatus");
    }

    int reviewLocalCount = 0;

    /**
     * Created on first use in postStatus, with the single runnable reused so removeCallbacks can
     * find it.
     */
    Handler postHandler;
    Runnable postRunnable;

    @Override
    public void updateFavorState(boolean isSign) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:updateFavorState");
        MonitorTime.start();
        if (titleView != null) {
            // Shows the button, except in image mode where initView hid it.
            if (cataType != 2) {
                titleView.right2.setVisibility(View.VISIBLE);
            }
            if (isSign) {
                // Modes 1, 2 and 9 use one favourite icon and the test modes another; the
                // not-favourite icon is shared.
                if (cataType == 1 || cataType == 9 || cataType == 2) {
                    titleView.right2.setImageResource(R.mipmap.ic_recite_favored);
                } else {
                    titleView.right2.setImageResource(R.mipmap.ic_recite_test_favored);
                }
            } else {
                titleView.right2.setImageResource(R.mipmap.ic_recite_not_favor);
            }
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:updateFavorState");
    }

    /**
     * Topics left before the next test-reminder check in mode 1; updateCheckTest sets it from the
     * server's remaining count, and postRecord counts it down.
     */
    int mRemindDialogNum = 0;

    private void checkShowEndDialog() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:checkShowEndDialog");
        MonitorTime.start();
        // The end dialog is shown only when the user is on the last loaded topic and nextTopic has
        // marked everything read, and only while the activity is alive.
        if (isFinishing() || isDestroyed() || curPosition < topicList.size() - 1 || !isReadAll) {
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:checkShowEndDialog");
            return;
        }
        if (isShowing) {//避免叠弹框
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:checkShowEndDialog");
            return;
        }
        isShowing = true;
        // The review mode offers two choices: option 0 clears the stored review ids and opens a
        // fresh review run, and option 1 only closes the screen.
        if (cataType == 9) {
            new ReciteCompleteDialog(this, cataType, new ReciteCompleteDialog.FuncBtnListener() {
                @Override
                public void onClick(int selectType, ArrayList<NetCataInfo> data) {
                    isShowing = false;
                    switch (selectType) {
                        case 0:
                            // The ids are cleared first so the new screen's onCreate sees an empty
                            // set and numbers from the start.
                            clearTopicIds();
                            finish();
                            ARouter.getInstance().build("/RECITE/RECITE_DETAIL_ACT_MAP")
                                    .withString("categoryName", "复习题目")
                                    .withInt("cataType", 9)
                                    .withInt("lawType", lawType)
                                    .withInt("reciteTargetTopicNum", reciteTargetTopicNum)
                                    .withInt("totalCount", totalCount)
                                    .navigation();
                            break;
                        case 1:
                            finish();
                            break;
                    }
                }
            }).show();
        } else {
            new ReciteCompleteDialog(this, nextCataInfo, new ReciteCompleteDialog.FuncBtnListener() {
                @Override
                public void onClick(int selectType, ArrayList<NetCataInfo> data) {
                    isShowing = false;
                    switch (selectType) {
                        case 0:
                            finish();
                            // Option 0 restarts the same category and mode, passing the larger
                            // total and the remaining categories unchanged.
                            ARouter.getInstance().build("/RECITE/RECITE_DETAIL_ACT_MAP")
                                    .withString("categoryName", categoryName)
                                    .withInt("cataType", cataType)
                                    .withInt("lawType", lawType)
                                    .withInt("categoryId", categoryId)
                                    .withInt("totalCount", Math.max(totalCount, lastReciteTotal))
                                    .withSerializable("totalCata", data)
                                    .navigation();
                            break;
                        case 1:
                            finish();
                            // Option 1 opens the next category: with nothing left the screen only
                            // closes.
                            if (data == null || data.isEmpty()) {
                                return;
                            }
                            // The first category is taken off the list and launched, and the
                            // shortened list travels with it, so each completed category moves one
                            // step along the list.
                            NetCataInfo netCataInfo = data.remove(0);
                            ARouter.getInstance().build("/RECITE/RECITE_DETAIL_ACT_MAP")
                                    .withString("categoryName", netCataInfo.categoryName)
                                    .withInt("cataType", netCataInfo.cataType)
                                    .withInt("lawType", netCataInfo.lawType)
                                    .withInt("categoryId", netCataInfo.categoryId)
                                    .withInt("totalCount", netCataInfo.totalCount)
                                    .withSerializable("totalCata", data)
                                    .navigation();
                            break;
                    }
                }
            }).show();
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:checkShowEndDialog");
    }

    private boolean isShowing = false;

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:onClick");
        MonitorTime.start();
        // Each size view stores its index 0 to 3. The panel then closes, the highlight is redrawn,
        // and a local ACTION_RECITE_VIEW_CHANGE broadcast notifies listeners that the size
        // changed.
        int i1 = v.getId();
        if (i1 == R.id.text_size_small_tv) {
            ReciteKV.saveTextSize(0);
        } else if (i1 == R.id.text_size_middle_tv) {
            ReciteKV.saveTextSize(1);
        } else if (i1 == R.id.text_size_big_tv) {
            ReciteKV.saveTextSize(2);
        } else if (i1 == R.id.text_size_big_plus_tv) {
            ReciteKV.saveTextSize(3);
        }
        if (setLayout.getVisibility() == View.VISIBLE) {
            setLayout.setVisibility(View.GONE);
        }
        refreshTextSizeStatus();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_RECITE_VIEW_CHANGE));
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onClick");
    }


    /**
     * 切换到某一页
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == Constant.ACTION_RECITE_PAGER_CHANGE) {
                int position = intent.getIntExtra("position", -1);
                // Positions outside the loaded pages, or a missing extra that gives -1, are
                // ignored.
                if (position >= 0 && position < fragmentList.size() && viewPager != null) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    runOnUiThread(() -> {
                        // The same steps as nextTopic: record the page being left, jump, re-arm
                        // the timer and update the title, with no change to isReadAll.
                        postRecord(curPosition);
                        isLoading = true;
                        curPosition = position;
                        viewPager.setCurrentItem(curPosition);
                        postStatus();
                        titleView.setTitle(String.format("%s %s/%s", getTitleName(), curPosition + 1 + lastReciteCur + 1, Math.max(totalCount, lastReciteTotal)));
                        // Jumping to the last loaded topic also fetches the next batch, with
                        // listTopicImg for image mode and listTopic otherwise.
                        if ((curPosition == topicList.size() - 1)) {
                            topicId = topicList.get(curPosition).getTopicId();
                            if (cataType == 2) {
                                mPresenter.listTopicImg(lawType, categoryId, topicId, pageNum + 1, typeList, false);
                            } else {
                                mPresenter.listTopic(lawType, categoryId, topicId, typeList, false);
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument is used only for its type; every request bound this way stops when the
        // activity reaches DESTROY.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:getMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Pairs with the registration in initView; the presenter is then released.
        if (receiver != null) unregisterReceiver(receiver);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onDestroy");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:onPause");
        MonitorTime.start();
        super.onPause();
        // Study-time tracking runs only while the screen is in the foreground: it stops here and
        // starts again in onResume for the current lawType.
        TimeRecordManager.getInstance().end();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onPause");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        TimeRecordManager.getInstance().startType(lawType);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:onResume");
    }

    @Override
    public void topicList(List<TopicDetail> topicDetails) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:topicList");
        MonitorTime.start();
        isLoading = false;
        // An empty batch ends loading. In mode 8 with today's topics and pages already loaded, the
        // presenter moves to the next random test. Otherwise the screen closes only if nothing was
        // ever loaded.
        if (topicDetails == null || topicDetails.size() == 0) {
            if (cataType == 8 && isNeedToday && topicList != null && topicList.size() != 0) {
                if (isNeedToday) {
                    mPresenter.nextTestRandom(lawType, false);
                } else {
                    updateTestContinueData(null);
                }
                MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:topicList");
                return;
            }
            if (topicList == null || topicList.size() == 0) {
                ToastUtils.showShort("本章节暂无更多题目");
                onBackPressed();
            }
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:topicList");
            return;
        }
        //过滤已经来过得题目
        if (topicList != null) {
            // Removes incoming topics whose id is already loaded. Example: loaded ids [3, 5] and
            // incoming [5, 7]: 5 is removed, i steps back to 0, and only 7 remains.
            for (int i = 0; i < topicDetails.size(); i++) {
                for (TopicDetail item : topicList) {
                    if (item.getTopicId().intValue() == topicDetails.get(i).getTopicId().intValue()) {
                        topicDetails.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
        // Counted before initData, even when filtering left the batch empty.
        pageNum++;
        initData(topicDetails);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:topicList");
    }

    @Override
    public void topicListImg(DetailListResp detailListResp) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:topicListImg");
        MonitorTime.start();
        isLoading = false;
        if (detailListResp == null) {
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:topicListImg");
            return;
        }
        // Image mode takes its page number from the response instead of counting batches.
        pageNum = detailListResp.getPageNum();
        if (detailListResp.getList() == null || detailListResp.getList().size() == 0) {
            if (topicList == null || topicList.size() == 0) {
                ToastUtils.showShort("本章节暂无更多题目");
                onBackPressed();
            }
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:topicListImg");
            return;
        }
        initData(detailListResp.getList());
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:topicListImg");
    }

    @Override
    public void updateCheckTest(ReciteNotTestResp reciteNotTestResp) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:updateCheckTest");
        MonitorTime.start();
        if (reciteNotTestResp != null) {
            // Sets how many more topics are left before the next reminder. With
            // reciteTargetTopicNum 30 and 47 topics not yet tested: 47 % 30 = 17, so 13 more are
            // needed; with 60 the remainder is 0 and the count is 0.
            if (reciteNotTestResp.getRemainNum() % reciteTargetTopicNum == 0) {
                mRemindDialogNum = 0;
            } else {
                mRemindDialogNum = reciteTargetTopicNum - (reciteNotTestResp.getRemainNum() % reciteTargetTopicNum);
            }
        }
        // With no response, a non-positive batch size, or curPosition not below totalCount, the
        // reminder is skipped and only the end dialog is considered.
        if (isFinishing() || isDestroyed() || curPosition >= totalCount || reciteTargetTopicNum <= 0 || reciteNotTestResp == null) {
            if (!isFinishing() && !isDestroyed()) {
                checkShowEndDialog();
            }
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:updateCheckTest");
            return;
        }
        String currDay = DateUtil.getDateString(System.currentTimeMillis(), "yyyyMMdd");
        String state = ReciteKV.getTestDialogState();
        // The reminder appears only when today's date was not saved as dismissed and the number
        // not yet tested is a positive multiple of the batch size; otherwise the flow goes on to
        // the end dialog.
        if (currDay.equals(state) || reciteNotTestResp.getRemainNum() <= 0 || reciteNotTestResp.getRemainNum() % reciteTargetTopicNum != 0) {
            checkShowEndDialog();
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:updateCheckTest");
            return;
        }

        // The dialog's "not again today" choice saves today's date through setTestDialogState,
        // which the check above compares with.
        final BaseHintDialog dialog = new BaseHintDialog(this).setNightMode(false);
        dialog.setTitle("");
        dialog.setMessage("今日已累计背诵" + reciteNotTestResp.getTotalNum() + "道题 其中" + reciteNotTestResp.getRemainNum() + "道题未进行检测 快点进行检测哟~");
        dialog.setTodayShowStr("今日不再提醒");
        dialog.setTodayShowVisible(true);
        dialog.setNoOnclickListener("稍后", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (dialog.getTodayShowStatus()) {
                    ReciteKV.setTestDialogState(DateUtil.getDateString(System.currentTimeMillis(), "yyyyMMdd"));
                }
                checkShowEndDialog();
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener("立即检测", new BaseHintDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                SellaTiaCollect.DetectionModeUsage(ReciteDetailActivity.this);
                if (dialog.getTodayShowStatus()) {
                    ReciteKV.setTestDialogState(DateUtil.getDateString(System.currentTimeMillis(), "yyyyMMdd"));
                }
                dialog.dismiss();
                // Leaves this screen through the normal back path, so the current page is
                // recorded, then opens mode 8 limited to the topics not yet tested.
                onBackPressed();
                ARouter.getInstance().build("/RECITE/RECITE_DETAIL_ACT_MAP")
                        .withString("categoryName", "检测模式")
                        .withInt("cataType", 8)
                        .withInt("lawType", lawType)
                        .withInt("categoryId", 0)
                        .withInt("reciteTargetTopicNum", reciteTargetTopicNum)
                        .withBoolean("needToday", false)
                        .withInt("totalCount", reciteNotTestResp.getRemainNum())
                        .navigation();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                // Centres the "not again today" checkbox, sizes it to its content with 10 dp
                // margins, unchecks it and sets its icon each time the dialog appears.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.todayShow.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.width = -2;
                params.leftMargin = ConvertUtils.dp2px(10);
                params.rightMargin = ConvertUtils.dp2px(10);
                dialog.todayShow.setChecked(false);
                dialog.todayShow.setLayoutParams(params);
                dialog.todayShow.setButtonDrawable(R.drawable.selector_recite_detail);
            }
        });

        dialog.show();
        SellaTiaCollect.RemindDetectionPop(this);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:updateCheckTest");
    }

    @Override
    public void updateTestContinueData(ReciteNotTestResp reciteNotTestResp) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:updateTestContinueData");
        MonitorTime.start();
        // The share dialog's left button closes this screen through onBackPressed.
        ShareDialog shareDialog = new ShareDialog(this, lawType, false, false, new ShareDialog.LeftOnClickLisenter() {
            @Override
            public void leftOnClick(boolean isNotAgain) {
                onBackPressed();
            }
        });
        shareDialog.show();
        SellaTiaCollect.TriggerShare(this);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:updateTestContinueData");
    }

    public ArrayList<String> getImgUrlList() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:getImgUrlList");
        MonitorTime.start();
        return imgUrlList;
    }

    @Override
    public List<Integer> getAllTopicIds() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:getAllTopicIds");
        MonitorTime.start();
        // Reads the stored review ids for the current lawType each time it is called; addTopicIds
        // and delTopicIds change the same store.
        return ReciteKV.getReciteReviewTopics(lawType);
    }

    @Override
    public void clearTopicIds() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:clearTopicIds");
        MonitorTime.start();
        ReciteKV.removeReciteReviewTopics(lawType);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:clearTopicIds");
    }

    /**
     * 加载数据-通用
     */
    private void initData(List<TopicDetail> detailList) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:initData");
        MonitorTime.start();
        // Adds nothing once the activity is finishing or destroyed, or while isLoading is set.
        if (isLoading || isFinishing() || isDestroyed()) {
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:initData");
            return;
        }

        for (int i = 0; i < detailList.size(); i++) {
            TopicDetail topicDetail = detailList.get(i);
            topicDetail.setSlide(false);//保险
            // The fragment index is the topic's future index: with 10 topics loaded and 3
            // arriving, the new pages get 10, 11 and 12, because topicList grows only after the
            // loop.
            fragmentList.add(ReciteDetailFragment.newInstance(topicList.size() + i, cataType, topicDetail));
            imgUrlList.add(topicDetail.getMemoryUrl());
        }
        // Added after the fragments so the three lists keep the same order and length.
        topicList.addAll(detailList);
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Updates the favourite icon for the visible topic, which on the first batch is the topic
        // at index 0.
        TopicDetail mTopic = getCurShowDetail();
        if (mTopic != null) {
            updateFavorState(mTopic.isSign());
        }
        // Saves resume data for the topic on screen, with curPosition + lastReciteCur + 1 as its
        // overall index.
        if (cataType == 1) {//背诵模式存进度
            ReciteKV.setTopicDetail(mTopic, categoryName, categoryId, curPosition + lastReciteCur + 1, Math.max(totalCount, lastReciteTotal), lawType);
        } else if (cataType == 3) {//检测模式存储做题数量
            ReciteKV.setTestTopicDetail(mTopic, categoryName, categoryId, curPosition + lastReciteCur + 1, Math.max(totalCount, lastReciteTotal), lawType);
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:initData");
    }

    @Override
    public void showBackDialog(String okStr) {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:showBackDialog");
        MonitorTime.start();
        // Only a confirm listener is passed, and it runs realBack. The caller's okStr is passed as
        // a button label, so the same dialog serves both modes 1 and 3.
        DialogHint.showDialog(this, "", "确定退出吗？退出后未完成的部分会自动保存，下次可以接着进行背诵~", okStr, "确定", null, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                realBack();
            }
        });
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:showBackDialog");
    }

    @Override
    public void startTimer() {
        LogSaveManager.getInstance().record(4, "/ReciteDetailActivity", "method:startTimer");
        MonitorTime.start();
        // Drops any pending tick so repeated calls, such as from initView, never run two chains at
        // once.
        timeHandler.removeCallbacksAndMessages(null);
        timeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The chain stops once the activity is finishing or destroyed; otherwise each tick
                // posts the next one.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                TopicDetail td = getCurShowDetail();
                if (td != null) {
                    // Takes 1000 from the visible topic's remaining time each second; the value
                    // goes below zero after time runs out, and updateTimeStr then shows the
                    // overrun in the alternate colour.
                    td.setTmpOneTurn(td.getTmpOneTurn() - 1000);
                    refreshCurTimeStr();
                }
                //不可见也继续跑
                startTimer();
            }
        }, 1000);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailActivity", "method:startTimer");
    }
}
