/*
 * Shows one class's live study status and ranking screen, and pops one summary dialog after each
 * data load. Each refresh, triggered on resume or by pull-to-refresh, clears four arrival flags
 * and asks the presenter for data. The presenter then calls back into the update methods in any
 * order. Each callback fills its part of the screen, caches its payload and sets its flag. Once
 * the PK, student and score-or-rank flags are all set, doShowDialog chooses a rank, fashuo-rank or
 * PK dialog. Layout and wording switch on AppRouterService.getCurAppType(): type 1 uses the
 * regular cards, and any other type uses the fashuo cards.
 */
package com.sellatia.classroom.detail;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.detail.dialog.FashuoRankDialog;
import com.sellatia.classroom.detail.dialog.PkDialog;
import com.sellatia.classroom.detail.dialog.RankDialog;
import com.sellatia.classroom.detail.dialog.TagDialog;
import com.sellatia.classroom.http.detail.ListStudentInfo;
import com.sellatia.classroom.http.detail.MockInfo;
import com.sellatia.classroom.http.detail.ScoreInfo;
import com.sellatia.classroom.http.detail.TargetData;
import com.sellatia.classroom.http.fashuo.TodayRankInfo;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.plan.HomePlan;
import com.sellatia.classroom.view.OilAnimImageView;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.ClassroomRouterMap;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 当前班实时状况+排行
 */

@Route(path = ClassroomRouterMap.DETAIL_ACT_MAP)
public class DetailActivity extends BaseActivity implements DetailContract.View {

