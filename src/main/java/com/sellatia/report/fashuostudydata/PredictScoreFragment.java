/*
 * Displays a predicted-score report for one lawType: the estimated total and rank, a comparison
 * with the target school, a per-subject radar chart with up to five subject cards and
 * recommendation strips, a three-part weekly study summary, and a downloadable plan. Loading runs
 * as a chain: loadPreScoreContent feeds updatePreScore, which starts loadSubObjectTopic (when
 * there is no usable estimate), loadAnalisContent and loadPlanContent; updateAnalis then starts
 * loadReportContent for the same period. Each response is cached in a field, and onCreateView
 * replays those caches onto newly bound views before fetching what is missing. The mIsUseFul flag,
 * true from onCreateView until onDestroyView, gates every view update, and requests are bound to
 * DESTROY_VIEW so their results stop arriving once the views are gone.
 */
package com.sellatia.report.fashuostudydata;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.CommonConfig;
import com.sellatia.base.BaseFragment;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.report.http.ReportHttp;
import com.sellatia.report.http.predict_score.AllInfo;
import com.sellatia.report.http.predict_score.AnalistResp;
import com.sellatia.report.http.predict_score.PlanInfo;
import com.sellatia.report.http.predict_score.PredictScoreResp;
import com.sellatia.report.http.predict_score.ReportResp;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.MainRouterService;
import com.sellatia.routercore.moduleservice.MockRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.RadarView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class PredictScoreFragment extends BaseFragment {
    /**
     * Action key passed to MainRouterService.loadTargetSchool when the prediction carries no
     * target school id.
     */
    public final static String ACTION_PREDICT_GET_TARGETSCHOOL = "ACTION_PREDICT_GET_TARGETSCHOOL";
    /**
     * Compared with mLawType when choosing which of the two labels goes into the target-school gap
     * sentence; any other value gets the second label.
     */
    private static final int TYPE_FAXUE = 1;
    private static final int TYPE_FEI_FAXUE = 2;
    /**
     * Views bound by ButterKnife in onCreateView; the update methods touch them only while
     * mIsUseFul is true.
     */
    @BindView(R2.id.pre_score_have_score_tv)
    TextView mPreScoreHaveScoreTv;
    @BindView(R2.id.pre_score_have_major_score_tv)
    TextView mPreScoreHaveMajorScoreTv;
    @BindView(R2.id.pre_score_have_default_score_tv)
    TextView mPreScoreHaveDefaultScoreTv;
    @BindView(R2.id.pre_score_have_study_iv)
    ImageView mPreScoreHaveStudyIv;
    @BindView(R2.id.pre_score_have_my_rank_tv)
    TextView mPreScoreHaveMyRankTv;
    @BindView(R2.id.pre_score_have_all_rank_tv)
    TextView mPreScoreHaveAllRankTv;
    @BindView(R2.id.pre_score_have_objective_my_score_tv)
    TextView mPreScoreHaveObjectiveMyScoreTv;
    @BindView(R2.id.pre_score_have_objective_all_score_tv)
    TextView mPreScoreHaveObjectiveAllScoreTv;
    @BindView(R2.id.pre_score_have_subjective_my_score_tv)
    TextView mPreScoreHaveSubjectiveMyScoreTv;
    @BindView(R2.id.pre_score_have_subjective_all_score_tv)
    TextView mPreScoreHaveSubjectiveAllScoreTv;
    @BindView(R2.id.pre_score_have_layout)
    RelativeLayout mPreScoreHaveLayout;
    /**
     * Progress bars of the no-estimate layout; updateSubObjectState caps them at 100 and 5.
     */
    @BindView(R2.id.pre_score_no_have_objective_progress)
    ZzHorizontalProgressBar mPreScoreNoHaveObjectiveProgress;
    @BindView(R2.id.pre_score_no_have_subjective_progress)
    ZzHorizontalProgressBar mPreScoreNoHaveSubjectiveProgress;
    @BindView(R2.id.pre_score_no_have_practice_tv)
    TextView mPreScoreNoHavePracticeTv;
    @BindView(R2.id.pre_score_no_have_layout)
    RelativeLayout mPreScoreNoHaveLayout;
    @BindView(R2.id.analis_have_xingfa_my_score_tv)
    TextView mAnalisHaveXingfaMyScoreTv;
    @BindView(R2.id.analis_have_xingfa_all_score_tv)
    TextView mAnalisHaveXingfaAllScoreTv;
    @BindView(R2.id.analis_have_mingfa_my_score_tv)
    TextView mAnalisHaveMingfaMyScoreTv;
    @BindView(R2.id.analis_have_mingfa_all_score_tv)
    TextView mAnalisHaveMingfaAllScoreTv;
    @BindView(R2.id.analis_have_falixue_my_score_tv)
    TextView mAnalisHaveFalixueMyScoreTv;
    @BindView(R2.id.analis_have_falixue_all_score_tv)
    TextView mAnalisHaveFalixueAllScoreTv;
    @BindView(R2.id.analis_have_xianfa_my_score_tv)
    TextView mAnalisHaveXianfaMyScoreTv;
    @BindView(R2.id.analis_have_xianfa_all_score_tv)
    TextView mAnalisHaveXianfaAllScoreTv;
    @BindView(R2.id.analis_have_fazhishi_my_score_tv)
    TextView mAnalisHaveFazhishiMyScoreTv;
    @BindView(R2.id.analis_have_fazhishi_all_score_tv)
    TextView mAnalisHaveFazhishiAllScoreTv;
    @BindView(R2.id.analis_have_layout)
    LinearLayout mAnalisHaveLayout;
    @BindView(R2.id.analis_no_have_layout)
    LinearLayout mAnalisNoHaveLayout;
    @BindView(R2.id.report_layout)
    LinearLayout mReportLayout;
    @BindView(R2.id.report_tip_one_tv)
    TextView mReportTipOneTv;
    @BindView(R2.id.report_tip_two_tv)
    TextView mReportTipTwoTv;
    @BindView(R2.id.report_tip_three_tv)
    TextView mReportTipThreeTv;
    @BindView(R2.id.plan_layout)
    LinearLayout mPlanLayout;
    /**
     * Declared as a WebView: updatePlan loads the plan description into it with loadUrl.
     */
    @BindView(R2.id.plan_tip_tv)
    WebView mPlanTipTv;
    @BindView(R2.id.plan_down_tv)
    TextView mPlanDownTv;
    @BindView(R2.id.analis_have_pre_iv)
    ImageView mAnalisHavePreIv;
    @BindView(R2.id.analis_have_share_iv)
    ImageView mAnalisHaveShareIv;
    @BindView(R2.id.analis_have_tip_iv)
    ImageView mAnalisHaveTipIv;
    @BindView(R2.id.analis_have_title_tv)
    TextView mAnalisHaveTitleTv;
    @BindView(R2.id.analis_have_xingfa_layout)
    LinearLayout mAnalisHaveXingfaLayout;
    @BindView(R2.id.analis_have_xingfa_tip_tv)
    TextView mAnalisHaveXingfaTipTv;
    @BindView(R2.id.analis_have_xingfa_tip_tv2)
    TextView mAnalisHaveXingfaTipTv2;
    @BindView(R2.id.analis_have_xingfa_tip_tv3)
    TextView mAnalisHaveXingfaTipTv3;
    @BindView(R2.id.analis_have_falixue_layout)
    LinearLayout mAnalisHaveFalixueLayout;
    @BindView(R2.id.analis_have_falixue_tip_tv)
    TextView mAnalisHaveFalixueTipTv;
    @BindView(R2.id.analis_have_falixue_tip_tv2)
    TextView mAnalisHaveFalixueTipTv2;
    @BindView(R2.id.analis_have_falixue_tip_tv3)
    TextView mAnalisHaveFalixueTipTv3;
    @BindView(R2.id.analis_have_falixue_recycler)
    RecyclerView mAnalisHaveFalixueRecycler;
    @BindView(R2.id.analis_have_mingfa_layout)
    LinearLayout mAnalisHaveMingfaLayout;
    @BindView(R2.id.analis_have_mingfa_tip_tv)
    TextView mAnalisHaveMingfaTipTv;
    @BindView(R2.id.analis_have_mingfa_tip_tv2)
    TextView mAnalisHaveMingfaTipTv2;
    @BindView(R2.id.analis_have_mingfa_tip_tv3)
    TextView mAnalisHaveMingfaTipTv3;
    @BindView(R2.id.analis_have_mingfa_recycler)
    RecyclerView mAnalisHaveMingfaRecycler;
    @BindView(R2.id.analis_have_xingfa_recycler)
    RecyclerView mAnalisHaveXingfaRecycler;
    @BindView(R2.id.analis_have_xianfa_layout)
    LinearLayout mAnalisHaveXianfaLayout;
    @BindView(R2.id.analis_have_xianfa_tip_tv)
    TextView mAnalisHaveXianfaTipTv;
    @BindView(R2.id.analis_have_xianfa_tip_tv2)
    TextView mAnalisHaveXianfaTipTv2;
    @BindView(R2.id.analis_have_xianfa_tip_tv3)
    TextView mAnalisHaveXianfaTipTv3;
    @BindView(R2.id.analis_have_xianfa_recycler)
    RecyclerView mAnalisHaveXianfaRecycler;
    /**
     * The five *AllLayout containers are the visibility switches for the subject cards; share()
     * reads their visibility to decide which inner card layouts to capture.
     */
    @BindView(R2.id.analis_have_xingfa_all_layout)
    LinearLayout mAnalisHaveXingfaAllLayout;
    @BindView(R2.id.analis_have_mingfa_all_layout)
    LinearLayout mAnalisHaveMingfaAllLayout;
    @BindView(R2.id.analis_have_falixue_all_layout)
    LinearLayout mAnalisHaveFalixueAllLayout;
    @BindView(R2.id.analis_have_xianfa_all_layout)
    LinearLayout mAnalisHaveXianfaAllLayout;
    @BindView(R2.id.analis_have_fazhishi_all_layout)
    LinearLayout mAnalisHaveFazhishiAllLayout;
    @BindView(R2.id.analis_have_fazhishi_layout)
    LinearLayout mAnalisHaveFazhishiLayout;
    @BindView(R2.id.analis_have_fazhishi_tip_tv)
    TextView mAnalisHaveFazhishiTipTv;
    @BindView(R2.id.analis_have_fazhishi_tip_tv2)
    TextView mAnalisHaveFazhishiTipTv2;
    @BindView(R2.id.analis_have_fazhishi_tip_tv3)
    TextView mAnalisHaveFazhishiTipTv3;
    @BindView(R2.id.analis_have_fazhishi_recycler)
    RecyclerView mAnalisHaveFazhishiRecycler;
    @BindView(R2.id.analis_have_tip_layout)
    LinearLayout mAnalisHaveTipLayout;
    /**
     * Receives one name and one percentage per standard category from updateAnalis.
     */
    @BindView(R2.id.analis_have_radar_map_radar_view)
    RadarView mAnalisHaveRadarMapRadarView;
    @BindView(R2.id.school_have_layout)
    LinearLayout mSchoolHaveLayout;
    @BindView(R2.id.school_have_name_tv)
    TextView mSchoolHaveNameTv;
    @BindView(R2.id.school_no_have_layout)
    RelativeLayout mSchoolNoHaveLayout;
    @BindView(R2.id.school_have_delay_layout)
    LinearLayout mSchoolHaveDelayLayout;
    @BindView(R2.id.school_have_delay_tv)
    TextView mSchoolHaveDelayTv;
    /**
     * Count of requests started through showCurLoading and not yet answered: each load method
     * increments it before subscribing and each callback decrements it; onCreateView resets it to
     * 0.
     */
    private int mLoadSize = 0;
    /**
     * When true, analysis and report requests ask for period 2 instead of 1; the
     * analis_have_pre_iv button toggles it, and updateAnalis forces it back to false when that
     * period has no analysis.
     */
    private boolean mIsLastLastWeek = false;//是否是上上周
    /**
     * Number of subject card slots; it sizes every slot array below, and updateAnalis stops
     * filling cards after this many.
     */
    private int maxSize = 5;
    /**
     * Parallel slot arrays: index i in each array refers to the same card. initAnalisCourseView
     * fills them in one fixed order of layouts, and updateAnalis writes the i-th matched subject
     * of the response into slot i, whichever layout names that slot carries.
     */
    private LinearLayout[] mAllLayouts = new LinearLayout[maxSize];
    private TextView[] mTipTvs = new TextView[maxSize];
    private TextView[] mTip2Tvs = new TextView[maxSize];
    private TextView[] mTip3Tvs = new TextView[maxSize];
    private TextView[] mMyScoreTvs = new TextView[maxSize];
    private TextView[] mAllScoreTvs = new TextView[maxSize];
    private RecyclerView[] mRecyclerViews = new RecyclerView[maxSize];
    /**
     * One adapter per slot, recreated on every view creation so a new RecyclerView never gets an
     * adapter left over from a destroyed view.
     */
    private BaseQuickAdapter<AnalistResp.CourseAnalisDetailRecommend, BaseViewHolder>[] mAdapters = new BaseQuickAdapter[maxSize];
    /**
     * Cached responses that outlive the view, so a recreated view can be refilled without
     * refetching; null means not loaded yet or the last request failed.
     */
    private PredictScoreResp mPreScoreObj;
    private AnalistResp mAnalisObj;
    private ReportResp mReportObj;
    private PlanInfo mPlanObj;
    private AllInfo mSubObjectTopicObj;
    /**
     * Loaded once in onCreate from the bundled font and applied to the numeric TextViews in
     * setTypeFace.
     */
    private Typeface mTypeface;
    /**
     * The lawType argument from createInstance; it is sent with the prediction request, the recite
     * navigation and the target-school lookup.
     */
    private int mLawType = 0;
    /**
     * The plan download in flight, or null; while it is set, further download taps show the toast
     * but start nothing.
     */
    private BaseDownloadTask mDownloadTask;
    /**
     * True between onCreateView and onDestroyView; every update method checks it together with
     * isAdded before touching bound views, so late callbacks neither draw nor cache.
     */
    private boolean mIsUseFul = false;

    /**
     * The supported way to build the fragment: onCreate reads the "lawType" argument from
     * getArguments() without a null check, so a fragment made with the plain constructor fails
     * there.
     */
    public static PredictScoreFragment createInstance(int type) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:createInstance");
        MonitorTime.start();
        Bundle bundle = new Bundle();
        bundle.putInt("lawType", type);
        PredictScoreFragment fragment = new PredictScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Creates the typeface once per fragment instance rather than once per view, since the
        // view may be recreated.
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");
        mLawType = getArguments().getInt("lawType");
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_report_predict_score, container, false);
        ButterKnife.bind(this, view);
        // Must be set before any update call below, because every update method returns early
        // while the flag is false.
        mIsUseFul = true;
        setTypeFace();
        // Must follow ButterKnife.bind: it copies the freshly bound views into the slot arrays and
        // hides all cards until updateAnalis fills them.
        initAnalisCourseView();
        // Replays cached responses from a previous view onto the new one; each update method
        // re-caches the same object, and updatePreScore also starts the analysis and plan requests
        // again.
        if (mPreScoreObj != null) {
            updatePreScore(mPreScoreObj);
        }
        if (mAnalisObj != null) {
            updateAnalis(mAnalisObj);
        }
        if (mReportObj != null) {
            updateReport(mReportObj);
        }
        if (mPlanObj != null) {
            updatePlan(mPlanObj);
        }
        if (mSubObjectTopicObj != null) {
            updateSubObjectState(mSubObjectTopicObj);
        }
        // Requests of the previous view were cut off at DESTROY_VIEW without running their
        // callbacks, so the old count no longer matches anything in flight.
        mLoadSize = 0;
        // With neither a prediction nor topic counts cached, the whole chain starts from
        // loadPreScoreContent; otherwise updatePreScore re-renders from the cache, which itself
        // requests the analysis again.
        if (mPreScoreObj == null && mSubObjectTopicObj == null) {
            loadPreScoreContent(mLawType);
        } else {
            updatePreScore(mPreScoreObj);
            updateSubObjectState(mSubObjectTopicObj);
        }
        // Only with a cached prediction are the later sections fetched here: a missing analysis is
        // loaded (its success then loads the report), and a missing report is loaded directly only
        // when the analysis is already present.
        if (mPreScoreObj != null) {
            if (mAnalisObj == null) {
                loadAnalisContent(mIsLastLastWeek);
            } else {
                if (mReportObj == null) {
                    loadReportContent(mIsLastLastWeek);
                }
            }
            if (mPlanObj == null) {
                loadPlanContent();
            }
        }
        // mIsLastLastWeek survives view recreation, so the icon is set to match it.
        updateAnalisLeftBtn();
        return view;
    }

    /**
     * Applies mTypeface only to the score and rank TextViews; the isAdded and mIsUseFul checks
     * make it a no-op before the views are bound.
     */
    private void setTypeFace() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:setTypeFace");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                mPreScoreHaveScoreTv.setTypeface(mTypeface);
                mPreScoreHaveMajorScoreTv.setTypeface(mTypeface);
                mPreScoreHaveDefaultScoreTv.setTypeface(mTypeface);
                mPreScoreHaveMyRankTv.setTypeface(mTypeface);
                mPreScoreHaveAllRankTv.setTypeface(mTypeface);
                mPreScoreHaveObjectiveMyScoreTv.setTypeface(mTypeface);
                mPreScoreHaveObjectiveAllScoreTv.setTypeface(mTypeface);
                mPreScoreHaveSubjectiveMyScoreTv.setTypeface(mTypeface);
                mPreScoreHaveSubjectiveAllScoreTv.setTypeface(mTypeface);
                mAnalisHaveXingfaMyScoreTv.setTypeface(mTypeface);
                mAnalisHaveXingfaAllScoreTv.setTypeface(mTypeface);
                mAnalisHaveMingfaMyScoreTv.setTypeface(mTypeface);
                mAnalisHaveMingfaAllScoreTv.setTypeface(mTypeface);
                mAnalisHaveFalixueMyScoreTv.setTypeface(mTypeface);
                mAnalisHaveFalixueAllScoreTv.setTypeface(mTypeface);
                mAnalisHaveXianfaMyScoreTv.setTypeface(mTypeface);
                mAnalisHaveXianfaAllScoreTv.setTypeface(mTypeface);
                mAnalisHaveFazhishiMyScoreTv.setTypeface(mTypeface);
                mAnalisHaveFazhishiAllScoreTv.setTypeface(mTypeface);
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:setTypeFace");
    }

    /**
     * Bolds each range from starts.get(i) up to, but not including, ends.get(i); the two lists are
     * parallel and ends must hold at least as many entries as starts. For "ab 12 cd" with starts
     * [3] and ends [5], only "12" becomes bold.
     */
    public SpannableString createBoldSpannableString(String content, List<Integer> starts, List<Integer> ends) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:createBoldSpannableString");
        MonitorTime.start();
        SpannableString spannableString = new SpannableString(content);
        int size = starts.size();
        for (int i = 0; i < size; i++) {
            // The INCLUSIVE_INCLUSIVE flag only matters if text were later inserted at a span
            // edge; here the string is never edited after this.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), starts.get(i), ends.get(i), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Fills the slot arrays so indexes 0 to 4 address the same card across the layout, tip, score,
     * recycler and adapter arrays, then hides every card, every strategy title and every recycler;
     * updateAnalis later shows only the slots it fills.
     */
    public void initAnalisCourseView() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:initAnalisCourseView");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                mAllLayouts[0] = mAnalisHaveXingfaAllLayout;
                mAllLayouts[1] = mAnalisHaveMingfaAllLayout;
                mAllLayouts[2] = mAnalisHaveFalixueAllLayout;
                mAllLayouts[3] = mAnalisHaveXianfaAllLayout;
                mAllLayouts[4] = mAnalisHaveFazhishiAllLayout;

                mTipTvs[0] = mAnalisHaveXingfaTipTv;
                mTipTvs[1] = mAnalisHaveMingfaTipTv;
                mTipTvs[2] = mAnalisHaveFalixueTipTv;
                mTipTvs[3] = mAnalisHaveXianfaTipTv;
                mTipTvs[4] = mAnalisHaveFazhishiTipTv;

                mTip2Tvs[0] = mAnalisHaveXingfaTipTv2;
                mTip2Tvs[1] = mAnalisHaveMingfaTipTv2;
                mTip2Tvs[2] = mAnalisHaveFalixueTipTv2;
                mTip2Tvs[3] = mAnalisHaveXianfaTipTv2;
                mTip2Tvs[4] = mAnalisHaveFazhishiTipTv2;

                mTip3Tvs[0] = mAnalisHaveXingfaTipTv3;
                mTip3Tvs[1] = mAnalisHaveMingfaTipTv3;
                mTip3Tvs[2] = mAnalisHaveFalixueTipTv3;
                mTip3Tvs[3] = mAnalisHaveXianfaTipTv3;
                mTip3Tvs[4] = mAnalisHaveFazhishiTipTv3;

                mMyScoreTvs[0] = mAnalisHaveXingfaMyScoreTv;
                mMyScoreTvs[1] = mAnalisHaveMingfaMyScoreTv;
                mMyScoreTvs[2] = mAnalisHaveFalixueMyScoreTv;
                mMyScoreTvs[3] = mAnalisHaveXianfaMyScoreTv;
                mMyScoreTvs[4] = mAnalisHaveFazhishiMyScoreTv;

                mAllScoreTvs[0] = mAnalisHaveXingfaAllScoreTv;
                mAllScoreTvs[1] = mAnalisHaveMingfaAllScoreTv;
                mAllScoreTvs[2] = mAnalisHaveFalixueAllScoreTv;
                mAllScoreTvs[3] = mAnalisHaveXianfaAllScoreTv;
                mAllScoreTvs[4] = mAnalisHaveFazhishiAllScoreTv;

                mRecyclerViews[0] = mAnalisHaveXingfaRecycler;
                mRecyclerViews[1] = mAnalisHaveMingfaRecycler;
                mRecyclerViews[2] = mAnalisHaveFalixueRecycler;
                mRecyclerViews[3] = mAnalisHaveXianfaRecycler;
                mRecyclerViews[4] = mAnalisHaveFazhishiRecycler;

                // Each adapter starts with its own empty list.
                mAdapters[0] = createRecomendAdapter();
                mAdapters[1] = createRecomendAdapter();
                mAdapters[2] = createRecomendAdapter();
                mAdapters[3] = createRecomendAdapter();
                mAdapters[4] = createRecomendAdapter();
                for (LinearLayout layout : mAllLayouts) {
                    setViewState(layout, false);
                }
                for (TextView tv : mTip2Tvs) {
                    setViewState(tv, false);
                }
                for (RecyclerView rv : mRecyclerViews) {
                    setViewState(rv, false);
                }
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:initAnalisCourseView");
    }

    /**
     * Builds an adapter whose rows show each item's content as an image and whose clicks dispatch
     * on getForwardType: a web page, an in-app screen chosen by forwardCode, goods or mock by
     * numeric forwardCode, the memory and recite screens, school selection, or the practice tab.
     * Types outside the listed cases do nothing.
     */
    public BaseQuickAdapter<AnalistResp.CourseAnalisDetailRecommend, BaseViewHolder> createRecomendAdapter() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:createRecomendAdapter");
        MonitorTime.start();
        BaseQuickAdapter<AnalistResp.CourseAnalisDetailRecommend, BaseViewHolder> ret = new BaseQuickAdapter<AnalistResp.CourseAnalisDetailRecommend, BaseViewHolder>(R.layout.item_report_predict_score_recomend, new ArrayList<>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, AnalistResp.CourseAnalisDetailRecommend item) {
                // getContent is handed to ImageLoad as the image source for the row.
                ImageLoad.load(getContext(), item.getContent(), (ImageView) helper.getView(R.id.recomend_iv));
            }
        };
        ret.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The click is reported before the null check, so it is counted even when the
                // position has no item.
                SellaTiaCollect.click_button_EstimatedScore_RiseRaiders(getContext());
                if (adapter.getItem(position) == null) {
                    return;
                }
                AnalistResp.CourseAnalisDetailRecommend object = (AnalistResp.CourseAnalisDetailRecommend) adapter.getItem(position);
                switch (object.getForwardType()) {
                    case "1"://网页类型
                        // The item URL goes to the web route with type 2.
                        ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP")
                                .withString("webUrl", object.getUrl())
                                .withInt("type", 2)
                                .navigation();
                        break;
                    case "2"://app内部类型
                        // An empty forwardCode opens main tab 3; only the codes "200" and "201"
                        // have a destination, and any other code does nothing.
                        if (TextUtils.isEmpty(object.getForwardCode())) {
                            //跳首页
                            AppRouterService.openMain(getContext(), 3);
                        } else if (object.getForwardCode().equals("200")) {
                            //跳情绪
                            ARouter.getInstance().build("/APP/PUBLISH_ACT_MAP")
                                    .withInt("type", AppRouterService.getPublishActivity_typeXinqing())
                                    .withBoolean("editAble", true)
                                    .navigation();
                        } else if (object.getForwardCode().equals("201")) {
                            //跳经验
                            ARouter.getInstance().build("/APP/PUBLISH_ACT_MAP")
                                    .withInt("type", AppRouterService.getPublishActivity_typeJingyan())
                                    .withBoolean("editAble", true)
                                    .navigation();
                        }
                        break;
                    case "3"://不支持的类型
                        ToastUtils.showShort("不支持此类型");
                        break;
                    case "4":// 商品id
                        // Integer.parseInt throws on a non-numeric forwardCode; the catch turns
                        // that, and any failing navigation, into a silent no-op.
                        try {
                            AppRouterService.goodsGetItemDetail(getParentAct(), "", Integer.parseInt(object.getForwardCode()), null, null);
                        } catch (Exception e) {
                            // 跳转失败时忽略
                        }
                        break;
                    case "5"://模考id
                        try {
                            MockRouterService.checkToMockGameByMockId(getParentAct(), "", Integer.parseInt(object.getForwardCode()));
                        } catch (Exception e) {
                            // 跳转失败时忽略
                        }
                        break;
                    case "6"://背诵主页
                        ARouter.getInstance().build("/APP/MEMORY_MAIN_ACT_MAP").navigation();
                        break;
                    case "7"://背诵
                        // Passes this fragment's lawType so recitation opens for the same type.
                        MainRouterService.checkReciteAndGoto(getParentAct(), "", mLawType);
                        break;
                    case "8"://选择目标院校
                        UserRouterService.openChooseSchool(getParentAct());
                        break;
                    case "9"://做题
                        // Same pattern as case "2": an empty code opens tab 2, "9001" and "9002"
                        // open tab 2 with sub-index 0 or 1, and other codes do nothing.
                        if (TextUtils.isEmpty(object.getForwardCode())) {
                            AppRouterService.openMain(getContext(), 2);
                        } else if (object.getForwardCode().equals("9001")) {
                            AppRouterService.openMain(getContext(), 2, 0);
                        } else if (object.getForwardCode().equals("9002")) {
                            AppRouterService.openMain(getContext(), 2, 1);
                        }
                        break;
                }
            }
        });
        return ret;
    }

    /**
     * One handler for eight clickable views, branching on the view id; nothing happens unless the
     * fragment is added and its views are live.
     */
    @OnClick({R2.id.pre_score_no_have_practice_tv, R2.id.school_no_have_layout, R2.id.school_have_layout, R2.id.analis_have_pre_iv, R2.id.analis_have_share_iv, R2.id.analis_have_tip_iv, R2.id.plan_down_tv, R2.id.pre_score_tip_layout})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:onViewClicked");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                int id = view.getId();
                if (id == R.id.pre_score_tip_layout) {
                    // Static help text, shown through showTipDialog with its message left-aligned.
                    showTipDialog("预估分计算方式", "1.预估分=专业预估分+英语政治默认分数120分；最高总分为420分\n\n2.专业预估分=单科预估分之和\n" +
                            "具体单科预估分计算公式如下： " +
                            "单科预估分=（客观题得分率*0.8+主观题得分率*0.2）*单科总分+背诵附加分 " +
                            "背诵附加分跟在主观题背诵功能中的背诵情况进行加分；\n\n3.每一科的科目分数依据考试侧重不同而有所不同。重点科目的科目分数比重会稍微大一些。\n\n" +
                            "4.本年度1月1日开始，客观题答题数量小于100，主观题答题数量小于5时，将不会生成预估分。预估分每周更新一次。");
                } else if (id == R.id.pre_score_no_have_practice_tv) {
                    // Opens main tab 2, the same destination as an empty forwardCode for item type
                    // "9".
                    AppRouterService.openMain(getContext(), 2);
                } else if (id == R.id.school_no_have_layout) {
                    UserRouterService.openChooseSchool(getActivity());
                } else if (id == R.id.school_have_layout) {
                    // With a known target school the row opens its detail screen; otherwise it
                    // opens the school chooser.
                    if (mPreScoreObj != null && mPreScoreObj.getSchoolId() > 0) {
                        UserRouterService.openSchoolDetail(getActivity(), mPreScoreObj.getSchoolId());
                    } else {
                        UserRouterService.openChooseSchool(getActivity());
                    }
                } else if (id == R.id.analis_have_pre_iv) {
                    // The period is flipped first so the request and the icon both use the new
                    // value; if that period has no analysis, updateAnalis flips it back.
                    mIsLastLastWeek = !mIsLastLastWeek;
                    loadAnalisContent(mIsLastLastWeek);
                    updateAnalisLeftBtn();
                } else if (id == R.id.analis_have_share_iv) {
                    SellaTiaCollect.click_button_EstimatedScore_ShareReport(getContext());
                    share();
                } else if (id == R.id.analis_have_tip_iv) {
                    showTipDialog("科目雷达图分析", "1、每个科目都单独计算预估分，根据单科预估分与目标院校复试分数的的单科分数进行对比，为大家提供专属的提分攻略；\n" +
                            "2、复试基准分的算法：目标院校当年法学/非法学的总分 减去 政英默认分数120分 的差值去乘以科目的占比。");
                } else if (id == R.id.plan_down_tv) {
                    // Without a plan or a plan URL there is nothing to download.
                    if (mPlanObj == null || TextUtils.isEmpty(mPlanObj.getPlanUrl())) {
                        // Each early return ends the MonitorTime measurement started at the top,
                        // matching the end call at the bottom of the method.
                        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:onViewClicked");
                        return;
                    }
                    SellaTiaCollect.click_link_EstimatedScore_PlanDownload(getContext());
                    // Free space of the data directory in MiB, via two integer divisions by 1024;
                    // 52,428,800 bytes gives 50 and passes, while anything under 50 MiB stops
                    // here.
                    long freeSpace = Environment.getDataDirectory().getFreeSpace() / 1024 / 1024;
                    if (freeSpace < 50) {
                        // Besides refusing this download, it pauses every FileDownloader task in
                        // the app.
                        FileDownloader.getImpl().pauseAll();
                        ToastUtils.showShort("您的存储空间不足，请先删掉一些内容");
                        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:onViewClicked");
                        return;
                    }

                    // Keeps the URL's extension from its last '.', so ".../plan.pdf" yields ".pdf"
                    // and the saved file, named by the current millis, keeps its type for the
                    // reader screen.
                    String suffix = mPlanObj.getPlanUrl().substring(mPlanObj.getPlanUrl().lastIndexOf("."));
                    // The toast shows on every tap, but a task is created only when none is in
                    // flight.
                    ToastUtils.showShort("下载中，请稍后...");
                    if (mDownloadTask == null) {
                        // setPath with false treats the path as a file name, not a directory;
                        // files go under the app's external documents folder in sellatia/predict.
                        mDownloadTask = FileDownloader.getImpl().create(mPlanObj.getPlanUrl())
                                .setPath(AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/sellatia/predict/" + System.currentTimeMillis() + suffix, false)
                                .setCallbackProgressTimes(300)
                                .setMinIntervalUpdateSpeed(400)
                                .setListener(new FileDownloadListener() {
                                    @Override
                                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        // Clearing the field lets the next tap download again; the
                                        // finished file then opens in the reader route by its
                                        // local path.
                                        mDownloadTask = null;
                                        ToastUtils.showShort("下载完成");
                                        ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP")
                                                .withString("filePath", task.getPath())
                                                .navigation();
                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {
                                        // Failure also clears the field so a retry can start;
                                        // paused and warn leave it set.
                                        mDownloadTask = null;
                                        ToastUtils.showShort("下载失败");
                                    }

                                    @Override
                                    protected void warn(BaseDownloadTask task) {

                                    }
                                });
                        mDownloadTask.start();
                    }
                }
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:onViewClicked");
    }

    /**
     * Increments the outstanding-request counter; every load method pairs it with disCurLoading in
     * both of its callbacks.
     */
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:showCurLoading");
        MonitorTime.start();
        mLoadSize ++;
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:showCurLoading");
    }

    /**
     * Called first in both success and error callbacks, so the count drops whatever the outcome.
     */
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:disCurLoading");
        MonitorTime.start();
        mLoadSize --;
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:disCurLoading");
    }

    /**
     * Caches and renders the prediction, then drives the next loads. A null prediction or a
     * negative forecastCore means no estimate: the no-estimate layout shows progress toward the
     * topic counts, fetched through loadSubObjectTopic unless cached. Otherwise the total, rate
     * icon, major score and rank are shown. In both cases it resolves the target school, always
     * requests the analysis for the current period, and requests the plan if none is cached.
     */
    public void updatePreScore(PredictScoreResp data) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:updatePreScore");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                mPreScoreObj = data;
                if (mPreScoreObj == null || mPreScoreObj.getForecastCore() < 0) {
                    // A failed topic load caches null, so each no-estimate render retries the
                    // request.
                    if (mSubObjectTopicObj == null) {
                        loadSubObjectTopic();
                    } else {
                        updateSubObjectState(mSubObjectTopicObj);
                    }
                    mPreScoreHaveLayout.setVisibility(View.GONE);
                    mPreScoreNoHaveLayout.setVisibility(View.VISIBLE);
                } else {
                    mPreScoreHaveLayout.setVisibility(View.VISIBLE);
                    mPreScoreNoHaveLayout.setVisibility(View.GONE);
                    // The total adds a fixed 120 to forecastCore, the default the tip dialog's
                    // formula text describes; the integer sum is taken before the "" concatenation
                    // because + evaluates left to right, so 230 shows "350".
                    mPreScoreHaveScoreTv.setText(mPreScoreObj.getForecastCore() + 120 + "");
                    // The rate picks one of five icons by band: [0, 0.4), [0.4, 0.6), [0.6, 0.75),
                    // [0.75, 0.9), [0.9, 1]. A rate of 0.62 falls in the third band; a rate below
                    // 0 or above 1 matches none and leaves the previous icon.
                    if (mPreScoreObj.getScoreRate() >= 0 && mPreScoreObj.getScoreRate() < 0.4f) {
                        mPreScoreHaveStudyIv.setImageResource(R.mipmap.ic_report_data_study_1);
                    } else if (mPreScoreObj.getScoreRate() >= 0.4f && mPreScoreObj.getScoreRate() < 0.6f) {
                        mPreScoreHaveStudyIv.setImageResource(R.mipmap.ic_report_data_study_2);
                    } else if (mPreScoreObj.getScoreRate() >= 0.6f && mPreScoreObj.getScoreRate() < 0.75f) {
                        mPreScoreHaveStudyIv.setImageResource(R.mipmap.ic_report_data_study_3);
                    } else if (mPreScoreObj.getScoreRate() >= 0.75f && mPreScoreObj.getScoreRate() < 0.90f) {
                        mPreScoreHaveStudyIv.setImageResource(R.mipmap.ic_report_data_study_4);
                    } else if (mPreScoreObj.getScoreRate() >= 0.90f && mPreScoreObj.getScoreRate() <= 1) {
                        mPreScoreHaveStudyIv.setImageResource(R.mipmap.ic_report_data_study_5);
                    }
                    // The major score is the raw forecastCore, without the 120.
                    mPreScoreHaveMajorScoreTv.setText(mPreScoreObj.getForecastCore() + "");
                    mPreScoreHaveMyRankTv.setText(mPreScoreObj.getRank() + "");
                    // Prefixed with "/" so it reads as rank over total.
                    mPreScoreHaveAllRankTv.setText("/" + mPreScoreObj.getTotalNum());
                }

                if (mPreScoreObj != null && mPreScoreObj.getSchoolId() > 0) {
                    updateSchool(mPreScoreObj.getSchoolId(), mPreScoreObj.getSchoolName());
                    mSchoolHaveDelayLayout.setVisibility(View.VISIBLE);
                    String year = mPreScoreObj.getYear() + "";
                    String law = mLawType == TYPE_FAXUE ? "法学" : "非法学";
                    // Gap is the school score minus the displayed total: school 330 with
                    // forecastCore 200 gives 330 - 320 = 10 and the still-short sentence; 0 gives
                    // the exact-match sentence; a negative gap is shown by its absolute value in
                    // the above-target sentence.
                    int delayScore = mPreScoreObj.getSchoolScore() - (mPreScoreObj.getForecastCore() + 120);
                    if (delayScore > 0) {
                        mSchoolHaveDelayTv.setText("目前预估分还差" + (delayScore) + "分可以达到目标院校" + year + "年" + law + "复试分数！");
                    } else if (delayScore == 0) {
                        mSchoolHaveDelayTv.setText("目前预估分刚好达到目标院校" + year + "年" + law + "复试分数，加油！");
                    } else {
                        mSchoolHaveDelayTv.setText("目前预估分超过标准" + year + "年" + law + "复试分数" + (Math.abs(delayScore)) + "分,保持！");
                    }
                } else {
                    // Without a school id the target school is requested through the router with
                    // this fragment's action key and lawType, and the gap line is hidden.
                    MainRouterService.loadTargetSchool(getParentAct(), ACTION_PREDICT_GET_TARGETSCHOOL, mLawType);
                    mSchoolHaveDelayLayout.setVisibility(View.GONE);
                }

                // Runs even without an estimate, so the analysis section refreshes after every
                // prediction response.
                loadAnalisContent(mIsLastLastWeek);
                if (mPlanObj == null) {
                    loadPlanContent();
                }
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:updatePreScore");
    }

    /**
     * Switches between the school-name row and the choose-school row; an id of 0 or less shows the
     * chooser. Within this class it is only called with a positive id.
     */
    public void updateSchool(int id, String name) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:updateSchool");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                if (id <= 0) {
                    mSchoolHaveLayout.setVisibility(View.GONE);
                    mSchoolNoHaveLayout.setVisibility(View.VISIBLE);
                } else {
                    mSchoolHaveLayout.setVisibility(View.VISIBLE);
                    mSchoolNoHaveLayout.setVisibility(View.GONE);
                    mSchoolHaveNameTv.setText(name);
                }
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:updateSchool");
    }

    /**
     * Caches and renders the analysis for the current period; a null response or an empty
     * forecast-subject list counts as no analysis. With data, it sets the title by period,
     * requests the weekly report for the same period, feeds the radar chart one rate per standard
     * category, and fills up to maxSize subject cards.
     */
    public void updateAnalis(AnalistResp data) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:updateAnalis");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                mAnalisObj = data;
                if (mAnalisObj == null || mAnalisObj.getCfCoreForecastSubjectList().isEmpty()) {
                    // In the earlier-week view an empty result rolls back to last week and returns
                    // without hiding anything, so the cards shown before stay on screen, though
                    // mAnalisObj already holds this empty result.
                    if (mIsLastLastWeek) {
                        mIsLastLastWeek = false;
                        updateAnalisLeftBtn();
                        ToastUtils.showShort("暂无预估分分析报告");
                        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:updateAnalis");
                        return;
                    }
                    mAnalisHaveLayout.setVisibility(View.GONE);
                    mAnalisNoHaveLayout.setVisibility(View.VISIBLE);
                } else {
                    mAnalisHaveTitleTv.setText(mIsLastLastWeek ? "上上周预估分析报告" : "上周预估分析报告");
                    // The report is fetched only once analysis data exists, and for the same
                    // period.
                    loadReportContent(mIsLastLastWeek);
                    mAnalisHaveLayout.setVisibility(View.VISIBLE);
                    mAnalisNoHaveLayout.setVisibility(View.GONE);
                    List<String> sNames = new ArrayList<>(5);
                    List<Double> sScoreRates = new ArrayList<>(5);
                    // One radar axis per standard category, in list order; a category with no
                    // matching forecast entry gets a rate of 0.
                    for (AnalistResp.CourseAnalisFullScore obj : mAnalisObj.getStandardCategoryList()) {
                        sNames.add(obj.getContent());
                        double curScoreRate = 0;
                        for (AnalistResp.CourseAnalisPreScore obj2 : mAnalisObj.getCfCoreForecastSubjectList()) {
                            if (obj.getId() == obj2.getSubjectId()) {
                                // Rate as a percentage of the category's full score; multiplying
                                // by 1.0 forces floating division, so forecastCore 45 of score 60
                                // gives 75.0 instead of the integer result 0.
                                curScoreRate = (obj2.getForecastCore() / (obj.getScore() * 1.0)) * 100;
                                break;
                            }
                        }
                        sScoreRates.add(curScoreRate);
                    }
                    // Fixed grey for the first two colors and the app theme color for the third.
                    mAnalisHaveRadarMapRadarView.setPaintColor(Color.parseColor("#a1a4b3"), Color.parseColor("#a1a4b3"), Color.parseColor(CommonConfig.getThemeColor()));
                    mAnalisHaveRadarMapRadarView.setData(sNames, sScoreRates);

                    // Next free card slot; it advances only for subjects that match a standard
                    // category, so cards fill contiguously in response order.
                    int curPositon = 0;
                    for (AnalistResp.CourseAnalisDetail obj : mAnalisObj.getCfSubjectStatisticsVoList()) {
                        // Subjects past the fifth filled card are dropped.
                        if (curPositon >= maxSize) {
                            break;
                        }
                        AnalistResp.CourseAnalisFullScore target = null;
                        for (AnalistResp.CourseAnalisFullScore obj3 : mAnalisObj.getStandardCategoryList()) {
                            if (obj.getSubjectId() == obj3.getId()) {
                                target = obj3;
                                break;
                            }
                        }
                        // A subject with no matching standard category gets no card.
                        if (target == null) {
                            continue;
                        }
                        mTip3Tvs[curPositon].setText(target.getContent() + "预估分");
                        mMyScoreTvs[curPositon].setText(obj.getForecastCore() + "");
                        mAllScoreTvs[curPositon].setText("/" + target.getScore());
                        // Difference from the school baseline: 50 against 45 gives the higher-by-5
                        // text, 40 against 45 the lower-by-5 text, and equal scores the same-score
                        // text.
                        int delta = obj.getForecastCore() - obj.getSchoolCore();
                        if (delta != 0) {
                            mTipTvs[curPositon].setText("比目标院校复试基准分" + obj.getSchoolCore() + "分" + (delta >= 0 ? "高" : "低") + (Math.abs(delta)) + "分");
                        } else {
                            mTipTvs[curPositon].setText("与目标院校复试基准分" + obj.getSchoolCore() + "分相同");
                        }
                        mTip2Tvs[curPositon].setText(target.getContent() + "提分攻略");
                        // A new horizontal LinearLayoutManager is set on the slot's recycler each
                        // time.
                        mRecyclerViews[curPositon].setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        mRecyclerViews[curPositon].setAdapter(mAdapters[curPositon]);
                        // setNewData replaces the slot adapter's whole list with this subject's
                        // recommendations.
                        mAdapters[curPositon].setNewData(obj.getInfoList());
                        setViewState(mAllLayouts[curPositon], true);
                        // The recycler and its strategy title show only when the subject has
                        // recommendations.
                        setViewState(mRecyclerViews[curPositon], !obj.getInfoList().isEmpty());
                        setViewState(mTip2Tvs[curPositon], !obj.getInfoList().isEmpty());
                        // Slots from curPositon up to maxSize are not touched in this call, so
                        // they keep the visibility and content they had before.
                        curPositon++;
                    }
                }
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:updateAnalis");
    }

    /**
     * Caches the plan; null hides the whole section. Otherwise the description is loaded into the
     * WebView through loadUrl, and the download button becomes INVISIBLE rather than GONE when
     * there is no URL, so it keeps its place in the layout.
     */
    public void updatePlan(PlanInfo data) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:updatePlan");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                mPlanObj = data;
                if (mPlanObj == null) {
                    mPlanLayout.setVisibility(View.GONE);
                } else {
                    mPlanLayout.setVisibility(View.VISIBLE);
                    mPlanTipTv.loadUrl(mPlanObj.getPlanDesc());
                    mPlanDownTv.setVisibility(TextUtils.isEmpty(mPlanObj.getPlanUrl()) ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:updatePlan");
    }

    /**
     * Shows the next icon while mIsLastLastWeek is true and the pre icon otherwise, matching the
     * toggle the button performs.
     */
    public void updateAnalisLeftBtn() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:updateAnalisLeftBtn");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                mAnalisHavePreIv.setImageResource(mIsLastLastWeek ? R.mipmap.ic_report_predict_analis_next : R.mipmap.ic_report_predict_analis_pre);
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:updateAnalisLeftBtn");
    }

    /**
     * Requests the prediction for the user, app type and given type; success and failure both go
     * through updatePreScore, failure as null so the no-estimate layout shows.
     */
    public void loadPreScoreContent(int type) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:loadPreScoreContent");
        MonitorTime.start();
        showCurLoading();
        // bindUntilEvent(DESTROY_VIEW) ends the stream when the view is destroyed, so neither
        // callback runs afterwards.
        ReportHttp.getUserPredictScore(bindUntilEvent(FragmentEvent.DESTROY_VIEW), UserRouterService.getUserId(), AppRouterService.getCurAppType(), type)
                .subscribe(new ApiObserver<BaseResponse<PredictScoreResp>>(){
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        disCurLoading();
                        updatePreScore(null);
                    }

                    @Override
                    public void apiSuc(BaseResponse<PredictScoreResp> baseResponse) {
                        disCurLoading();
                        updatePreScore(baseResponse.getData());
                    }
                });
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:loadPreScoreContent");
    }

    /**
     * Sends period code 2 for the earlier week and 1 otherwise, together with the target school
     * score, or 350 when no prediction is cached; an error becomes updateAnalis(null).
     */
    public void loadAnalisContent(boolean isLastLastWeek) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:loadAnalisContent");
        MonitorTime.start();
        showCurLoading();
        int schoolScore = mPreScoreObj != null ? mPreScoreObj.getSchoolScore() : 350;
        ReportHttp.getPredictAnalis(bindUntilEvent(FragmentEvent.DESTROY_VIEW), UserRouterService.getUserId(), AppRouterService.getCurAppType(), isLastLastWeek ? 2 : 1, schoolScore).subscribe(new ApiObserver<BaseResponse<AnalistResp>>() {
            @Override
            public void apiSuc(BaseResponse<AnalistResp> response) {
                disCurLoading();
                updateAnalis(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                updateAnalis(null);
            }
        });
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:loadAnalisContent");
    }

    /**
     * Uses the same period and school-score parameters as loadAnalisContent. On error only the
     * last-week request clears the report; an earlier-week failure leaves the text already shown.
     */
    public void loadReportContent(boolean isLastLastWeak) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:loadReportContent");
        MonitorTime.start();
        showCurLoading();
        int schoolScore = mPreScoreObj != null ? mPreScoreObj.getSchoolScore() : 350;
        ReportHttp.getStudyReport(bindUntilEvent(FragmentEvent.DESTROY_VIEW), UserRouterService.getUserId(), AppRouterService.getCurAppType(), isLastLastWeak ? 2 : 1, schoolScore).subscribe(new ApiObserver<BaseResponse<ReportResp>>() {
            @Override
            public void apiSuc(BaseResponse<ReportResp> response) {
                disCurLoading();
                updateReport(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                if (!isLastLastWeak) {
                    updateReport(null);
                }
            }
        });
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:loadReportContent");
    }

    /**
     * The plan request depends only on the app type; an error hides the section through
     * updatePlan(null).
     */
    public void loadPlanContent() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:loadPlanContent");
        MonitorTime.start();
        showCurLoading();
        ReportHttp.getPredictPlan(bindUntilEvent(FragmentEvent.DESTROY_VIEW), AppRouterService.getCurAppType()).subscribe(new ApiObserver<BaseResponse<PlanInfo>>() {
            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                disCurLoading();
                updatePlan(null);
            }

            @Override
            public void apiSuc(BaseResponse<PlanInfo> baseResponse) {
                disCurLoading();
                updatePlan(baseResponse.getData());
            }
        });
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:loadPlanContent");
    }

    /**
     * Builds three independent sentences about lectures, practice and recitation. Each falls back
     * to a fixed message when the report, its sub-object, or its key count is missing or not
     * positive; otherwise the values are inserted and bolded through createBoldSpannableString.
     */
    public void updateReport(ReportResp reportObj) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:updateReport");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                mReportObj = reportObj;

                if (mReportObj == null || mReportObj.getCfCourseStatisticsVo() == null || mReportObj.getCfCourseStatisticsVo().getCourseTime() <= 0) {
                    mReportTipOneTv.setText("本周听课时长过少，暂无听课报告，要及时进行查漏补缺，听课在备考中是必不可少的哟！");
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    List<Integer> starts = new ArrayList<>();
                    List<Integer> ends = new ArrayList<>();
                    // Each start offset is recorded just before a value is appended and each end
                    // just after it, so only the values turn bold. The prefix is six characters
                    // plus a space, so a 90-minute value spans offsets 7 to 9.
                    stringBuilder.append("听课总时长为 ");
                    starts.add(stringBuilder.length());
                    stringBuilder.append(mReportObj.getCfCourseStatisticsVo().getCourseTime());
                    ends.add(stringBuilder.length());
                    stringBuilder.append(" 分钟，重点学习了 ");
                    starts.add(stringBuilder.length());
                    stringBuilder.append(mReportObj.getCfCourseStatisticsVo().getCourseSubjectName());
                    ends.add(stringBuilder.length());
                    stringBuilder.append(" 课程。");

                    mReportTipOneTv.setText(createBoldSpannableString(stringBuilder.toString(), starts, ends));
                }

                if (mReportObj == null || mReportObj.getCfTopicStatisticsVo() == null || mReportObj.getCfTopicStatisticsVo().getTopicNum() <= 0) {
                    mReportTipTwoTv.setText("本周练习题目过少，暂无做题报告，做题是法硕的基本要求，一定要养成每天做题的好习惯！");
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    List<Integer> starts = new ArrayList<>();
                    List<Integer> ends = new ArrayList<>();
                    stringBuilder.append("练习总题数为 ");
                    starts.add(stringBuilder.length());
                    stringBuilder.append(mReportObj.getCfTopicStatisticsVo().getTopicNum());
                    ends.add(stringBuilder.length());
                    stringBuilder.append(" 道，做题得分率为 ");
                    starts.add(stringBuilder.length());
                    // The rate is a fraction turned into a rounded percentage, so 0.856 becomes
                    // "86%".
                    stringBuilder.append((Math.round(mReportObj.getCfTopicStatisticsVo().getScoreRate() * 100) + "%"));
                    ends.add(stringBuilder.length());
                    stringBuilder.append(" 其中重点学习了 ");
                    starts.add(stringBuilder.length());
                    stringBuilder.append(mReportObj.getCfTopicStatisticsVo().getSubjectName());
                    ends.add(stringBuilder.length());
                    stringBuilder.append(" ，做题得分率最低为 ");
                    starts.add(stringBuilder.length());
                    stringBuilder.append(mReportObj.getCfTopicStatisticsVo().getMinSubjectName());
                    ends.add(stringBuilder.length());
                    stringBuilder.append(" 。");
                    mReportTipTwoTv.setText(createBoldSpannableString(stringBuilder.toString(), starts, ends));
                }

                // The recitation sentence keys on getMaxSubjectTopicNum; its bad rate is formatted
                // like the practice rate.
                if (mReportObj == null || mReportObj.getCfRecitationStatisticsVo() == null || mReportObj.getCfRecitationStatisticsVo().getMaxSubjectTopicNum() <= 0) {
                    mReportTipThreeTv.setText("本周背诵题目过少，暂无背诵报告，背诵在法硕中的重要程度不言而喻，其他同学都在积极的背诵，你也不能落下呀！");
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    List<Integer> starts = new ArrayList<>();
                    List<Integer> ends = new ArrayList<>();
                    stringBuilder.append("背诵最多的科目为 ");
                    starts.add(stringBuilder.length());
                    stringBuilder.append(mReportObj.getCfRecitationStatisticsVo().getMaxTopicSubjectName());
                    ends.add(stringBuilder.length());
                    stringBuilder.append(" ，共计背诵 ");
                    starts.add(stringBuilder.length());
                    stringBuilder.append(mReportObj.getCfRecitationStatisticsVo().getMaxSubjectTopicNum());
                    ends.add(stringBuilder.length());
                    stringBuilder.append(" 道；背诵效果最差的科目为 ");
                    starts.add(stringBuilder.length());
                    stringBuilder.append(mReportObj.getCfRecitationStatisticsVo().getBadSubjectName());
                    ends.add(stringBuilder.length());
                    stringBuilder.append(" ，未记住的占已背诵的 ");
                    starts.add(stringBuilder.length());
                    stringBuilder.append((Math.round(mReportObj.getCfRecitationStatisticsVo().getBadRate() * 100) + "%"));
                    ends.add(stringBuilder.length());
                    stringBuilder.append(" 。");
                    mReportTipThreeTv.setText(createBoldSpannableString(stringBuilder.toString(), starts, ends));
                }
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:updateReport");
    }

    /**
     * VISIBLE for true and GONE for false, so hidden cards take no space; it does nothing while
     * the view is not live.
     */
    public void setViewState(View view, boolean isShow) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:setViewState");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                view.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:setViewState");
    }

    /**
     * Renders the analysis into one tall image and opens ShareDialog with it: radar, tip row, each
     * subject card whose *AllLayout container is visible, then the report section, stacked top to
     * bottom in that order. Any exception, such as one from a view not yet laid out with zero
     * size, is reported with a toast instead of a dialog.
     */
    public void share() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:share");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                try {
                    List<Bitmap> bitmaps = new ArrayList<>(8);
                    bitmaps.add(createBitmap(mAnalisHaveRadarMapRadarView));
                    bitmaps.add(createBitmap(mAnalisHaveTipLayout));
                    if (mAnalisHaveXingfaAllLayout.getVisibility() == View.VISIBLE) {
                        bitmaps.add(createBitmap(mAnalisHaveXingfaLayout));
                    }
                    if (mAnalisHaveMingfaAllLayout.getVisibility() == View.VISIBLE) {
                        bitmaps.add(createBitmap(mAnalisHaveMingfaLayout));
                    }
                    if (mAnalisHaveFalixueAllLayout.getVisibility() == View.VISIBLE) {
                        bitmaps.add(createBitmap(mAnalisHaveFalixueLayout));
                    }
                    if (mAnalisHaveXianfaAllLayout.getVisibility() == View.VISIBLE) {
                        bitmaps.add(createBitmap(mAnalisHaveXianfaLayout));
                    }
                    if (mAnalisHaveFazhishiAllLayout.getVisibility() == View.VISIBLE) {
                        bitmaps.add(createBitmap(mAnalisHaveFazhishiLayout));
                    }
                    bitmaps.add(createBitmap(mReportLayout));
                    // Folds the list pairwise: each step stacks the next image under the image
                    // built so far.
                    Bitmap bitmap = bitmaps.get(0);
                    for (int i = 1; i < bitmaps.size(); i++) {
                        bitmap = addBitmap(bitmap, bitmaps.get(i));
                    }
                    // The dialog title follows the current period.
                    ShareDialog dialog = new ShareDialog(getParentAct(), bitmap, mIsLastLastWeek ? "上上周预估分分析报告" : "上周预估分分析报告");
                    dialog.show();
                } catch (Exception e) {
                    ToastUtils.showShort("分享异常，请重试");
                }
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:share");
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; a width or height
     * of 0 makes Bitmap.createBitmap throw, which share() catches.
     */
    private Bitmap createBitmap(View view) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:createBitmap");
        MonitorTime.start();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bitmap);
        view.draw(cas);
        return bitmap;
    }

    /**
     * Stacks src below dst in a new bitmap as wide as the wider input and as tall as both
     * together: 1080x600 over 1000x400 yields 1080x1000, and the strip beside the narrower image
     * stays transparent.
     */
    private Bitmap addBitmap(Bitmap dst, Bitmap src) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:addBitmap");
        MonitorTime.start();
        int commonWidth = Math.max(dst.getWidth(), src.getWidth());
        int dstHeight = dst.getHeight();
        int srcHeight = src.getHeight();

        Bitmap largeBitmap = Bitmap.createBitmap(commonWidth, dstHeight + srcHeight, Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(largeBitmap);
        cas.drawBitmap(dst, 0, 0, null);
        cas.drawBitmap(src, 0, dstHeight, null);
        return largeBitmap;
    }

    /**
     * Shows a hint dialog with only the yes button, whose click dismisses it; the message is
     * switched to left gravity in the show listener.
     */
    public void showTipDialog(String title, String tip) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:showTipDialog");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                BaseHintDialog dialog = new BaseHintDialog(getContext());
                dialog.setTitle(title);
                dialog.setMessage(tip);
                dialog.setHideNoButton(true);
                dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.messageTv.setGravity(Gravity.LEFT);
                    }
                });
                dialog.show();
            }
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:showTipDialog");
    }

    /**
     * The argument is never read; it only fixes T, so callers get a transformer typed to
     * BaseResponse<T> and bound to DESTROY_VIEW like the load methods.
     */
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T responsee) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:getSelfLifeCycle");
        MonitorTime.start();
        LifecycleTransformer<BaseResponse<T>> result = bindUntilEvent(FragmentEvent.DESTROY_VIEW);
        return result;
    }

    /**
     * Requests topic counts from January 1 of the current year up to today, with results or
     * failure passed to updateSubObjectState.
     */
    public void loadSubObjectTopic() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:loadSubObjectTopic");
        MonitorTime.start();
        showCurLoading();
        // Only the year comes from the clock; month and day are fixed to 01-01, while the end date
        // uses the full yyyy-MM-dd pattern.
        String now = DateUtil.getDateString(System.currentTimeMillis(), "yyyy") + "-01-01";
        String end = DateUtil.getDateString(System.currentTimeMillis(), "yyyy-MM-dd");
        ReportHttp.loadStudyDataAllInfo(bindUntilEvent(FragmentEvent.DESTROY_VIEW), now, end, UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<AllInfo>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        disCurLoading();
                        updateSubObjectState(null);
                    }

                    @Override
                    public void apiSuc(BaseResponse<AllInfo> baseResponse) {
                        disCurLoading();
                        updateSubObjectState(baseResponse.getData());
                    }
                });
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:loadSubObjectTopic");
    }

    /**
     * Writes the subjective and objective topic counts into the estimate layout's score texts and
     * into the no-estimate progress bars; null shows zeros. The bars cap at 5 subjective and 100
     * objective, the same counts named in the tip dialog text, so 130 objective topics show as 100
     * of 100.
     */
    public void updateSubObjectState(AllInfo obj) {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:updateSubObjectState");
        MonitorTime.start();
        if (isAdded()) {
            if (mIsUseFul) {
                mSubObjectTopicObj = obj;
                if (mSubObjectTopicObj != null) {
                    mPreScoreHaveSubjectiveMyScoreTv.setText(mSubObjectTopicObj.getSuTopicNum() + "");
                    mPreScoreHaveObjectiveMyScoreTv.setText(mSubObjectTopicObj.getObTopicNum() + "");
                    mPreScoreNoHaveSubjectiveProgress.setMax(5);
                    mPreScoreNoHaveSubjectiveProgress.setProgress(mSubObjectTopicObj.getSuTopicNum() <= 5 ? mSubObjectTopicObj.getSuTopicNum() : 5);
                    mPreScoreNoHaveObjectiveProgress.setMax(100);
                    mPreScoreNoHaveObjectiveProgress.setProgress(mSubObjectTopicObj.getObTopicNum() <= 100 ? mSubObjectTopicObj.getObTopicNum() : 100);
                } else {
                    mPreScoreHaveSubjectiveMyScoreTv.setText("0");
                    mPreScoreHaveObjectiveMyScoreTv.setText("0");
                    mPreScoreNoHaveSubjectiveProgress.setMax(5);
                    mPreScoreNoHaveSubjectiveProgress.setProgress(0);
                    mPreScoreNoHaveObjectiveProgress.setMax(100);
                    mPreScoreNoHaveObjectiveProgress.setProgress(0);
                }
            }
        }

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:updateSubObjectState");
    }

    /**
     * Drops the flag before the view goes away so later update calls become no-ops; the cached
     * responses stay for the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:onDestroyView");
        MonitorTime.start();
        mIsUseFul = false;
        super.onDestroyView();
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:onDestroyView");
    }

    /**
     * Clears FileDownloader task data for all tasks, not only this fragment's plan download.
     */
    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/PredictScoreFragment", "method:onDestroy");
        MonitorTime.start();
        FileDownloader.getImpl().clearAllTaskData();
        super.onDestroy();
        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment", "method:onDestroy");
    }
}
