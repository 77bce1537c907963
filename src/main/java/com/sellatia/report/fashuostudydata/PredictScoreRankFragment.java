/*
 * Shows a ranking screen: the user's predicted-score summary card on top, and a paged list of
 * ranked users below it. The mode comes from the fragment arguments as one of the four TYPE_
 * constants. In TYPE_ZEXIAO mode a search box looks up schools and can filter the list by the
 * picked school. loadScoreState feeds updateScoreState, which picks one of four header layouts;
 * loadRankList feeds updateRankList, which appends pages into mRankList. Every network callback
 * goes through the isAdded()/mIsUseful guard, because views bound in onCreateView are only valid
 * until onDestroyView.
 */
package com.sellatia.report.fashuostudydata;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.sellatia.base.BaseFragment;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.report.http.ReportHttp;
import com.sellatia.report.http.predict_score.PredictScoreResp;
import com.sellatia.report.http.predict_score.RankInfo;
import com.sellatia.report.http.predict_score.RankResp;
import com.sellatia.report.http.predict_score.SchoolInfo;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.ClassroomRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class PredictScoreRankFragment extends BaseFragment {

    /**
     * Display modes read from the "type" argument; mType selects the score request, the rank-list
     * filters, the header layout and whether the search box is shown.
     */
    public static final int TYPE_ZEXIAO = 0;
    public static final int TYPE_STUDENT_RANK = 1;
    public static final int TYPE_CLASS_RANK = 2;
    public static final int TYPE_INNER_CLASS_RANK = 3;

    @BindView(R2.id.recycler_max_tv)
    TextView mRecyclerMaxTv;
    @BindView(R2.id.edit_content)
    EditText mEditContent;
    @BindView(R2.id.rank_recycler_view)
    RecyclerView mRankRecyclerView;
    @BindView(R2.id.school_recycler_view)
    RecyclerView mSchoolRecyclerView;
    @BindView(R2.id.school_layout)
    RelativeLayout mSchoolLayout;
    @BindView(R2.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.score_school_name_tv)
    TextView mScoreSchoolNameTv;
    @BindView(R2.id.score_school_to_tv)
    TextView mScoreSchoolToTv;
    @BindView(R2.id.score_rank_my_tv)
    TextView mScoreRankMyTv;
    @BindView(R2.id.score_rank_all_tv)
    TextView mScoreRankAllTv;
    @BindView(R2.id.score_my_tv)
    TextView mScoreMyTv;
    @BindView(R2.id.score_rank_tip_tv)
    TextView mScoreRankTipTv;
    @BindView(R2.id.no_school_name_tv)
    TextView mNoSchoolNameTv;
    @BindView(R2.id.no_shcool_school_to_tv)
    TextView mNoShcoolSchoolToTv;
    @BindView(R2.id.no_school_rank_my_tv)
    TextView mNoSchoolRankMyTv;
    @BindView(R2.id.no_school_rank_all_tv)
    TextView mNoSchoolRankAllTv;
    @BindView(R2.id.no_shcool_score_my_tv)
    TextView mNoShcoolScoreMyTv;
    @BindView(R2.id.no_school_rank_my_tip_tv)
    TextView mNoSchoolRankMyTipTv;
    @BindView(R2.id.no_score_practice_tv)
    TextView mNoScorePracticeTv;
    @BindView(R2.id.no_school_layout)
    LinearLayout mNoSchoolLayout;
    @BindView(R2.id.no_score_layout)
    LinearLayout mNoScoreLayout;
    @BindView(R2.id.score_layout)
    LinearLayout mScoreLayout;
    @BindView(R2.id.site_layout)
    LinearLayout mSiteLayout;
    @BindView(R2.id.site_rank_my_tv)
    TextView mSiteRankMyTv;
    @BindView(R2.id.site_rank_site_tv)
    TextView mSiteRankSiteTv;
    @BindView(R2.id.site_rank_all_tv)
    TextView mSiteRankAllTv;
    @BindView(R2.id.site_my_tv)
    TextView mSiteMyTv;
    @BindView(R2.id.site_rank_site_all_tv)
    TextView mSiteRankSiteAllTv;
    @BindView(R2.id.site_school_control_tv)
    TextView mSiteSchoolControlTv;
    @BindView(R2.id.site_school_name_tv)
    TextView mSiteSchoolNameTv;
    @BindView(R2.id.site_rank_tip_tv)
    TextView mSiteRankTipTv;
    @BindView(R2.id.site_school_tip_layout)
    RelativeLayout mSiteSchoolTipLayout;
    @BindView(R2.id.bottom_layout)
    RelativeLayout mBottomLayout;

    /**
     * Last search-box text seen by the watcher, or the name of the picked school; the watcher and
     * the school-search callback compare against it to skip unchanged or stale input.
     */
    private String mKeyword = "";
    /**
     * Backing list owned by mAdapter; updateRankList clears or appends to it in place and then
     * notifies the adapter, so the reference must never be replaced.
     */
    private List<RankInfo> mRankList = new ArrayList<>();
    private BaseQuickAdapter<SchoolInfo, BaseViewHolder> mSchoolAdapter;
    private BaseQuickAdapter<RankInfo, BaseViewHolder> mAdapter;
    /**
     * Runs the one-second delayed search and list reload on the main thread; each keystroke clears
     * all its pending callbacks first, so only the last edit within a second fires.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mType = 0;
    private int mLawType = 0;
    /**
     * Last page that returned data; refresh resets it to 1 and loadMore asks for the page after
     * it.
     */
    private int mPageNum = 1;
    /**
     * Id of the school picked from the search results, or 0 when none is picked; only TYPE_ZEXIAO
     * refresh and loadMore use it as a filter.
     */
    private int mSchoolId;
    /**
     * Cached score response; onCreateView reuses it when the view is recreated, and updateRankList
     * re-renders the header from it.
     */
    private PredictScoreResp mScoreResp;
    /**
     * True only between onCreateView and onDestroyView; with isAdded() it guards every touch of
     * the bound views from async callbacks.
     */
    private boolean mIsUseful = false;
    /**
     * Filter ids from the "schoolId" and "classId" arguments; the school id is used by
     * TYPE_STUDENT_RANK and by TYPE_ZEXIAO's score request when above 0, the class id by
     * TYPE_CLASS_RANK.
     */
    int mIntentSchoolId;
    int mIntentClassId;

    /**
     * Packs the mode, law type and the two ids into the argument bundle, where onCreate reads them
     * back under the same keys.
     */
    public static PredictScoreRankFragment createInstance(int type, int lawType, int intentSchoolId, int intentClassId) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:createInstance");
        MonitorTime.start();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("lawType", lawType);
        bundle.putInt("schoolId", intentSchoolId);
        bundle.putInt("classId", intentClassId);
        PredictScoreRankFragment fragment = new PredictScoreRankFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:onCreate");
        MonitorTime.start();

        super.onCreate(savedInstanceState);
        // getArguments() is only filled through createInstance, so building the fragment any other
        // way leaves args null here.
        Bundle args = getArguments();
        mType = args.getInt("type");
        mLawType = args.getInt("lawType");
        mIntentSchoolId = args.getInt("schoolId");
        mIntentClassId = args.getInt("classId");

        // School search results: each row shows only the name, and the list starts empty until
        // updateSchoolList supplies results.
        mSchoolAdapter = new BaseQuickAdapter<SchoolInfo, BaseViewHolder>(R.layout.item_report_predict_school, new ArrayList<>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, SchoolInfo item) {
                helper.setText(R.id.school_name_tv, item.getName());
            }
        };
        // Picking a school hides the dropdown, puts the name in the search box and starts a
        // refresh filtered by that school's id.
        mSchoolAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mSchoolId = ((SchoolInfo) adapter.getItem(position)).getId();
                SellaTiaCollect.click_personal_EstimatedRank_SearchUniv(getContext(), ((SchoolInfo) adapter.getItem(position)).getName());
                mSchoolLayout.setVisibility(View.GONE);
                // mKeyword is set before setText on purpose: the TextWatcher then sees text equal
                // to mKeyword and returns early instead of scheduling another school search.
                mKeyword = ((SchoolInfo) adapter.getItem(position)).getName();
                mEditContent.setText(((SchoolInfo) adapter.getItem(position)).getName());
                disInpntKeybord();
                mRefreshLayout.startRefresh();
            }
        });
        // Rank rows bind directly to mRankList, so appending to that list plus
        // notifyDataSetChanged is all updateRankList needs to do.
        mAdapter = new BaseQuickAdapter<RankInfo, BaseViewHolder>(R.layout.item_report_redict_score_rank, mRankList) {
            @Override
            protected void convert(BaseViewHolder helper, RankInfo item) {
                // Position 0 to 2 show the first, second and third medal images with the number
                // hidden; later rows show index + 1 as text, e.g. index 4 shows "5".
                int index = getItemPosition(item);
                if (index == 0) {
                    helper.setImageResource(R.id.index_iv, R.mipmap.ic_report_predict_first);
                    helper.setVisible(R.id.index_iv, true);
                    helper.setVisible(R.id.index_tv, false);
                    helper.setText(R.id.index_tv, "" + (index + 1));
                } else if (index == 1) {
                    helper.setImageResource(R.id.index_iv, R.mipmap.ic_report_predict_secend);
                    helper.setVisible(R.id.index_iv, true);
                    helper.setVisible(R.id.index_tv, false);
                    helper.setText(R.id.index_tv, "" + (index + 1));
                } else if (index == 2) {
                    helper.setImageResource(R.id.index_iv, R.mipmap.ic_report_predict_third);
                    helper.setVisible(R.id.index_iv, true);
                    helper.setVisible(R.id.index_tv, false);
                    helper.setText(R.id.index_tv, "" + (index + 1));
                } else {
                    helper.setVisible(R.id.index_iv, false);
                    helper.setVisible(R.id.index_tv, true);
                    helper.setText(R.id.index_tv, "" + (index + 1));
                }

                // The whole-site rank line is shown in the three rank modes and hidden only in
                // TYPE_ZEXIAO; setGone(false) makes the view visible.
                if (mType == TYPE_CLASS_RANK) {
                    helper.setGone(R.id.site_rank_tv, false);

                    helper.setText(R.id.site_rank_tv, "全站排名:" + item.getRank() + "名");
                } else if (mType == TYPE_INNER_CLASS_RANK) {
                    helper.setGone(R.id.site_rank_tv, false);

                    helper.setText(R.id.site_rank_tv, "全站排名:" + item.getRank() + "名");
                } else if (mType == TYPE_STUDENT_RANK) {
                    helper.setGone(R.id.site_rank_tv, false);

                    helper.setText(R.id.site_rank_tv, "全站排名:" + item.getRank() + "名");
                } else {
                    helper.setGone(R.id.site_rank_tv, true);
                }

                ImageLoad.loadCircle(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.user_iv), R.mipmap.default_user_ic);
                helper.setText(R.id.name_tv, item.getUserName());
                // An empty school name falls back to the fixed "not yet chosen" text.
                helper.setText(R.id.school_tv, "目标：" + (TextUtils.isEmpty(item.getSchoolName()) ? "暂未择校" : item.getSchoolName()));
                helper.setText(R.id.time_tv, "" + item.getForecastCore());

                // The follow button shows only for other users who are not already followed. The
                // click listener is set again on every bind, so a recycled row always follows its
                // current item's user.
                helper.setVisible(R.id.add_tv, UserRouterService.getUserId() != item.getRuserId() && !item.getHasAttention());
                helper.getView(R.id.add_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        focus(item.getRuserId());
                    }
                });
            }
        };

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:onCreate");
    }

    /**
     * Inflates and binds the views, wires both lists and the pull refresh, then reuses the cached
     * score and rank data if present or loads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:onCreateView");
        MonitorTime.start();

        View view = inflater.inflate(R.layout.fragment_report_predict_score_rank, container, false);
        ButterKnife.bind(this, view);

        // Set straight after binding so the callbacks started below can update the views.
        mIsUseful = true;

        mRankRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRankRecyclerView.setAdapter(mAdapter);

        mSchoolRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSchoolRecyclerView.setAdapter(mSchoolAdapter);

        mRefreshLayout.setHeaderView(new MyRefreshHeader(getContext()));
        // Load-more stays off until updateRankList finds a full page; only pull-to-refresh is
        // available at first.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadMore();
            }
        });

        mEmptyView.setEmpty(R.drawable.empty_ic, "好像什么都没有");
        // Only TYPE_ZEXIAO offers school search; other modes hide both the box and the dropdown.
        if (mType == TYPE_ZEXIAO) {
            mEditContent.setVisibility(View.VISIBLE);
        } else {
            mEditContent.setVisibility(View.GONE);
            mSchoolLayout.setVisibility(View.GONE);
        }
        // When the view is recreated over a live instance, the cached response is redrawn instead
        // of asking the server again.
        if (mScoreResp == null) {
            loadScoreState(mLawType);
        } else {
            updateScoreState(mScoreResp);
        }

        // An empty list triggers a refresh, whose listener calls refresh(); otherwise any leftover
        // refresh or load-more indicator is stopped.
        if (mAdapter.getItemCount() <= 0) {
            mRefreshLayout.startRefresh();
        } else {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }

        // Debounced search: non-empty text searches schools after one second. Empty text clears
        // the dropdown and, one second later, reloads the unfiltered first page with the school
        // filter cleared.
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips echoes, such as setText from a school pick, so picking does not start a
                // new search.
                if (mKeyword.equals(s.toString())) {
                    return;
                }

                mKeyword = s.toString();
                if (!TextUtils.isEmpty(mKeyword)) {
                    mMainHandler.removeCallbacksAndMessages(null);
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadSchoolList(mKeyword);
                        }
                    }, 1000);
                } else {
                    // Clearing the text also drops the school filter; mSchoolId is set to 0 so
                    // updateRankList redraws the user's own rank in the header.
                    updateSchoolList(new ArrayList<SchoolInfo>(0));
                    mMainHandler.removeCallbacksAndMessages(null);
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPageNum = 1;
                            mSchoolId = 0;
                            loadRankList(null, null, null, mPageNum);
                        }
                    }, 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * Only logs and timing around the platform callback.
     */
    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:onDestroy");
        MonitorTime.start();

        super.onDestroy();

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:onDestroy");
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:onDestroyView");
        MonitorTime.start();

        // Cleared before super so callbacks arriving after the views are unbound skip all UI work.
        mIsUseful = false;

        super.onDestroyView();

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:onDestroyView");
    }


    /**
     * 刷新
     */
    public void refresh() {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:refresh");
        MonitorTime.start();

        // Always restarts from page 1; updateRankList sees pageNum 1 and replaces the list rather
        // than appending. TYPE_ZEXIAO filters by the picked school if any; the other modes filter
        // by the intent school, the intent class, or the vip-class flag.
        if (isAdded() && mIsUseful) {
            mPageNum = 1;
            if (mType == TYPE_ZEXIAO) {
                if (mSchoolId > 0) {
                    loadRankList(mSchoolId, null, null, mPageNum);
                } else {
                    loadRankList(null, null, null, 1);
                }
            } else if (mType == TYPE_STUDENT_RANK) {
                loadRankList(mIntentSchoolId, null, null, mPageNum);
            } else if (mType == TYPE_CLASS_RANK) {
                loadRankList(null, mIntentClassId, null, mPageNum);
            } else if (mType == TYPE_INNER_CLASS_RANK) {
                loadRankList(null, null, true, mPageNum);
            }
        }

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:refresh");
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:loadMore");
        MonitorTime.start();

        // Asks for the page after mPageNum using the same filters as refresh for each mode;
        // mPageNum only moves once updateRankList gets a non-empty page.
        if (isAdded() && mIsUseful) {
            if (mType == TYPE_ZEXIAO) {
                if (mSchoolId > 0) {
                    loadRankList(mSchoolId, null, null, mPageNum + 1);
                } else {
                    loadRankList(null, null, null, mPageNum + 1);
                }
            } else if (mType == TYPE_STUDENT_RANK) {
                loadRankList(mIntentSchoolId, null, null, mPageNum + 1);
            } else if (mType == TYPE_CLASS_RANK) {
                loadRankList(null, mIntentClassId, false, mPageNum + 1);
            } else if (mType == TYPE_INNER_CLASS_RANK) {
                loadRankList(null, null, true, mPageNum + 1);
            }
        }

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:loadMore");
    }


    /**
     * Sends the follow request through the classroom router with the host activity, then marks the
     * matching row as followed straight away.
     */
    private void focus(int currUserId) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:focus");
        MonitorTime.start();

        if (isAdded() && mIsUseful) {
            ClassroomRouterService.focusUser(getParentAct(), "ACTION_REPORT_FOCUS_USER", currUserId);
            notifyFocusedUser(currUserId);
        }

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:focus");
    }

    /**
     * 收起键盘
     */
    public void disInpntKeybord() {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:disInpntKeybord");
        MonitorTime.start();

        // Hides the soft keyboard using the search box's window token; it is skipped when the
        // service or the box is missing.
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && mEditContent != null) {
            inputManager.hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);
        }

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:disInpntKeybord");
    }


    /**
     * 点击事件
     */
    @OnClick({R2.id.score_school_to_tv, R2.id.no_score_practice_tv, R2.id.no_shcool_school_to_tv, R2.id.site_school_control_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:onViewClicked");
        MonitorTime.start();

        // Handles the four header buttons. The school detail route receives the raw forecast
        // score, not the value shown on screen with 120 added. The study-data button acts only in
        // the class and inner-class modes: with a school on record it opens study data, otherwise
        // the school chooser.
        if (isAdded() && mIsUseful) {
            if (view.getId() == R.id.score_school_to_tv) {
                if (mScoreResp != null) {
                    SellaTiaCollect.click_button_EstimatedRank_TargetUniv(getContext());
                    ARouter.getInstance().build("/REPORT/SCHOOL_RANK_DETAIL_ACT_MAP")
                            .withInt("lawType", mLawType)
                            .withInt("schoolId", mScoreResp.getSchoolId())
                            .withInt("preScore", mScoreResp.getForecastCore())
                            .navigation();
                }
            } else if (view.getId() == R.id.no_score_practice_tv) {
                AppRouterService.openMain(getContext(), 2);
            } else if (view.getId() == R.id.no_shcool_school_to_tv) {
                UserRouterService.openChooseSchool(getActivity());
            } else if (view.getId() == R.id.site_school_control_tv) {
                if (mType == TYPE_CLASS_RANK || mType == TYPE_INNER_CLASS_RANK) {
                    if (mScoreResp != null && mScoreResp.getSchoolId() > 0) {
                        ARouter.getInstance().build("/REPORT/FASHUO_STUDY_DATA_ACT_MAP").withInt("lawType", mLawType).navigation();
                    } else {
                        UserRouterService.openChooseSchool(getActivity());
                    }
                }
            }
        }

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:onViewClicked");
    }

    /**
     * 通知关注了一个人
     */
    public void notifyFocusedUser(int currUserId) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:notifyFocusedUser");
        MonitorTime.start();

        // Stops at the first row with that user id and redraws the whole list; any later duplicate
        // rows for the same user are not updated.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            for (int i = 0, size = mAdapter.getItemCount(); i < size; i++) {
                RankInfo item = mAdapter.getItem(i);
                if (item != null && item.getRuserId() == currUserId) {
                    item.setHasAttention(true);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:notifyFocusedUser");
    }

    // ----------------------------------------------------------------------------------------------------------
    // ---------------------------载入数据---------------------------------------------------------

    /**
     * 获取预测分和排名
     */
    private void loadScoreState(int lawType) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:loadScoreState");
        MonitorTime.start();

        // Chooses the score request by mode: class id for TYPE_CLASS_RANK, vip class for
        // TYPE_INNER_CLASS_RANK, intent school for TYPE_STUDENT_RANK. TYPE_ZEXIAO uses the intent
        // school when it is above 0 and the plain request otherwise. Each request is bound to
        // DESTROY_VIEW, so it is disposed with the view.
        Observable<BaseResponse<PredictScoreResp>> observable = null;
        if (mType == TYPE_CLASS_RANK) {
            observable = ReportHttp.getUserPredictScoreByClassId(bindUntilEvent(FragmentEvent.DESTROY_VIEW), UserRouterService.getUserId(),
                    AppRouterService.getCurAppType(), mIntentClassId, lawType);
        } else if (mType == TYPE_INNER_CLASS_RANK) {
            observable = ReportHttp.getUserPredictScoreByVipClass(bindUntilEvent(FragmentEvent.DESTROY_VIEW), UserRouterService.getUserId(),
                    AppRouterService.getCurAppType(), lawType);
        } else if (mType == TYPE_STUDENT_RANK) {
            observable = ReportHttp.getUserPredictScoreBySchoolId(bindUntilEvent(FragmentEvent.DESTROY_VIEW), UserRouterService.getUserId(),
                    AppRouterService.getCurAppType(), mIntentSchoolId, lawType);
        } else {
            if(mIntentSchoolId > 0){
                observable = ReportHttp.getUserPredictScoreBySchoolId(bindUntilEvent(FragmentEvent.DESTROY_VIEW), UserRouterService.getUserId(),
                        AppRouterService.getCurAppType(), mIntentSchoolId, lawType);
            }else {
                observable = ReportHttp.getUserPredictScore(bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                        UserRouterService.getUserId(), AppRouterService.getCurAppType(), lawType);
            }

        }
        // A failure is passed on as null, which updateScoreState shows as the no-score layout.
        observable.subscribe(new ApiObserver<BaseResponse<PredictScoreResp>>() {
            @Override
            public void apiSuc(BaseResponse<PredictScoreResp> o) {
                updateScoreState(o.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> t) {
                updateScoreState(null);
            }
        });

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:loadScoreState");
    }

    /**
     * 获取排名列表
     */
    private void loadRankList(final Integer schoolId, final Integer classId, final Boolean vipClass, final int pageNum) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:loadRankList");
        MonitorTime.start();

        // The null filter arguments leave that filter unset; the refresh indicators are stopped
        // after both success and failure so the spinner never stays on.
        ReportHttp.getPredictRank(
                bindUntilEvent(FragmentEvent.DESTROY_VIEW), UserRouterService.getUserId(), pageNum,
                AppRouterService.getCurAppType(), classId, schoolId, vipClass, 1
        ).subscribe(new ApiObserver<BaseResponse<RankResp>>() {
            @Override
            public void apiSuc(BaseResponse<RankResp> o) {
                updateRankList(pageNum, o.getData().getList());

                if (isAdded() && mIsUseful) {
                    mRefreshLayout.finishRefreshing();
                    mRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void apiError(BaseResponse<Object> t) {
                ResponseCodeDeal.dealHttpResponse(t);
                // A failed page is passed as null; updateRankList turns it into an empty list, so
                // page 1 failing empties the screen and a later page failing keeps what is shown.
                updateRankList(pageNum, null);

                if (isAdded() && mIsUseful) {
                    mRefreshLayout.finishRefreshing();
                    mRefreshLayout.finishLoadmore();
                }
            }
        });

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:loadRankList");
    }

    /**
     * 获取学校列表
     */
    private void loadSchoolList(final String keyword) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:loadSchoolList");
        MonitorTime.start();

        // An empty keyword sends no request; the timing is ended here too because of the early
        // return.
        if (TextUtils.isEmpty(keyword)) {
            MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:loadSchoolList");
            return;
        }

        ReportHttp.searchSchool(bindUntilEvent(FragmentEvent.DESTROY_VIEW), keyword).subscribe(new ApiObserver<BaseResponse<List<SchoolInfo>>>() {
            @Override
            public void apiSuc(BaseResponse<List<SchoolInfo>> o) {
                // The keyword captured for this request is compared with the current box text, so
                // a reply for older input, or one arriving after the box was cleared, is dropped.
                if (!keyword.equals(mKeyword) || TextUtils.isEmpty(mKeyword)) {
                    return;
                }
                updateSchoolList(o.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> t) {
                ResponseCodeDeal.dealHttpResponse(t);
            }
        });

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:loadSchoolList");
    }

    /**
     * 更新预测分
     */
    private void updateScoreState(PredictScoreResp data) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:updateScoreState");
        MonitorTime.start();

        // Picks one of four header layouts. Null data shows the no-score layout. With no school id
        // (0 or less), the class modes show the site layout with a choose-school button and the
        // other modes show the no-school layout. With a school, the three rank modes show the site
        // layout and TYPE_ZEXIAO shows the score layout.
        if (!isAdded() || !mIsUseful) {
            MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:updateScoreState");
            return;
        }

        mScoreResp = data;
        if (mScoreResp != null) {
            if (mScoreResp.getSchoolId() <= 0) {
                if (mType == TYPE_INNER_CLASS_RANK || mType == TYPE_CLASS_RANK) {
                    mNoSchoolLayout.setVisibility(View.GONE);
                    mNoScoreLayout.setVisibility(View.GONE);
                    mScoreLayout.setVisibility(View.GONE);
                    mSiteLayout.setVisibility(View.VISIBLE);

                    mSiteRankMyTv.setText("" + mScoreResp.getCurrRank());
                    mSiteRankSiteTv.setText("" + mScoreResp.getRank());
                    mSiteRankSiteAllTv.setText("/" + mScoreResp.getTotalNum());
                    // The shown score is the forecast value plus 120, e.g. 200 displays as "320";
                    // the same offset is applied in every layout below.
                    mSiteMyTv.setText("" + (mScoreResp.getForecastCore() + 120));

                    mSiteSchoolTipLayout.setVisibility(View.VISIBLE);
                    mSiteSchoolControlTv.setVisibility(View.VISIBLE);
                    mSiteSchoolControlTv.setText("前往择校");
                    mSiteSchoolNameTv.setText("暂未择校");
                    if (mType == TYPE_INNER_CLASS_RANK) {
                        // Inner-class rank has no class total, so that field is blanked instead of
                        // showing "/total".
                        mSiteRankAllTv.setText("");
                        mSiteRankTipTv.setText("内部班排名");
                    } else if (mType == TYPE_CLASS_RANK) {
                        mSiteRankAllTv.setText("/" + mScoreResp.getCurrTotalNum());
                        mSiteRankTipTv.setText("班级排名");
                    }
                } else {
                    mNoSchoolLayout.setVisibility(View.VISIBLE);
                    mNoScoreLayout.setVisibility(View.GONE);
                    mScoreLayout.setVisibility(View.GONE);
                    mSiteLayout.setVisibility(View.GONE);

                    mNoSchoolRankMyTv.setText("" + mScoreResp.getRank());
                    mNoSchoolRankAllTv.setTextColor(getResources().getColor(R.color.text_262937));
                    mNoSchoolRankAllTv.setText("/" + mScoreResp.getTotalNum());
                    mNoShcoolScoreMyTv.setText("" + (mScoreResp.getForecastCore() + 120));
                    mNoSchoolRankMyTipTv.setText("我的排名");
                }
            } else {
                mNoSchoolLayout.setVisibility(View.GONE);
                mNoScoreLayout.setVisibility(View.GONE);
                if (mType == TYPE_STUDENT_RANK || mType == TYPE_CLASS_RANK || mType == TYPE_INNER_CLASS_RANK) {
                    mScoreLayout.setVisibility(View.GONE);
                    mSiteLayout.setVisibility(View.VISIBLE);

                    // In the rank modes the go-to-school link of the score layout is hidden, and
                    // the site layout's school line shows the school on record.
                    mScoreSchoolToTv.setVisibility(View.GONE);
                    if (mType == TYPE_STUDENT_RANK) {
                        mSiteSchoolTipLayout.setVisibility(View.VISIBLE);
                        mSiteSchoolControlTv.setVisibility(View.GONE);
                        mSiteSchoolNameTv.setText(mScoreResp.getSchoolName());
                        mSiteSchoolControlTv.setText("查看学习数据");
                        mSiteRankTipTv.setText("我的排名");
                    } else if (mType == TYPE_CLASS_RANK) {
                        mSiteSchoolTipLayout.setVisibility(View.VISIBLE);
                        mSiteSchoolControlTv.setVisibility(View.VISIBLE);
                        mSiteSchoolControlTv.setText("查看学习数据");
                        mSiteSchoolNameTv.setText(mScoreResp.getSchoolName());
                        mSiteRankTipTv.setText("班级排名");
                    } else if (mType == TYPE_INNER_CLASS_RANK) {
                        mSiteRankTipTv.setText("内部班排名");
                        mSiteSchoolTipLayout.setVisibility(View.VISIBLE);
                        mSiteSchoolControlTv.setVisibility(View.VISIBLE);
                        mSiteSchoolControlTv.setText("查看学习数据");
                        mSiteSchoolNameTv.setText(mScoreResp.getSchoolName());
                    } else {
                        mSiteSchoolTipLayout.setVisibility(View.GONE);
                        mSiteRankTipTv.setText("我的排名");
                    }
                } else {
                    mScoreLayout.setVisibility(View.VISIBLE);
                    mSiteLayout.setVisibility(View.GONE);
                }

                // Both the score layout and the site layout are filled whichever one is visible,
                // so switching layouts later needs no refill.
                mScoreSchoolNameTv.setText(mScoreResp.getSchoolName());
                mScoreRankMyTv.setText("" + mScoreResp.getRank());
                mScoreRankAllTv.setTextColor(getResources().getColor(R.color.text_262937));
                mScoreRankAllTv.setText("/" + mScoreResp.getTotalNum());
                mScoreMyTv.setText("" + (mScoreResp.getForecastCore() + 120));
                mSiteRankMyTv.setText("" + mScoreResp.getCurrRank());
                mSiteRankSiteTv.setText("" + mScoreResp.getRank());
                mSiteRankSiteAllTv.setText("/" + mScoreResp.getTotalNum());
                mSiteMyTv.setText("" + (mScoreResp.getForecastCore() + 120));
                mScoreRankTipTv.setText("我的排名");

                if (mType == TYPE_INNER_CLASS_RANK) {
                    mSiteRankAllTv.setText("");
                } else {
                    mSiteRankAllTv.setText("/" + mScoreResp.getCurrTotalNum());
                }
            }
        } else {
            mNoSchoolLayout.setVisibility(View.GONE);
            mNoScoreLayout.setVisibility(View.VISIBLE);
            mScoreLayout.setVisibility(View.GONE);
            mSiteLayout.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:updateScoreState");
    }

    /**
     * 更新当前排名列表
     */
    private void updateRankList(int pageNum, List<RankInfo> list) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:updateRankList");
        MonitorTime.start();

        // Merges one page into the list, sets load-more and empty state from the new count, then
        // updates the header rank for the searched school.
        if (!isAdded() || !mIsUseful) {
            MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:updateRankList");
            return;
        }

        // A successful but empty page shows the short "no more" toast; a failed page (null) does
        // not.
        if (list != null && list.isEmpty()) {
            ToastUtils.showShort("暂无更多");
        }

        if (list == null) {
            list = new ArrayList<>(0);
        }

        // Page 1 or lower replaces the list; higher pages append. mPageNum only advances on a
        // non-empty page, e.g. an empty page 3 leaves it at 2, so the next load-more asks for page
        // 3 again.
        if (pageNum <= 1) {
            mPageNum = 1;
            mRankList.clear();
        }

        if (!list.isEmpty()) {
            mPageNum = pageNum;
        }
        mRankList.addAll(list);
        mAdapter.notifyDataSetChanged();

        // Load-more stays on only when the count is an exact multiple of 20, taken as a full last
        // page: 40 rows keep it on, 37 turn it off. At 300 rows or more the limit notice shows and
        // load-more is off.
        if (mAdapter.getItemCount() < 300) {
            mRecyclerMaxTv.setVisibility(View.GONE);

            if (mAdapter.getItemCount() <= 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadmore(false);
            } else {
                mEmptyView.setVisibility(View.GONE);
                if (mAdapter.getItemCount() % 20 == 0) {
                    mRefreshLayout.setEnableLoadmore(true);
                } else {
                    mRefreshLayout.setEnableLoadmore(false);
                }
            }
        } else {
            mRecyclerMaxTv.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnableLoadmore(false);
        }

        // While a searched school other than the user's own school is active, the user has no rank
        // there, so both rank headers show the placeholder text. Otherwise the header is redrawn
        // from mScoreResp, which also undoes the placeholder once the search is cleared.
        if (mScoreResp != null) {
            if (mSchoolId != 0 && mSchoolId != mScoreResp.getSchoolId()) {
                mScoreRankMyTv.setText("");
                mScoreRankAllTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
                mScoreRankAllTv.setText("当前搜索学校");
                mScoreRankTipTv.setText("暂无排名");
                mNoSchoolRankMyTv.setText("");
                mNoSchoolRankAllTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
                mNoSchoolRankAllTv.setText("当前搜索学校");
                mNoSchoolRankMyTipTv.setText("暂无排名");
            } else {
                updateScoreState(mScoreResp);
            }
        }

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:updateRankList");
    }

    /**
     * 更新学校列表
     */
    private void updateSchoolList(List<SchoolInfo> list) {
        LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment", "method:updateSchoolList");
        MonitorTime.start();

        // Replaces the dropdown's data and shows the dropdown only when it has rows, so an empty
        // list, as passed when the box is cleared, hides it.
        if (!isAdded() || !mIsUseful) {
            MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:updateSchoolList");
            return;
        }

        mSchoolAdapter.setNewData(list);
        mSchoolAdapter.notifyDataSetChanged();

        if (mSchoolAdapter.getItemCount() > 0) {
            mSchoolLayout.setVisibility(View.VISIBLE);
        } else {
            mSchoolLayout.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment", "method:updateSchoolList");
    }

}