    /**
     * The header line above the student grid; updateStudentInfo rewrites it with a time-of-day
     * message and the count of students not resting.
     */
    @BindView(R2.id.class_tip_tv)
    TextView mClassTipTv;
    /**
     * Shown in place of mContentLayout when the presenter reports no data; its icon and text are
     * set in onCreate.
     */
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.content_layout)
    LinearLayout mContentLayout;
    /**
     * Receives the forecast-score text from updateScoreInfo.
     */
    @BindView(R2.id.score_tv)
    TextView mScoreTv;
    /**
     * Holds one of five level icons, chosen from the forecast score as a percentage of the
     * forecast total.
     */
    @BindView(R2.id.score_iv)
    ImageView mScoreIv;
    @BindView(R2.id.rank_tv)
    TextView mRankTv;
    @BindView(R2.id.status_layout)
    RelativeLayout mStatusLayout;
    @BindView(R2.id.pk_status_iv)
    ImageView mPkStatusIv;
    @BindView(R2.id.pk_status_layout)
    LinearLayout mPkStatusLayout;
    /**
     * Visible when no PK exists or no result is found for yesterday; mPkStatusLayout covers the
     * result case.
     */
    @BindView(R2.id.pk_no_layout)
    RelativeLayout mPkNoLayout;
    @BindView(R2.id.task_name_tv)
    TextView mTaskNameTv;
    /**
     * The regular daily-task card; the fashuo variant below is shown instead when the app type is
     * not 1.
     */
    @BindView(R2.id.task_layout)
    LinearLayout mTaskLayout;
    @BindView(R2.id.fashuo_task_tv)
    TextView mFashuoTaskTv;
    @BindView(R2.id.fashuo_task_layout)
    LinearLayout mFashuoTaskLayout;
    /**
     * Study time, topic count and score rate are each shown as "actual/standard" and drawn in the
     * DIN typeface loaded in onCreate.
     */
    @BindView(R2.id.study_time_tv)
    TextView mStudyTimeTv;
    @BindView(R2.id.study_topic_tv)
    TextView mStudyTopicTv;
    @BindView(R2.id.study_rate_tv)
    TextView mStudyRateTv;
    @BindView(R2.id.data_today_layout)
    RelativeLayout mDataTodayLayout;
    /**
     * Filled by updateMockLayout; the whole mock card is hidden unless the last mock has status 2
     * or 3.
     */
    @BindView(R2.id.mock_tv)
    TextView mMockTv;
    @BindView(R2.id.mock_layout)
    RelativeLayout mMockLayout;
    /**
     * Two-column vertical grid of student cards bound by mAdapter.
     */
    @BindView(R2.id.student_recycler)
    RecyclerView mStudentRecycler;
    /**
     * Pull-to-refresh container; startRefresh in onResume makes it call refreshData through its
     * listener.
     */
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;
    /**
     * Class badges; onCreate decides their visibility from the special-class map or the intent
     * flags.
     */
    @BindView(R2.id.excellent_class_iv)
    ImageView mExcellentClassIv;
    @BindView(R2.id.step_class_iv)
    ImageView mStepClassIv;
    @BindView(R2.id.class_name_tv)
    TextView mClassNameTv;
    @BindView(R2.id.class_name_iv)
    ImageView mClassNameIv;
    @BindView(R2.id.fashuo_data_today_layout)
    RelativeLayout mFashuoDataTodayLayout;
    /**
     * Up, down or flat arrows for the three fashuo rank changes, set by updateFashuoRankInfo.
     */
    @BindView(R2.id.fashuo_target_time_iv)
    ImageView mFashuoTargetTimeIv;
    @BindView(R2.id.fashuo_target_topic_iv)
    ImageView mFashuoTargetTopicIv;
    @BindView(R2.id.fashuo_target_rate_iv)
    ImageView mFashuoTargetRateIv;
    /**
     * Class rank, site rank and predicted score, written only by commonScoreRank.
     */
    @BindView(R2.id.fashuo_rank_class_tv)
    TextView mFashuoRankClassTv;
    @BindView(R2.id.fashuo_rank_site_tv)
    TextView mFashuoRankSiteTv;
    @BindView(R2.id.fashuo_pre_score_tv)
    TextView mFashuoPreScoreTv;
    @BindView(R2.id.fashuo_rank_layout)
    LinearLayout mFashuoRankLayout;
    /**
     * Link to the class file screen, visible only for the user's own classes.
     */
    @BindView(R2.id.file_down_tv)
    TextView mFileDownTv;

    /**
     * Loaded once from assets in onCreate and applied to the three study figures.
     */
    private Typeface mTypeface;
    /**
     * Icons for a student's cheer button; their bounds are set in onCreate because
     * setCompoundDrawables draws with the drawable's own bounds and would otherwise draw nothing.
     */
    private Drawable mOilOkDrawable;
    private Drawable mOilNoDrawable;
    /**
     * Backs the student grid; updateStudentInfo swaps in each new list with setNewData.
     */
    private BaseQuickAdapter<ListStudentInfo, BaseViewHolder> mAdapter;

    @Autowired(name = "classId")
    int mIntentClassId;

    @Autowired(name = "teacherId")
    int mIntentTeacherId;

    @Autowired(name = "planType")
    int mIntentPlanType;

    @Autowired(name = "className")
    String mIntentClassName;

    /**
     * Badge flags used only when the special-class map is missing or the class is not one of the
     * user's own.
     */
    @Autowired(name = "isOtherRad")
    boolean mIntentIsOtherRad = false;

    @Autowired(name = "isOtherFirst")
    boolean mIntentIsOtherFirst = false;

    /**
     * Replaced in onCreate by a direct read of the Serializable extra, which may be null; keys are
     * class ids.
     */
    @Autowired(name = "classIdMap")
    HashMap<Integer, Integer> mIntentClassIdMap = new HashMap<>();

    /**
     * Replaced in onCreate like mIntentClassIdMap; its "rad" and "first" entries hold the class
     * ids that earn each badge.
     */
    @Autowired(name = "specailClassMap")
    HashMap<String, Integer> mIntentSpecialMap = new HashMap<>();

    /**
     * JSON form of the user's class list; parsed into mIntentBatchClassList and forwarded as-is
     * when opening the class switcher.
     */
    @Autowired(name = "myBatchClassList")
    String mIntentBatchClassListGson;

    /**
     * Starts empty and stays empty when no JSON extra was passed.
     */
    private List<ClassInfo> mIntentBatchClassList = new ArrayList<>(0);

    /**
     * Stays true when no class-id map arrives; otherwise onCreate sets it to whether the map has
     * mIntentClassId as a key. Dialogs, the file link and the switcher all depend on it.
     */
    boolean mIntentIsMyClass = true;

    /**
     * Last forecast score and class average, kept from updateScoreInfo for the score-rank screen
     * and RankDialog; a null ScoreInfo leaves the earlier values in place.
     */
    private int mMyScore = 0;
    private float mClassScore = 0;
    /**
     * Arrival flags for the current load, set by the matching update callbacks and cleared
     * together in refreshData. They gate doShowDialog.
     */
    private boolean mPkYes = false;
    private boolean mScoreYes = false;
    private boolean mStudentYes = false;
    private boolean mTodayRankInfoYes = false;

    /**
     * Each dialog field keeps the last instance so a new one can dismiss it before showing.
     */
    private RankDialog mRankDialog;
    private PkDialog mPkDialog;
    private TagDialog mTagDialog;
    private FashuoRankDialog mFashuoRankDialog;
    /**
     * Latest fashuo rank payload; doShowDialog reads it on the non-type-1 path.
     */
    private TodayRankInfo mTodayRankInfo;

    /**
     * Created in initPresenter; it issues the loads whose results come back through the
     * DetailContract.View methods.
     */
    private DetailContract.Presenter mPresenter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:initPresenter");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // The presenter gets this view so its callbacks can reach the update methods; init runs
        // before any load is requested.
        mPresenter = new DetailPresenter(this);
        mPresenter.init();
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:initialize");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // Runs from onCreate before the refresh listener exists, so mPresenter is set before
        // onResume's startRefresh reaches refreshData.
        initPresenter();
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:initialize");
    }

    /**
     * Entry point for the "ACTION_CLASSROOM_DETAIL_SCORE_RANK" common action; it fills the three
     * fashuo rank figures and always returns null.
     */
    @CommonActions(actions = {"ACTION_CLASSROOM_DETAIL_SCORE_RANK"})
    public HashMap<String, Object> commonScoreRank(String action, HashMap<String, Object> data) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:commonScoreRank");
        com.sellatia.logsave.monitor.MonitorTime.start();
        if ("ACTION_CLASSROOM_DETAIL_SCORE_RANK".equals(action)) {
            // All three values stay 0 when data is empty, so every field shows its placeholder.
            int classRank = 0, siteRank = 0, score = 0;
            if (!data.isEmpty()) {
                // When data is non-empty, each key must map to an Integer, because the cast
                // unboxes the Object.
                classRank = (int) data.get("classRank");
                siteRank = (int) data.get("siteRank");
                score = (int) data.get("score");
            }
            // This check skips the update when the action arrives before ButterKnife has bound the
            // views.
            if (mFashuoRankClassTv != null) {
                // Only positive numbers are shown; zero or negative becomes "-" for ranks and "暂无"
                // for the score. For example, classRank 4 shows "4" and classRank 0 shows "-".
                if (classRank > 0) {
                    mFashuoRankClassTv.setText("" + classRank);
                } else {
                    mFashuoRankClassTv.setText("-");
                }
                if (siteRank > 0) {
                    mFashuoRankSiteTv.setText("" + siteRank);
                } else {
                    mFashuoRankSiteTv.setText("-");
                }
                if (score > 0) {
                    mFashuoPreScoreTv.setText("" + score);
                } else {
                    mFashuoPreScoreTv.setText("暂无");
                }
            }
        }
        return null;
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:disCurLoading");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // A finishing activity skips stopping the refresh animation.
        if (!isFinishing()) {
            mRefresh.finishRefreshing();
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:disCurLoading");
    }

    @Override
    public void emptyStatus(boolean isEmpty) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:emptyStatus");
        com.sellatia.logsave.monitor.MonitorTime.start();
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the content's space in the layout while the empty view
        // is shown.
        mContentLayout.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:emptyStatus");
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:getSelf");
        com.sellatia.logsave.monitor.MonitorTime.start();
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T obj) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:getSelfLifeCycle");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // Requests bound with this transformer are disposed when the activity reaches DESTROY. The
        // argument is never read; it only fixes T for the caller.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void oilSuc(int fightNum) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:oilSuc");
        com.sellatia.logsave.monitor.MonitorTime.start();
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:oilSuc");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onCreate");
        com.sellatia.logsave.monitor.MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before ButterKnife binds views, and ARouter
        // injection fills the @Autowired fields that the rest of onCreate reads.
        setContentView(R.layout.activity_classroom_detail);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        mTypeface = Typeface.createFromAsset(getAssets(), "font/DINAlternate-Bold.ttf");

        // The two maps are read again straight from the Intent, replacing whatever injection put
        // there; either result may be null.
        mIntentClassIdMap = (HashMap<Integer, Integer>) getIntent().getSerializableExtra("classIdMap");
        mIntentSpecialMap = (HashMap<String, Integer>) getIntent().getSerializableExtra("specailClassMap");
        // TypeToken keeps the generic element type, so Gson builds ClassInfo objects rather than
        // untyped maps.
        if (!TextUtils.isEmpty(mIntentBatchClassListGson)) {
            mIntentBatchClassList = GsonUtils.fromJson(mIntentBatchClassListGson, new TypeToken<List<ClassInfo>>() {
            }.getType());
        }

        initialize();
        setStatusBar(getResources().getColor(R.color.bg_gray));

        // A missing map leaves mIntentIsMyClass at its default of true.
        if (mIntentClassIdMap != null) {
            mIntentIsMyClass = mIntentClassIdMap.containsKey(mIntentClassId);
        }
        mOilOkDrawable = getResources().getDrawable(R.mipmap.ic_classroom_detail_oil_ok);
        // Bounds use the minimum size, which is what setCompoundDrawables needs in
        // setDrawableLeft.
        mOilOkDrawable.setBounds(0, 0, mOilOkDrawable.getMinimumWidth(), mOilOkDrawable.getMinimumHeight());

        mOilNoDrawable = getResources().getDrawable(R.mipmap.ic_classroom_detail_oil_no);
        mOilNoDrawable.setBounds(0, 0, mOilNoDrawable.getMinimumWidth(), mOilNoDrawable.getMinimumHeight());

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mRefresh.setHeaderView(new MyRefreshHeader(this));
        // Every refresh, whether pulled by hand or started in onResume, reloads all card data
        // through refreshData.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }
        });
        mStudentRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // Binds one student card: background by state, avatar, name, cheer button, study minutes,
        // state text and up to three badges.
        mAdapter = new BaseQuickAdapter<ListStudentInfo, BaseViewHolder>(R.layout.item_classroom_student, new ArrayList<ListStudentInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ListStudentInfo listStudentInfo) {
                baseViewHolder.getView(R.id.oil_tv).setTransitionName("FAST_CLICK");

                // A state containing "休息" shows the fixed free-time background; any other state
                // loads the student's thumbnail, with the studying image as placeholder.
                if (listStudentInfo.getUserState().contains("休息")) {
                    baseViewHolder.setImageResource(R.id.bg_iv, R.mipmap.ic_classroom_detail_list_default_free);
                } else {
                    ImageLoad.load(DetailActivity.this, listStudentInfo.getIbThumbUrl(), baseViewHolder.getView(R.id.bg_iv), R.mipmap.ic_classroom_detail_list_default_studying);
                }
                ImageLoad.loadCircle(DetailActivity.this, listStudentInfo.getAvatar(), baseViewHolder.getView(R.id.head_iv), R.drawable.default_user_ic);

                baseViewHolder.setText(R.id.name_tv, listStudentInfo.getName());

                // The user's own card shows their cheer count with the filled icon and cannot be
                // tapped. Another student's card is disabled with a blank label once cheered, and
                // enabled with the empty icon until then.
                if (listStudentInfo.getRuserId() == UserRouterService.getUserId()) {
                    setDrawableLeft(true, baseViewHolder.getView(R.id.oil_tv));
                    baseViewHolder.setText(R.id.oil_tv, listStudentInfo.getFightNum() + "");
                    baseViewHolder.setEnabled(R.id.oil_tv, false);
                } else {
                    if (listStudentInfo.getHasFight()) {
                        setDrawableLeft(true, baseViewHolder.getView(R.id.oil_tv));
                        baseViewHolder.setText(R.id.oil_tv, "");
                        baseViewHolder.setEnabled(R.id.oil_tv, false);
                    } else {
                        setDrawableLeft(false, baseViewHolder.getView(R.id.oil_tv));
                        baseViewHolder.setText(R.id.oil_tv, "加油 ");
                        baseViewHolder.setEnabled(R.id.oil_tv, true);
                    }
                }

                baseViewHolder.setText(R.id.time_tv, "今日学习：" + listStudentInfo.getUseTime() + "分钟");
                baseViewHolder.setText(R.id.status_tv, listStudentInfo.getUserState());

                // excellent_iv follows getHasFirst, step_iv follows getHasRad, and best_iv appears
                // only for rank 1.
                baseViewHolder.setGone(R.id.excellent_iv, !listStudentInfo.getHasFirst());
                baseViewHolder.setGone(R.id.step_iv, !listStudentInfo.getHasRad());
                baseViewHolder.setGone(R.id.best_iv, listStudentInfo.getRank() != 1);

                // A fresh listener is set on every bind, so a recycled holder always acts on the
                // student currently bound.
                baseViewHolder.getView(R.id.oil_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((OilAnimImageView) baseViewHolder.getView(R.id.oil_img)).startAnim();

                        // The tap sends the cheer and updates the card at once without waiting for
                        // a reply. Setting hasFight on the model keeps the button disabled when
                        // the card is bound again after scrolling.
                        mPresenter.oil(listStudentInfo.getRuserId());
                        listStudentInfo.setHasFight(true);

                        setDrawableLeft(true, baseViewHolder.getView(R.id.oil_tv));
                        baseViewHolder.setText(R.id.oil_tv, "");
                        baseViewHolder.setEnabled(R.id.oil_tv, false);
                    }
                });
                // All three badges open the same tag dialog.
                baseViewHolder.getView(R.id.best_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showStudentTagDialog();
                    }
                });
                baseViewHolder.getView(R.id.excellent_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showStudentTagDialog();
                    }
                });
                baseViewHolder.getView(R.id.step_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showStudentTagDialog();
                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // A tap anywhere else on the card opens that student's page, keyed by ruserId.
                ListStudentInfo listStudentInfo = mAdapter.getItem(i);

                ARouter.getInstance().build("/CLASSROOM/STUDENT_ACT_MAP")
                        .withInt("studentId", listStudentInfo.getRuserId())
                        .navigation();
            }
        });
        mStudentRecycler.setAdapter(mAdapter);

        mClassNameTv.setText(mIntentClassName);
        // For the user's own class with a special map, a badge shows when its map entry equals
        // this class id. The Integer is unboxed, so the comparison is numeric: with "rad"=12 and
        // classId 12 the excellent badge shows. Otherwise the intent flags decide.
        if (mIntentSpecialMap != null && mIntentIsMyClass) {
            if (mIntentSpecialMap.containsKey("rad") && (mIntentSpecialMap.get("rad"))
                    == mIntentClassId) mExcellentClassIv.setVisibility(View.VISIBLE);
            else mExcellentClassIv.setVisibility(View.GONE);

            if (mIntentSpecialMap.containsKey("first") && (mIntentSpecialMap.get("first"))
                    == mIntentClassId) mStepClassIv.setVisibility(View.VISIBLE);
            else mStepClassIv.setVisibility(View.GONE);
        } else {
            if (mIntentIsOtherRad) mExcellentClassIv.setVisibility(View.VISIBLE);
            else mExcellentClassIv.setVisibility(View.GONE);

            if (mIntentIsOtherFirst) mStepClassIv.setVisibility(View.VISIBLE);
            else mStepClassIv.setVisibility(View.GONE);
        }

        // Only the user's own classes get the file link and a down arrow beside the name; other
        // classes get a right arrow.
        if (mIntentIsMyClass) {
            mFileDownTv.setVisibility(View.VISIBLE);
            mClassNameIv.setImageResource(R.mipmap.ic_classroom_detail_down);
        } else {
            mFileDownTv.setVisibility(View.GONE);
            mClassNameIv.setImageResource(R.mipmap.arrow_right_dark_small);
        }

        mStudyTimeTv.setTypeface(mTypeface);
        mStudyTopicTv.setTypeface(mTypeface);
        mStudyRateTv.setTypeface(mTypeface);

        // App type 1 shows the regular cards and hides the fashuo ones. For a class that is not
        // the user's own it also hides the tip, status and task views and the name arrow, since
        // the switcher only opens for the user's own class.
        if (AppRouterService.getCurAppType() == 1) {
            mFashuoDataTodayLayout.setVisibility(View.GONE);
            mFashuoTaskLayout.setVisibility(View.GONE);
            mDataTodayLayout.setVisibility(View.VISIBLE);
            mTaskLayout.setVisibility(View.VISIBLE);
            mClassNameIv.setVisibility(View.VISIBLE);
            mFashuoRankLayout.setVisibility(View.GONE);
            if (mIntentIsMyClass) {
                mClassTipTv.setVisibility(View.VISIBLE);
                mStatusLayout.setVisibility(View.VISIBLE);
                mTaskLayout.setVisibility(View.VISIBLE);
                mClassNameIv.setVisibility(View.VISIBLE);
            } else {
                mClassTipTv.setVisibility(View.GONE);
                mStatusLayout.setVisibility(View.GONE);
                mTaskLayout.setVisibility(View.GONE);
                mClassNameIv.setVisibility(View.GONE);
            }
        } else {
            // Any other app type shows the fashuo cards and hides the regular data and task cards
            // and the name arrow.
            mFashuoDataTodayLayout.setVisibility(View.VISIBLE);
            mFashuoRankLayout.setVisibility(View.VISIBLE);
            mFashuoTaskLayout.setVisibility(View.VISIBLE);
            mDataTodayLayout.setVisibility(View.GONE);
            mTaskLayout.setVisibility(View.GONE);
            mClassNameIv.setVisibility(View.GONE);
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onResume");
        com.sellatia.logsave.monitor.MonitorTime.start();
        super.onResume();
        // Starting the refresh animation fires onRefresh, so the data reloads every time the
        // screen returns to the foreground.
        mRefresh.startRefresh();
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:onResume");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onDestroy");
        com.sellatia.logsave.monitor.MonitorTime.start();
        super.onDestroy();
        // The presenter is destroyed after the base class, which releases its resources.
        if (mPresenter != null) mPresenter.destroy();
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:onDestroy");
    }

    @OnClick({R2.id.back_iv, R2.id.data_today_layout, R2.id.score_layout, R2.id.pk_yesterday_layout,
            R2.id.day_task_layout, R2.id.class_name_tv, R2.id.class_name_linear, R2.id.class_name_iv,
            R2.id.file_down_tv, R2.id.fashuo_task_layout, R2.id.fashuo_data_today_layout, R2.id.fashuo_rank_layout})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onViewClicked");
        com.sellatia.logsave.monitor.MonitorTime.start();
        int id = view.getId();
        // Handles every view listed in @OnClick by comparing the id with R.id values.
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.file_down_tv) {
            ARouter.getInstance().build("/CLASSROOM/FILE_ACT_MAP").withInt("classId", mIntentClassId).navigation();
        } else if (id == R.id.data_today_layout || id == R.id.fashuo_data_today_layout) {
            SellaTiaCollect.click_card_ClassRoom_YesterdayRank(DetailActivity.this);
            int mockType;
            // Type 2 always passes mockType 2. Any other type maps planType p to 2p−1, so planType
            // 1 gives 1 and planType 2 gives 3.
            if (AppRouterService.getCurAppType() == 2) {
                mockType = 2;
            } else {
                mockType = mIntentPlanType * 2 - 1;
            }
            ARouter.getInstance().build("/CLASSROOM/RANK_TARGET_ACT_MAP")
                    .withInt("classId", mIntentClassId)
                    .withInt("mockType", mockType)
                    .navigation();
        } else if (id == R.id.pk_yesterday_layout) {
            ARouter.getInstance().build("/CLASSROOM/PK_ACT_MAP")
                    .withInt("type", 0)
                    .navigation();
        } else if (id == R.id.day_task_layout || id == R.id.fashuo_task_layout) {
            // The plan id comes from the user's default VIP position, not from this class.
            ARouter.getInstance().build("/PLAN/TASK_ACT_MAP")
                    .withInt("planId", UserRouterService.getVipPlanId(UserRouterService.getVipDefaultPosition()))
                    .navigation();
        } else if (id == R.id.score_layout) {
            int mockType;
            if (AppRouterService.getCurAppType() == 2) {
                mockType = 2;
            } else {
                mockType = mIntentPlanType * 2 - 1;
            }
            // Passes the cached score and class average, so the values are those of the last
            // non-null ScoreInfo.
            ARouter.getInstance().build("/CLASSROOM/RANK_SCORE_ACT_MAP")
                    .withInt("classId", mIntentClassId)
                    .withInt("myScore", mMyScore)
                    .withInt("mockType", mockType)
                    .withFloat("classScore", mClassScore)
                    .navigation();
        } else if (id == R.id.class_name_tv || id == R.id.class_name_linear || id == R.id.class_name_iv) {
            // The class switcher opens only for the user's own class on app type 1. It receives
            // the same extras this screen got, so it can rebuild them.
            if (mIntentIsMyClass && AppRouterService.getCurAppType() == 1) {
                ARouter.getInstance().build("/CLASSROOM/CLASSES_ACT_MAP")
                        .withInt("curClassId", mIntentClassId)
                        .withInt("teacherId", mIntentTeacherId)
                        .withInt("planType", mIntentPlanType)
                        .withSerializable("specailClassMap", mIntentSpecialMap)
                        .withSerializable("classIdMap", mIntentClassIdMap)
                        .withString("myBatchClassList", mIntentBatchClassListGson)
                        .navigation();
            }
        } else if (id == R.id.fashuo_rank_layout) {
            SellaTiaCollect.click_card_ClassRoom_EstimatedRank(DetailActivity.this);
            ARouter.getInstance().build("/REPORT/CLASSROOM_RANK_ACT_MAP")
                    .withInt("classId", mIntentClassId)
                    .withInt("lawType", mIntentPlanType)
                    .navigation();
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:onViewClicked");
    }

    @Override
    public void refreshData() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:refreshData");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // Clearing all four flags first means doShowDialog waits for this load's callbacks instead
        // of firing on flags left from the previous load.
        mPkYes = false;
        mScoreYes = false;
        mStudentYes = false;
        mTodayRankInfoYes = false;

        mPresenter.loadData(mIntentClassId, mIntentTeacherId, mIntentPlanType);

        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:refreshData");
    }

    @Override
    public void setDrawableLeft(boolean isGood, TextView textView) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:setDrawableLeft");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // Relies on the bounds set in onCreate; isGood picks the filled icon.
        if (isGood) {
            textView.setCompoundDrawables(mOilOkDrawable, null, null, null);
        } else {
            textView.setCompoundDrawables(mOilNoDrawable, null, null, null);
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:setDrawableLeft");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:showCurLoading");
        com.sellatia.logsave.monitor.MonitorTime.start();
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:showCurLoading");
    }

    @Override
    public void showPkDialog(int d, int v, int l, int t, String o, int result) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:showPkDialog");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // Only the user's own class gets the dialog. An open one is dismissed before the new one
        // is built, so at most one is showing.
        if (mIntentIsMyClass) {
            if (mPkDialog != null && mPkDialog.isShowing()) {
                mPkDialog.dismiss();
            }

            mPkDialog = new PkDialog(this, d, v, l, t, o, result);
            mPkDialog.show();
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:showPkDialog");
    }

    @Override
    public boolean showRankDialog(int r, String msgId, boolean hasRead) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:showRankDialog");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // Shows the dialog only for the user's own class, a non-zero rank change r and an unread
        // message. It returns true only when the dialog was actually shown, and doShowDialog uses
        // that to skip the PK dialog.
        if (mIntentIsMyClass) {
            if (r != 0 && !hasRead) {
                if (mRankDialog != null && mRankDialog.isShowing()) {
                    mRankDialog.dismiss();
                }
                // The dialog receives the cached score and class average along with r and msgId.
                mRankDialog = new RankDialog(this, mIntentClassId, mMyScore, mClassScore, r, msgId);
                mRankDialog.show();

                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void showStudentTagDialog() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:showStudentTagDialog");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // The old tag dialog is dismissed whether or not it is showing, then replaced.
        if (mTagDialog != null) {
            mTagDialog.dismiss();
        }
        mTagDialog = new TagDialog(this);
        mTagDialog.show();
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:showStudentTagDialog");
    }

    @Override
    public void updateDayTaskInfo(HomePlan homePlan) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updateDayTaskInfo");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // The same task name goes to both the regular and the fashuo task text; a null plan or a
        // blank name shows a prompt to claim a new task instead.
        if (homePlan != null && !TextUtils.isEmpty(homePlan.getTaskName())) {
            mTaskNameTv.setText(homePlan.getTaskName());
            mFashuoTaskTv.setText(homePlan.getTaskName());
        } else {
            mTaskNameTv.setText("快去领取新任务吧~");
            mFashuoTaskTv.setText("快去领取新任务吧");
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:updateDayTaskInfo");
    }

    /**
     * Latest payloads of the current load, passed to doShowDialog once the arrival flags line up.
     */
    private ScoreInfo scoreInfo;
    private PkInfo pkInfo;
    private List<ListStudentInfo> mStudentList;

    @Override
    public void updateFashuoRankInfo(TodayRankInfo todayRankInfo) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updateFashuoRankInfo");
        com.sellatia.logsave.monitor.MonitorTime.start();
        mTodayRankInfoYes = true;

        this.mTodayRankInfo = todayRankInfo;
        // Each change is last rank minus current rank, so a positive value means an improved rank.
        // A missing last rank (0) yields the current rank, and a missing current rank yields minus
        // the last rank. Example: last 8 and now 5 gives 3, the up arrow; last 0 and now 5 gives
        // 5; last 8 and now 0 gives −8, the down arrow.
        int lastUseTime = todayRankInfo.getLastUseTimeRank() == 0 ? todayRankInfo.getUseTimeRank() : (todayRankInfo.getUseTimeRank() == 0 ? -todayRankInfo.getLastUseTimeRank() : (todayRankInfo.getLastUseTimeRank() - todayRankInfo.getUseTimeRank()));
        int lastTopicNum = todayRankInfo.getLastTopicNumRank() == 0 ? todayRankInfo.getTopicNumRank() : (todayRankInfo.getTopicNumRank() == 0 ? -todayRankInfo.getLastTopicNumRank() : (todayRankInfo.getLastTopicNumRank() - todayRankInfo.getTopicNumRank()));
        int lastScoreRate = todayRankInfo.getLastScoreRateRank() == 0 ? todayRankInfo.getScoreRateRank() : (todayRankInfo.getScoreRateRank() == 0 ? -todayRankInfo.getLastScoreRateRank() : (todayRankInfo.getLastScoreRateRank() - todayRankInfo.getScoreRateRank()));

        // Positive selects the up icon, negative the down icon, and zero the flat icon.
        mFashuoTargetTimeIv.setImageResource(lastUseTime > 0 ? R.mipmap.ic_classroom_detail_fashuo_target_up
                : (lastUseTime < 0 ? R.mipmap.ic_classroom_detail_fashuo_taget_down : R.mipmap.ic_classroom_detail_fashuo_target_draw));
        mFashuoTargetTopicIv.setImageResource(lastTopicNum > 0 ? R.mipmap.ic_classroom_detail_fashuo_target_up
                : (lastTopicNum < 0 ? R.mipmap.ic_classroom_detail_fashuo_taget_down : R.mipmap.ic_classroom_detail_fashuo_target_draw));
        mFashuoTargetRateIv.setImageResource(lastScoreRate > 0 ? R.mipmap.ic_classroom_detail_fashuo_target_up
                : (lastScoreRate < 0 ? R.mipmap.ic_classroom_detail_fashuo_taget_down : R.mipmap.ic_classroom_detail_fashuo_target_draw));

        // The same check closes every update callback, so the dialog logic runs once the last
        // required payload arrives. Either score or rank info is enough. A callback that arrives
        // after the condition already holds runs it again.
        if (mPkYes && (mScoreYes || mTodayRankInfoYes) && mStudentYes) {
            doShowDialog(scoreInfo, pkInfo, mStudentList, mTodayRankInfo);
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:updateFashuoRankInfo");
    }

    @Override
    public void updateScoreInfo(ScoreInfo score) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updateScoreInfo");
        com.sellatia.logsave.monitor.MonitorTime.start();
        mScoreYes = true;

        this.scoreInfo = score;
        if (score != null) {
            // A forecast of 0 or less shows the no-forecast text.
            if (score.getForecastCore() > 0)
                mScoreTv.setText("预估分    " + score.getForecastCore());
            else
                mScoreTv.setText("暂无预估分");
            if (score.getRank() > 0) {
                mRankTv.setVisibility(View.VISIBLE);
                // Html.fromHtml colours only the rank number.
                mRankTv.setText(Html.fromHtml("班级排第<font color=#f04230>" + score.getRank() + "</font>名"));
            } else {
                mRankTv.setVisibility(View.VISIBLE);
                mRankTv.setText(Html.fromHtml("暂无排名"));
            }

            // The forecast as a whole percentage of the total, with 0 when the total is null or
            // not positive. Example: 120 out of 150 gives 80, which picks level 4 (at least 70).
            // The thresholds are 85, 70, 55 and 40, and anything below 40 picks level 1.
            int score1 = score.getForecastTotal() == null ? 0 : score.getForecastTotal() > 0 ? (int) ((double) score.getForecastCore() / (double) score.getForecastTotal() * 100d) : 0;
            if (score1 >= 85) mScoreIv.setImageResource(R.mipmap.ic_report_data_study_5);
            else if (score1 >= 70)
                mScoreIv.setImageResource(R.mipmap.ic_report_data_study_4);
            else if (score1 >= 55)
                mScoreIv.setImageResource(R.mipmap.ic_report_data_study_3);
            else if (score1 >= 40)
                mScoreIv.setImageResource(R.mipmap.ic_report_data_study_2);
            else mScoreIv.setImageResource(R.mipmap.ic_report_data_study_1);

            // Cached for the score-rank screen and the rank dialog.
            mMyScore = score.getForecastCore();
            mClassScore = score.getAvgForecastCore();
        }

        if (mPkYes && (mScoreYes || mTodayRankInfoYes) && mStudentYes) {
            doShowDialog(scoreInfo, pkInfo, mStudentList, mTodayRankInfo);
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:updateScoreInfo");
    }

    @Override
    public void updateStudentInfo(List<ListStudentInfo> s) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updateStudentInfo");
        com.sellatia.logsave.monitor.MonitorTime.start();
        mStudentYes = true;

        // A null list becomes an empty one, so the adapter, the count loop and later size calls
        // never see null.
        if (s == null) {
            s = new ArrayList<>(0);
        }
        mStudentList = s;
        mAdapter.setNewData(s);
        int needCount = 0;
        // Counts students whose state is not exactly "休息中"; this number goes into the header text.
        for (ListStudentInfo listStudentInfo : s) {
            if (!listStudentInfo.getUserState().equals("休息中")) {
                ++needCount;
            }
        }

        // Buckets are 3–7, 7–12, 12–17 and 17–20, with 20–3 as the night bucket; each app type has
        // its own wording.
        int curHour = curHour();
        if (AppRouterService.getCurAppType() == 1) {
            if (curHour >= 3 && curHour < 7) {
                mClassTipTv.setText("早起的鸟儿有虫吃，有" + needCount + "位同学正在学习");
            } else if (curHour >= 7 && curHour < 12) {
                mClassTipTv.setText("一天之计在于晨，有" + needCount + "位同学正在学习");
            } else if (curHour >= 12 && curHour < 17) {
                mClassTipTv.setText("已到下午了，还有" + needCount + "位同学正在学习");
            } else if (curHour >= 17 && curHour < 20) {
                mClassTipTv.setText("日已西斜，还有" + needCount + "位同学正在奋斗");
            } else {
                mClassTipTv.setText("夜深了，有" + needCount + "位同学陪着你一起奋斗");
            }
        } else {
            if (curHour >= 3 && curHour < 7) {
                mClassTipTv.setText("早起的鸟儿有虫吃，已有" + needCount + "位同学开始了学习");
            } else if (curHour >= 7 && curHour < 12) {
                mClassTipTv.setText("一天之计在于晨，有" + needCount + "位同学在法硕的路上奔跑");
            } else if (curHour >= 12 && curHour < 17) {
                mClassTipTv.setText("已到下午了，还有" + needCount + "位同学还在坚持学习");
            } else if (curHour >= 17 && curHour < 20) {
                mClassTipTv.setText("日已西斜，还有" + needCount + "位同学还在专心致志的学习");
            } else {
                mClassTipTv.setText("夜深了，有" + needCount + "位同学陪着你一起奋斗");
            }
        }

        if (mPkYes && (mScoreYes || mTodayRankInfoYes) && mStudentYes) {
            doShowDialog(scoreInfo, pkInfo, mStudentList, mTodayRankInfo);
        }

        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:updateStudentInfo");
    }

    @Override
    public void updateStudyInfo(TargetData t) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updateStudyInfo");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // A null TargetData leaves the previous figures. A non-null one needs getStandard() to be
        // non-null.
        if (t != null) {
            mStudyTimeTv.setText(String.valueOf(t.getUseTime()) + "/" +
                    String.valueOf(t.getStandard().getUseTime()));
            mStudyTopicTv.setText(String.valueOf(t.getTopicNum()) + "/" +
                    String.valueOf(t.getStandard().getTopicNum()));
            // Score rates are fractions: 0.856 rounds to 86, so an actual of 0.856 against a
            // standard of 0.8 shows "86%/80%".
            mStudyRateTv.setText(String.valueOf(Math.round(t.getScoreRate() * 100)) + "%/" +
                    String.valueOf(Math.round(t.getStandard().getScoreRate() * 100)) + "%");
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:updateStudyInfo");
    }

    @Override
    public void updateMockLayout(MockInfo m) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updateMockLayout");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // Status 3 shows the beyond-rate text, status 2 shows the missed-mock text, and any other
        // status or null hides the card.
        if (m == null || m.getStatus() != 3) {
            if (m != null && m.getStatus() == 2) {
                mMockLayout.setVisibility(View.VISIBLE);
                mMockTv.setText("你未参加上次模考");
            } else {
                mMockLayout.setVisibility(View.GONE);
            }
        } else {
            mMockLayout.setVisibility(View.VISIBLE);
            // A rate of 0.5 or more gets the congratulatory wording. Example: 0.634 shows 63%.
            if (m.getBeyondRate() >= (float) 0.5) {
                mMockTv.setText("恭喜你，在上次模考超越了班次" +
                        Math.round(m.getBeyondRate() * 100) + "%的同学");
            } else {
                mMockTv.setText("上次模考超越了班次" +
                        Math.round(m.getBeyondRate() * 100) + "%的同学，继续努力");
            }
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:updateMockLayout");
    }

    // Hour of day in UTC+8
    private int curHour() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:curHour");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // Hours since the epoch, shifted by 8 and wrapped at 24. Example: 20 hours after the epoch
        // gives (20+8)%24 = 4.
        return (int) (((System.currentTimeMillis() / 1000 / 60 / 60) + 8) % 24);
    }

    /**
     * Picks at most one summary dialog per call: first the rank dialog for type 1 or the fashuo
     * rank dialog for other types, and the PK dialog only when no rank dialog is counted as shown.
     */
    private void doShowDialog(ScoreInfo scoreInfo, PkInfo pkInfo, List<ListStudentInfo> mStudentList, TodayRankInfo mTodayRankInfo) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:doShowDialog");
        com.sellatia.logsave.monitor.MonitorTime.start();
        boolean showDialog = false;
        if (AppRouterService.getCurAppType() == 1) {
            // A rank dialog needs score info, a student list and a positive current rank.
            boolean showRankDialog = scoreInfo != null && mStudentList != null && scoreInfo.getRank() > 0;
            if (showRankDialog) {
                if (scoreInfo.getLastRank() > 0) {//昨日有排名
                    // With a previous rank, the change is last minus current: last 7 and now 4
                    // gives 3. Without one, the change is class size minus rank: 30 students and
                    // rank 10 gives 20. A result of 0 shows nothing.
                    showDialog = showRankDialog(scoreInfo.getLastRank() - scoreInfo.getRank(), scoreInfo.getMsgId(), scoreInfo.getHasRead());
                } else {//昨日无排名
                    showDialog = showRankDialog(mStudentList.size() - scoreInfo.getRank(), scoreInfo.getMsgId(), scoreInfo.getHasRead());
                }
            }
        } else {
            // Dates for one and two days before now, passed to the fashuo dialog.
            String before1 = DateUtil.getDateString((System.currentTimeMillis() - (24 * 60 * 60 * 1000)), "yyyy.MM.dd");
            String before2 = DateUtil.getDateString((System.currentTimeMillis() - (2 * 24 * 60 * 60 * 1000)), "yyyy.MM.dd");

            // Same change rule as updateFashuoRankInfo: last minus current, with special cases
            // when either rank is 0.
            int lastUseTime = mTodayRankInfo.getLastUseTimeRank() == 0 ? mTodayRankInfo.getUseTimeRank() : (mTodayRankInfo.getUseTimeRank() == 0 ? -mTodayRankInfo.getLastUseTimeRank() : (mTodayRankInfo.getLastUseTimeRank() - mTodayRankInfo.getUseTimeRank()));
            int lastTopicNum = mTodayRankInfo.getLastTopicNumRank() == 0 ? mTodayRankInfo.getTopicNumRank() : (mTodayRankInfo.getTopicNumRank() == 0 ? -mTodayRankInfo.getLastTopicNumRank() : (mTodayRankInfo.getLastTopicNumRank() - mTodayRankInfo.getTopicNumRank()));
            int lastScoreRate = mTodayRankInfo.getLastScoreRateRank() == 0 ? mTodayRankInfo.getScoreRateRank() : (mTodayRankInfo.getScoreRateRank() == 0 ? -mTodayRankInfo.getLastScoreRateRank() : (mTodayRankInfo.getLastScoreRateRank() - mTodayRankInfo.getScoreRateRank()));

            // Sum of the three change signs; ±3 means all three ranks moved the same way, for
            // example +1+1+1 = 3.
            int sum = (lastUseTime > 0 ? 1 : (lastUseTime < 0 ? -1 : 0))
                    + (lastTopicNum > 0 ? 1 : (lastTopicNum < 0 ? -1 : 0))
                    + (lastScoreRate > 0 ? 1 : (lastScoreRate < 0 ? -1 : 0));

            if (pkInfo != null && pkInfo.getPkStatus() == 1) {//pk进行中
                // While a PK is in progress, the rank dialog is tried only when all three changes
                // share a direction. Its return value is ignored, so the PK dialog is skipped in
                // that case even if the rank dialog was already read.
                if (sum == 3 || sum == -3) {
                    showFashuoRankDialog(mStudentList.size(), before2, before1, mTodayRankInfo.getLastUseTimeRank(), mTodayRankInfo.getUseTimeRank(),
                            mTodayRankInfo.getLastTopicNumRank(), mTodayRankInfo.getTopicNumRank(), mTodayRankInfo.getLastScoreRateRank(), mTodayRankInfo.getScoreRateRank(), mTodayRankInfo.getHasRead(), mTodayRankInfo.getMsgId());
                    showDialog = true;
                }
            } else {
                // With no PK in progress the rank dialog is always attempted, and its return value
                // decides whether the PK dialog may follow.
                showDialog = showFashuoRankDialog(mStudentList.size(), before2, before1, mTodayRankInfo.getLastUseTimeRank(), mTodayRankInfo.getUseTimeRank(),
                        mTodayRankInfo.getLastTopicNumRank(), mTodayRankInfo.getTopicNumRank(), mTodayRankInfo.getLastScoreRateRank(), mTodayRankInfo.getScoreRateRank(), mTodayRankInfo.getHasRead(), mTodayRankInfo.getMsgId());
            }
        }
        // A PK is worth showing only if it has at least one day record, because the latest record
        // supplies the result.
        boolean needShowPk = pkInfo != null && !pkInfo.getPkDayVos().isEmpty();

        if (!showDialog && needShowPk) {
            int pkResult = pkInfo.getPkDayVos().get(pkInfo.getPkDayVos().size() - 1).getPkResult();
            // For PK status 2 the stored day is null, which becomes "end", so the dialog appears
            // once per PK and receives the full number of day records. Otherwise it is keyed by
            // the latest PK day, so it appears once per day and receives 1.
            if (pkInfo.getPkStatus() == 2) {
                boolean isShow = isShowPkDialog(pkInfo.getId() + "", null);
                if (isShow) {
                    // The shown state is recorded before the dialog opens, so a later call in the
                    // same load finds the key and stays quiet.
                    setShowPkDialog(pkInfo.getId() + "", null);
                    showPkDialog(pkInfo.getPkDayVos().size(), pkInfo.getVictoryCount(), pkInfo.getLostCount(), pkInfo.getTieCount(), pkInfo.getPkUserInfo().getName(), pkResult);
                }
            } else {
                boolean isShow = isShowPkDialog(pkInfo.getId() + "", pkInfo.getPkDayVos().get(pkInfo.getPkDayVos().size() - 1).getPkDay());
                if (isShow) {
                    setShowPkDialog(pkInfo.getId() + "", pkInfo.getPkDayVos().get(pkInfo.getPkDayVos().size() - 1).getPkDay());
                    showPkDialog(1, pkInfo.getVictoryCount(), pkInfo.getLostCount(), pkInfo.getTieCount(), pkInfo.getPkUserInfo().getName(), pkResult);
                }
            }
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:doShowDialog");
    }

    @Override
    public boolean showFashuoRankDialog(int allCount, String last, String dLast, int lastUseTime, int useTimeRank,
                                        int lastTopicNumRank, int topicNumRank, int lastScoreRateRank, int scoreRateRank, boolean hasRead, String msgId) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:showFashuoRankDialog");
        com.sellatia.logsave.monitor.MonitorTime.start();
        // Shows only for the user's own class and an unread message, replacing any open instance;
        // returns true only when shown.
        if (mIntentIsMyClass && !hasRead) {
            if (mFashuoRankDialog != null && mFashuoRankDialog.isShowing()) {
                mFashuoRankDialog.dismiss();
            }
            mFashuoRankDialog = new FashuoRankDialog(this, allCount, last, dLast, lastUseTime, useTimeRank, lastTopicNumRank, topicNumRank, lastScoreRateRank, scoreRateRank
                    , msgId);
            mFashuoRankDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void updatePkInfo(PkInfo pk) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updatePkInfo");
        com.sellatia.logsave.monitor.MonitorTime.start();
        mPkYes = true;

        // Cached even when null, so doShowDialog sees the latest PK state.
        this.pkInfo = pk;
        if (pk != null && pk.getId() > 0) {
            // Yesterday's date as "yyyy-MM-dd" (offset 0), compared with each day record to find
            // yesterday's result; no match leaves result at 0.
            String lastDay = TimeUtils.getString(System.currentTimeMillis() - (24 * 60 * 60 * 1000), new SimpleDateFormat("yyyy-MM-dd"), 0, 1);
            int result = 0;
            for (int i = 0; i < pk.getPkDayVos().size(); ++i) {
                if (pk.getPkDayVos().get(i).getPkDay().equals(lastDay)) {
                    result = pk.getPkDayVos().get(i).getPkResult();
                    break;
                }
            }

            // Result 0 shows the no-PK layout. Result 1 shows the win icon, 2 the fail icon, and
            // any other value the draw icon.
            if (result == 0) {
                mPkNoLayout.setVisibility(View.VISIBLE);
                mPkStatusIv.setVisibility(View.GONE);
                mPkStatusIv.setVisibility(View.GONE);
            } else {
                mPkStatusLayout.setVisibility(View.VISIBLE);
                mPkNoLayout.setVisibility(View.GONE);
                mPkStatusIv.setVisibility(View.VISIBLE);
                if (result == 1) mPkStatusIv.setImageResource(R.mipmap.ic_classroom_detail_pk_win);
                else if (result == 2)
                    mPkStatusIv.setImageResource(R.mipmap.ic_classroom_detail_pk_fail);
                else mPkStatusIv.setImageResource(R.mipmap.ic_classroom_detail_pk_draw);
            }
        } else {
            mPkStatusLayout.setVisibility(View.GONE);
            mPkNoLayout.setVisibility(View.VISIBLE);
        }

        if (mPkYes && (mScoreYes || mTodayRankInfoYes) && mStudentYes) {
            doShowDialog(scoreInfo, pkInfo, mStudentList, mTodayRankInfo);
        }
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:updatePkInfo");
    }

    /**
     * Returns true when the day stored for this PK id differs from the given day, with an empty
     * day treated as "end". A PK id with no entry gets the default, which never matches the
     * non-empty day.
     */
    private boolean isShowPkDialog(String key, String day) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:isShowPkDialog");
        com.sellatia.logsave.monitor.MonitorTime.start();
        day = TextUtils.isEmpty(day) ? "end" : day;
        MMKV mmkv = MMKV.mmkvWithID("classroom_dialog_show_file");
        String destDay = mmkv.getString(key, "");

        return !destDay.equals(day);
    }

    private void setShowPkDialog(String key, String day) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:setShowPkDialog");
        com.sellatia.logsave.monitor.MonitorTime.start();
        day = TextUtils.isEmpty(day) ? "end" : day;
        MMKV mmkv = MMKV.mmkvWithID("classroom_dialog_show_file");
        // Clearing the store first means only the most recently shown PK id is remembered; shown
        // marks for other PKs are dropped.
        mmkv.clearAll();
        mmkv.putString(key, day);
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/classroom/detail/DetailActivity", "method:setShowPkDialog");
    }
}
