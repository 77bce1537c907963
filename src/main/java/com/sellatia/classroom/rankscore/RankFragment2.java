/*
 * Shows a class ranking for one of six metrics: a header podium for the top three entries, and a
 * list below it for everyone else. Factory arguments are read in onCreate. onCreateView builds the
 * header and its click handlers, then either calls loadRank or redraws the cached mRankList.
 * loadRank chooses an endpoint by mType and refills mRankList. updateOneTwoThree then fills the
 * podium and stores each entry's user id as the tag of that slot's name view. updateList gives the
 * remaining entries to the adapter. The follow, cheer and PK handlers read those tags, so taps
 * before the first successful load do nothing. After follow or cheer succeeds, the host activity
 * is asked to refresh if it implements RankTargetContract.View; otherwise the affected views are
 * patched locally.
 */
package com.sellatia.classroom.rankscore;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.classroom.R;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.rank.RankInfo;
import com.sellatia.classroom.pk.StartPkDialog;
import com.sellatia.classroom.ranktarget.RankTargetContract;
import com.sellatia.classroom.view.OilAnimImageView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.RoundCornerImageView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Behaviour depends on mType, which stays fixed for the life of the fragment. It selects the
 * request, the unit label, the RankInfo field shown on the podium, and whether the bottom score
 * bar can appear.
 */
public class RankFragment2 extends BaseFragment {

    /**
     * Values for the "type" argument and mType. Any other value makes loadRank send no request.
     * For display it falls through to the score branches.
     */
    public static final int TYPE_STUDY_TIME = 0;
    public static final int TYPE_TOPIC_NUM = 1;
    public static final int TYPE_RATE = 2;
    public static final int TYPE_SCORE = 3;
    public static final int TYPE_RECITE_TIME = 4;
    public static final int TYPE_RECITE_TOPIC = 5;

    /**
     * The bar showing the user's own score and the class score. It is made visible only for
     * TYPE_SCORE, and the scroll listener hides it again once the list scrolls past its first
     * rows.
     */
    @BindView(R.id.bottom_view)
    LinearLayout mBottomView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.my_score_tv)
    TextView mMyScoreTv;
    @BindView(R.id.class_score_tv)
    TextView mClassScoreTv;

    /**
     * The list hosts the inflated header as its first row, and the adapter rows come after it.
     */
    private ListView mListView;
    private View mHeaderView;
    private RelativeLayout mTopLayout;
    private View mBgView;
    private RoundCornerImageView mUserFirstIv;
    private TextView mFirstTopicAddTv;
    private TextView mFirstNameTv;
    private TextView mFcoreFirstTv;
    private TextView mScoreFirstUnitTv;
    private TextView mFirstFocusTv;
    private TextView mFirstOilTv;
    private RoundCornerImageView mUserSecendIv;
    private TextView mSecendTopicAddTv;
    private TextView mSecendNameTv;
    private TextView mScoreSecendTv;
    private TextView mScoreSecendUnitTv;
    private TextView mSecendFocusTv;
    private TextView mSecendOilTv;
    private RoundCornerImageView mUserThirdIv;
    private TextView mThirdTopicAddTv;
    private TextView mThirdNameTv;
    private TextView mScoreThirdTv;
    private TextView mScoreThirdUnitTv;
    private TextView mThirdFocusTv;
    private TextView mThirdOilTv;
    /**
     * Each podium slot's container. It is hidden when the ranking has fewer entries than that
     * slot's place.
     */
    private RelativeLayout mFirstLayout;
    private RelativeLayout mSecendLayout;
    private RelativeLayout mThirdLayout;
    private OilAnimImageView mFirstOilIv;
    private OilAnimImageView mSecendOilIv;
    private OilAnimImageView mThirdOilIv;
    private TextView mFirstPkTv;
    private TextView mSecendPkTv;
    private TextView mThirdPkTv;

    /**
     * Falls back to TYPE_SCORE when the "type" argument is missing.
     */
    private int mType = TYPE_SCORE;
    private int mClassId;
    /**
     * Only the five-argument factory supplies this value. It defaults to 0, which the score view
     * treats as "no estimate yet".
     */
    private int mMyScore;
    private float mClassScore;
    /**
     * The "mockType" argument. When it is absent, onCreate uses the current app type. It is passed
     * to every ranking request.
     */
    private int mMockType;
    /**
     * Icons for the cheered and not-yet-cheered states of the podium cheer buttons. Their bounds
     * are set once in onCreate.
     */
    private Drawable mOilOkDrawable;
    private Drawable mOilNoDrawable;
    private RankAdapter mAdapter;
    /**
     * Full ranking from the last successful load, top three included. It is created in onCreate,
     * so it outlives the view. onCreateView can then redraw from it instead of reloading.
     */
    private List<RankInfo> mRankList;
    private Typeface mTypeface;
    /**
     * Main-thread handler used only to delay the host refresh after a successful cheer.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passes no myScore or classScore, so onCreate reads 0 for both. In score mode the bar would
     * then show the placeholder text and 0.00.
     */
    public static RankFragment2 createFragment(int type, int classId, int mockType) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:createFragment");
        MonitorTime.start();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("classId", classId);
        bundle.putInt("mockType", mockType);
        RankFragment2 fragment = new RankFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Variant used when the caller already knows the user's own score and the class score for the
     * bottom bar.
     */
    public static RankFragment2 createFragment(int type, int classId, int myScore, float classScore, int mockType) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:createFragment");
        MonitorTime.start();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("classId", classId);
        bundle.putInt("myScore", myScore);
        bundle.putFloat("classScore", classScore);
        bundle.putInt("mockType", mockType);
        RankFragment2 fragment = new RankFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs once per fragment instance. It reads the arguments, loads the font and icons, and
     * creates an empty adapter. None of this touches views, so it survives view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Loads the custom font from assets once. onCreateView applies it to the podium values and
        // the bottom-bar scores.
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");

        mType = getArguments().getInt("type", TYPE_SCORE);
        mClassId = getArguments().getInt("classId", 0);
        mMyScore = getArguments().getInt("myScore", 0);
        // The default here is evaluated on every call, so a missing "mockType" takes whatever app
        // type is current at creation time.
        mMockType = getArguments().getInt("mockType", AppRouterService.getCurAppType());
        mClassScore = getArguments().getFloat("classScore", 0);

        mRankList = new ArrayList<>(0);
        // The adapter starts with its own empty list. It only receives entries through resetData
        // in updateList.
        mAdapter = new RankAdapter(getContext(), this, mType, new ArrayList<>(0));

        mOilOkDrawable = getResources().getDrawable(R.mipmap.ic_classroom_detail_oil_ok);
        // setCompoundDrawables draws with the drawable's existing bounds. Without these setBounds
        // calls the cheer icons would have zero size and stay invisible.
        mOilOkDrawable.setBounds(0, 0, mOilOkDrawable.getMinimumWidth(), mOilOkDrawable.getMinimumHeight());
        mOilNoDrawable = getResources().getDrawable(R.mipmap.ic_classroom_detail_oil_no);
        mOilNoDrawable.setBounds(0, 0, mOilNoDrawable.getMinimumWidth(), mOilNoDrawable.getMinimumHeight());
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:onCreate");
    }

    /**
     * Builds the fragment view. The header is inflated separately, and its children are found by
     * hand before the handlers and per-type labels are set. Rendering waits until the list and the
     * header are in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_classroom_rank2, container, false);
        ButterKnife.bind(this, view);

        mListView = view.findViewById(R.id.list_view);
        // Inflated with the list as parent only to resolve layout params (attach is false). The
        // header becomes a list row through addHeaderView further down.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.view_classroom_rank_header, mListView, false);

        mTopLayout = mHeaderView.findViewById(R.id.top_layout);
        mBgView = mHeaderView.findViewById(R.id.bg_view);

        mUserFirstIv = mHeaderView.findViewById(R.id.user_first_iv);
        mFirstTopicAddTv = mHeaderView.findViewById(R.id.first_topic_add_tv);
        mFirstNameTv = mHeaderView.findViewById(R.id.first_name_tv);
        mFcoreFirstTv = mHeaderView.findViewById(R.id.score_first_tv);
        mFirstFocusTv = mHeaderView.findViewById(R.id.first_focus_tv);
        mFirstOilTv = mHeaderView.findViewById(R.id.first_oil_tv);

        mUserSecendIv = mHeaderView.findViewById(R.id.user_secend_iv);
        mSecendTopicAddTv = mHeaderView.findViewById(R.id.secend_topic_add_tv);
        mSecendNameTv = mHeaderView.findViewById(R.id.secend_name_tv);
        mScoreSecendTv = mHeaderView.findViewById(R.id.score_secend_tv);
        mSecendFocusTv = mHeaderView.findViewById(R.id.secend_focus_tv);
        mSecendOilTv = mHeaderView.findViewById(R.id.secend_oil_tv);

        mUserThirdIv = mHeaderView.findViewById(R.id.user_third_iv);
        mThirdTopicAddTv = mHeaderView.findViewById(R.id.third_topic_add_tv);
        mThirdNameTv = mHeaderView.findViewById(R.id.third_name_tv);
        mScoreThirdTv = mHeaderView.findViewById(R.id.score_third_tv);
        mThirdFocusTv = mHeaderView.findViewById(R.id.third_focus_tv);
        mThirdOilTv = mHeaderView.findViewById(R.id.third_oil_tv);

        mScoreFirstUnitTv = mHeaderView.findViewById(R.id.score_first_unit_tv);
        mScoreSecendUnitTv = mHeaderView.findViewById(R.id.score_secend_unit_tv);
        mScoreThirdUnitTv = mHeaderView.findViewById(R.id.score_third_unit_tv);
        mFirstLayout = mHeaderView.findViewById(R.id.first_layout);
        mSecendLayout = mHeaderView.findViewById(R.id.secend_layout);
        mThirdLayout = mHeaderView.findViewById(R.id.third_layout);
        mFirstOilIv = mHeaderView.findViewById(R.id.first_oil_iv);
        mSecendOilIv = mHeaderView.findViewById(R.id.secend_oil_iv);
        mThirdOilIv = mHeaderView.findViewById(R.id.third_oil_iv);

        mFirstPkTv = mHeaderView.findViewById(R.id.first_pk_tv);
        mSecendPkTv = mHeaderView.findViewById(R.id.secend_pk_tv);
        mThirdPkTv = mHeaderView.findViewById(R.id.third_pk_tv);

        // The first slot's name view carries the ranked user's id as its tag, set by
        // updateOneTwoThree. Before any data arrives the tag is null and the tap is ignored. The
        // add button and the focus button both send the same follow request.
        mFirstTopicAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFirstNameTv.getTag() != null) {
                    focus((Integer) mFirstNameTv.getTag());
                }
            }
        });
        mFirstFocusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFirstNameTv.getTag() != null) {
                    focus((Integer) mFirstNameTv.getTag());
                }
            }
        });
        // The cheer animation starts right away, before the server answers. A failed request still
        // shows the animation and leaves the error to ResponseCodeDeal.
        mFirstOilTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFirstNameTv.getTag() != null) {
                    oil((Integer) mFirstNameTv.getTag());
                    mFirstOilIv.startAnim();
                }
            }
        });
        // Second-place handlers. They mirror the first slot but read the id from the second name
        // view's tag.
        mSecendTopicAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSecendNameTv.getTag() != null) {
                    focus((Integer) mSecendNameTv.getTag());
                }
            }
        });
        mSecendFocusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSecendNameTv.getTag() != null) {
                    focus((Integer) mSecendNameTv.getTag());
                }
            }
        });
        mSecendOilTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSecendNameTv.getTag() != null) {
                    oil((Integer) mSecendNameTv.getTag());
                    mSecendOilIv.startAnim();
                }
            }
        });
        // Third-place handlers, reading the id from the third name view's tag.
        mThirdTopicAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThirdNameTv.getTag() != null) {
                    focus((Integer) mThirdNameTv.getTag());
                }
            }
        });
        mThirdFocusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThirdNameTv.getTag() != null) {
                    focus((Integer) mThirdNameTv.getTag());
                }
            }
        });
        mThirdOilTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThirdNameTv.getTag() != null) {
                    oil((Integer) mThirdNameTv.getTag());
                    mThirdOilIv.startAnim();
                }
            }
        });

        // Opens the PK dialog for that slot's user. The button itself is hidden for recite types,
        // for app type 1 and on the user's own entry.
        mFirstPkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFirstNameTv.getTag() != null) {
                    pkUser((Integer) mFirstNameTv.getTag());
                }
            }
        });
        mSecendPkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSecendNameTv.getTag() != null) {
                    pkUser((Integer) mSecendNameTv.getTag());
                }
            }
        });
        mThirdPkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThirdNameTv.getTag() != null) {
                    pkUser((Integer) mThirdNameTv.getTag());
                }
            }
        });

        // The podium height depends on the current app type: 270 dp when it is 1, otherwise 300
        // dp. ConvertUtils turns these into pixels for the screen density.
        ViewGroup.LayoutParams lp = mTopLayout.getLayoutParams();
        if (AppRouterService.getCurAppType() == 1) {
            lp.height = ConvertUtils.dp2px(270);
        } else {
            lp.height = ConvertUtils.dp2px(300);
        }
        mTopLayout.setLayoutParams(lp);

        // Sets the unit label shown after each podium value. Every non-score type hides the bottom
        // bar. The final else covers TYPE_SCORE and any unknown type.
        if (mType == TYPE_STUDY_TIME) {
            mScoreFirstUnitTv.setText("分钟");
            mScoreSecendUnitTv.setText("分钟");
            mScoreThirdUnitTv.setText("分钟");

            mBottomView.setVisibility(View.GONE);
        } else if (mType == TYPE_TOPIC_NUM) {
            mScoreFirstUnitTv.setText("道题");
            mScoreSecendUnitTv.setText("道题");
            mScoreThirdUnitTv.setText("道题");

            mBottomView.setVisibility(View.GONE);
        } else if (mType == TYPE_RATE) {
            mScoreFirstUnitTv.setText("%");
            mScoreSecendUnitTv.setText("%");
            mScoreThirdUnitTv.setText("%");

            mBottomView.setVisibility(View.GONE);
        } else if(mType == TYPE_RECITE_TIME){
            mScoreFirstUnitTv.setText("分钟");
            mScoreSecendUnitTv.setText("分钟");
            mScoreThirdUnitTv.setText("分钟");

            mBottomView.setVisibility(View.GONE);
        } else if(mType == TYPE_RECITE_TOPIC){
            mScoreFirstUnitTv.setText("道");
            mScoreSecendUnitTv.setText("道");
            mScoreThirdUnitTv.setText("道");

            mBottomView.setVisibility(View.GONE);
        } else {
            // The user's own score appears at 32 dp only when positive. Zero or a negative value
            // shows the placeholder text at the smaller 16 dp size.
            if (mMyScore > 0) {
                mMyScoreTv.setText(mMyScore + "");
                mMyScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            } else {
                mMyScoreTv.setText("暂无预估分");
                mMyScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            // Two decimal places, so a class score of 87.456 is shown as 87.46.
            mClassScoreTv.setText(String.format("%.2f", mClassScore));
            mClassScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);

            mScoreFirstUnitTv.setText("分");
            mScoreSecendUnitTv.setText("分");
            mScoreThirdUnitTv.setText("分");

            mBottomView.setVisibility(View.VISIBLE);
        }

        mFcoreFirstTv.setTypeface(mTypeface);
        mScoreSecendTv.setTypeface(mTypeface);
        mScoreThirdTv.setTypeface(mTypeface);

        mMyScoreTv.setTypeface(mTypeface);
        mClassScoreTv.setTypeface(mTypeface);


        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");

        // firstVisibleItem counts the header as position 0. The bar stays up while the top of the
        // view is within the first four rows, and only in score mode. Scrolling further down hides
        // it for every type.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem <= 3) {
                    if (mType == TYPE_SCORE) {
                        mBottomView.setVisibility(View.VISIBLE);
                    }

                } else {
                    mBottomView.setVisibility(View.GONE);
                }
            }
        });

        // The header is added after the adapter, so adapter rows sit at list positions 1 and
        // above.
        mListView.setAdapter(mAdapter);

        mListView.addHeaderView(mHeaderView);

        // An empty cache means nothing has loaded yet, or the last load returned no entries;
        // either way it loads again. Otherwise the view was recreated, and the cached ranking is
        // redrawn with no request.
        if (mRankList.isEmpty()) {
            loadRank();
        } else {
            // This branch only runs with a non-empty list, so these always hide the empty view and
            // show the list.
            mEmptyView.setVisibility(mRankList.isEmpty() ? View.VISIBLE : View.GONE);
            mListView.setVisibility(mRankList.isEmpty() ? View.GONE : View.VISIBLE);

            updateOneTwoThree(mRankList);
            updateList(mRankList);
        }

        return view;
    }

    /**
     * Pending requests were bound with bindUntilEvent(DESTROY_VIEW), so they are disposed when the
     * view is torn down here. Their callbacks then never reach the destroyed views.
     */
    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:onDestroyView");
    }

    /**
     * Public entry for forcing a reload. Unlike onCreateView, it ignores any cached ranking.
     */
    public void refresh() {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:refresh");
        MonitorTime.start();
        loadRank();
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:refresh");
    }

    /**
     * The request is bound to the view lifecycle, and the result goes back through mRankList to
     * both render methods. Nothing runs on failure except the shared error handling.
     */
    private void loadRank() {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:loadRank");
        MonitorTime.start();
        // For app type 1 no date is sent. Otherwise it sends yesterday's date: now minus
        // 86,400,000 ms, formatted as yyyy-MM-dd. Only the time, topic and rate requests take this
        // date.
        String dateStr = null;
        if(AppRouterService.getCurAppType() == 1){
            dateStr = null;
        } else {
            dateStr = DateUtil.getDateString(System.currentTimeMillis() - 1000 * 60 * 60 * 24, "yyyy-MM-dd");
        }
        Observable<BaseResponse<List<RankInfo>>> observable = null;
        // Each type maps to its own request. Both recite types share reciteRank and differ only in
        // the field name they pass.
        if (mType == TYPE_SCORE) {
            observable = ClassroomHttp.scoreRank(bindUntilEvent(FragmentEvent.DESTROY_VIEW), mClassId, UserRouterService.getUserId(), mMockType);
        } else if (mType == TYPE_STUDY_TIME) {
            observable = ClassroomHttp.timeRank(bindUntilEvent(FragmentEvent.DESTROY_VIEW), mClassId, UserRouterService.getUserId(), mMockType, dateStr);
        } else if (mType == TYPE_TOPIC_NUM) {
            observable = ClassroomHttp.topicRank(bindUntilEvent(FragmentEvent.DESTROY_VIEW), mClassId, UserRouterService.getUserId(), mMockType, dateStr);
        } else if(mType == TYPE_RATE) {
            observable = ClassroomHttp.rateRank(bindUntilEvent(FragmentEvent.DESTROY_VIEW), mClassId, UserRouterService.getUserId(), mMockType, dateStr);
        } else if(mType == TYPE_RECITE_TIME){
            observable = ClassroomHttp.reciteRank(bindUntilEvent(FragmentEvent.DESTROY_VIEW), mClassId, UserRouterService.getUserId(), mMockType, "recitation_pack_learn_time");
        } else if(mType == TYPE_RECITE_TOPIC){
            observable = ClassroomHttp.reciteRank(bindUntilEvent(FragmentEvent.DESTROY_VIEW), mClassId, UserRouterService.getUserId(), mMockType, "recitation_pack_topic_num");
        }
        // Stays null for a type outside the six constants. No request is sent then, and the
        // current views are left as they are.
        if(observable != null) {
            observable.subscribe(new ApiObserver<BaseResponse<List<RankInfo>>>() {
                @Override
                public void apiSuc(BaseResponse<List<RankInfo>> listBaseResponse) {
                    // Guards against refresh being called before onCreateView has found the list,
                    // when none of the views exist yet.
                    if (mListView == null) {
                        return;
                    }
                    // A response without data leaves both mRankList and the screen unchanged.
                    if (listBaseResponse.getData() != null) {
                        // The cached list is cleared and refilled in place, so it stays the same
                        // object that onCreateView and focus read.
                        mRankList.clear();
                        for (RankInfo rankInfo : listBaseResponse.getData()) {
                            mRankList.add(rankInfo);
                        }
                        mEmptyView.setVisibility(mRankList.isEmpty() ? View.VISIBLE : View.GONE);
                        mListView.setVisibility(mRankList.isEmpty() ? View.GONE : View.VISIBLE);

                        // Both calls get the full ranking. The header takes entries 0 to 2 and
                        // updateList drops those same three before filling the adapter.
                        updateOneTwoThree(mRankList);
                        updateList(mRankList);
                    }

                }

                @Override
                public void apiError(BaseResponse<Object> objectBaseResponse) {
                    // Failed loads only go to the shared response handler. The previous ranking
                    // stays on screen.
                    ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                }
            });
        }
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:loadRank");
    }

    /**
     * Follows the given user. Success opens the follow dialog first, then refreshes the host or
     * patches the matching row or podium slot.
     */
    public void focus(int mUserId) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:focus");
        MonitorTime.start();
        ClassroomHttp.focus(bindUntilEvent(FragmentEvent.DESTROY_VIEW), mUserId).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                showFocusDialog(mUserId);
                // A host implementing RankTargetContract.View reloads everything through
                // notifyRefresh. Otherwise the podium slots are checked in order, and the first
                // slot whose tag matches gets its add button hidden.
                if (getActView() != null && getActView() instanceof RankTargetContract.View) {
                    ((RankTargetContract.View)getActView()).notifyRefresh();
                } else {
                    if (mFirstNameTv.getTag() != null && mUserId == (int) (mFirstNameTv.getTag())) {
                        updateFocusTextview(true, mFirstTopicAddTv);
                    } else if (mSecendNameTv.getTag() != null && mUserId == (int) (mSecendNameTv.getTag())) {
                        updateFocusTextview(true, mSecendTopicAddTv);
                    } else if (mThirdNameTv.getTag() != null && mUserId == (int) (mThirdNameTv.getTag())) {
                        updateFocusTextview(true, mThirdTopicAddTv);
                    } else {
                        // The user is not on the podium, so the first matching RankInfo is marked
                        // as followed. updateList's copy holds these same RankInfo references, so
                        // notifyDataSetChanged redraws with the new flag.
                        for (RankInfo rankInfo : mRankList) {
                            if (rankInfo.getRuserId() == mUserId) {
                                rankInfo.setHasAttention(true);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:focus");
    }

    /**
     * Sends a cheer for the given user. The current user id and app type go along as the other
     * parties to the request.
     */
    public void oil(int mUserId) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:oil");
        MonitorTime.start();
        ClassroomHttp.fight(bindUntilEvent(FragmentEvent.DESTROY_VIEW), mUserId, UserRouterService.getUserId(), AppRouterService.getCurAppType()).subscribe(new ApiObserver<BaseResponse<Boolean>>() {

            @Override
            public void apiSuc(BaseResponse<Boolean> doubleBaseResponse) {
                if (getActView() != null && getActView() instanceof RankTargetContract.View) {
                    // The host refresh runs 600 ms later on the main thread. The host is checked
                    // again at that point because the fragment may have been detached in the
                    // meantime.
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getActView() != null) {
                                ((RankTargetContract.View) getActView()).notifyRefresh();
                            }
                        }
                    }, 600);
                } else {
                    // Without a contract host, only the podium slots are patched, and they switch
                    // to the cheered, disabled state. A num of -1 keeps the current text when the
                    // target is the user themself. Rows in the list below are not updated here.
                    if (mFirstNameTv.getTag() != null && mUserId == (int) (mFirstNameTv.getTag())) {
                        updateOilTextView(UserRouterService.getUserId() == mUserId, true, mFirstOilTv, -1);
                    } else if (mSecendNameTv.getTag() != null && mUserId == (int) (mSecendNameTv.getTag())) {
                        updateOilTextView(UserRouterService.getUserId() == mUserId, true, mSecendOilTv, -1);
                    } else if (mThirdNameTv.getTag() != null && mUserId == (int) (mThirdNameTv.getTag())) {
                        updateOilTextView(UserRouterService.getUserId() == mUserId, true, mThirdOilTv, -1);
                    }
                }
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:oil");
    }

    /**
     * Recite types show nothing after a follow. Other types show a two-button dialog: close, or go
     * to PK. Going to PK dismisses the hint first, then opens StartPkDialog for the followed user.
     */
    private void showFocusDialog(int focuesId) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:showFocusDialog");
        MonitorTime.start();
        if(mType == TYPE_RECITE_TIME || mType == TYPE_RECITE_TOPIC){

        } else {
            final BaseHintDialog dialog = new BaseHintDialog(getContext());
            dialog.setTitle("关注成功");
            dialog.setMessage("您已成功关注该同学，你可以在学习PK中和他进行PK");
            dialog.setHideNoButton(false);
            dialog.setYesBold(false);
            dialog.setNoOnclickListener("关闭", new BaseHintDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.setYesOnclickListener("前往学习PK", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    new StartPkDialog(getParentAct(), focuesId).show();
                }
            });

            dialog.show();
        }
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:showFocusDialog");
    }

    /**
     * Fills the list with everyone below the top three, who are shown in the header.
     */
    private void updateList(List<RankInfo> list) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:updateList");
        MonitorTime.start();
        mListView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);

        // Works on a copy, so mRankList keeps all its entries for later redraws. Up to three
        // leading entries are dropped, one guarded removal at a time. With 5 entries the adapter
        // gets 2. With 2 entries it gets none, though the list stays visible because visibility
        // was set from the full list.
        List<RankInfo> rankInfoList = new ArrayList<>();
        rankInfoList.addAll(list);

        if(!rankInfoList.isEmpty()){
            rankInfoList.remove(0);
        }
        if(!rankInfoList.isEmpty()){
            rankInfoList.remove(0);
        }
        if(!rankInfoList.isEmpty()){
            rankInfoList.remove(0);
        }

        mAdapter.resetData(rankInfoList);
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:updateList");
    }

    /**
     * Fills the three podium slots from list entries 0, 1 and 2 using one pattern per slot. Each
     * slot gets an avatar, a name, follow and cheer states, the user-id tag, the metric value and
     * PK visibility.
     */
    private void updateOneTwoThree(List<RankInfo> list) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:updateOneTwoThree");
        MonitorTime.start();
        // Returns before touching views when the fragment has no context, as happens when it is
        // not attached. Image loading needs that context.
        if (getContext() == null) {
            MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:updateOneTwoThree");
            return;
        }
        if (list.size() >= 1) {
            mFirstLayout.setVisibility(View.VISIBLE);
            ImageLoad.loadCircle(getContext(), list.get(0).getAvatar(), mUserFirstIv, R.drawable.default_user_ic);
            mFirstNameTv.setText(list.get(0).getName());

            // On the user's own entry the follow button is always hidden. Other users show it only
            // when not yet followed.
            if (UserRouterService.getUserId() == list.get(0).getRuserId()) {
                updateFocusTextview(true, mFirstTopicAddTv);
            } else {
                updateFocusTextview(list.get(0).getHasAttention(), mFirstTopicAddTv);
            }

            // For the user's own entry the cheer view shows their received cheer count and is
            // disabled. The second argument is forced true for self, so other users' entries
            // depend only on getHasFight.
            updateOilTextView(UserRouterService.getUserId() == list.get(0).getRuserId(),
                    UserRouterService.getUserId() == list.get(0).getRuserId() || list.get(0).getHasFight(),
                    mFirstOilTv, list.get(0).getFightNum());
            // The tag is what every podium click handler and the focus and oil callbacks use to
            // identify this slot's user.
            mFirstNameTv.setTag(list.get(0).getRuserId());

            // Rate is stored as a fraction. For example, 0.876 becomes Math.round(87.6) = 88,
            // shown with the % unit. The forecast score is rounded half up, so 112.5 shows as 113.
            if (mType == TYPE_STUDY_TIME) {
                mFcoreFirstTv.setText("" + list.get(0).getUseTime());
            } else if (mType == TYPE_TOPIC_NUM) {
                mFcoreFirstTv.setText("" + list.get(0).getTopicNum());
            } else if(mType == TYPE_RATE) {
                mFcoreFirstTv.setText("" + Math.round(list.get(0).getScoreRate() * 100));
            } else if(mType == TYPE_RECITE_TIME){
                mFcoreFirstTv.setText("" + list.get(0).getFieldValue());
            } else if(mType == TYPE_RECITE_TOPIC){
                mFcoreFirstTv.setText("" + list.get(0).getFieldValue());
            } else {
                mFcoreFirstTv.setText("" + Math.round(list.get(0).getForecastCore()));
            }
            // PK is never offered for recite rankings, for app type 1, or on the user's own entry.
            if (mType == TYPE_RECITE_TIME || mType == TYPE_RECITE_TOPIC) {
                mFirstPkTv.setVisibility(View.GONE);
            } else {
                if (AppRouterService.getCurAppType() == 1 || UserRouterService.getUserId() == list.get(0).getRuserId()) {
                    mFirstPkTv.setVisibility(View.GONE);
                } else {
                    mFirstPkTv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mFirstLayout.setVisibility(View.GONE);
        }

        // Second slot, same rules as the first, applied to entry 1.
        if (list.size() >= 2) {
            mSecendLayout.setVisibility(View.VISIBLE);
            ImageLoad.loadCircle(getContext(), list.get(1).getAvatar(), mUserSecendIv, R.drawable.default_user_ic);
            mSecendNameTv.setText(list.get(1).getName());

            if (UserRouterService.getUserId() == list.get(1).getRuserId()) {
                updateFocusTextview(true, mSecendTopicAddTv);
            } else {
                updateFocusTextview(list.get(1).getHasAttention(), mSecendTopicAddTv);
            }
            updateOilTextView(UserRouterService.getUserId() == list.get(1).getRuserId(),
                    UserRouterService.getUserId() == list.get(1).getRuserId() || list.get(1).getHasFight(),
                    mSecendOilTv, list.get(1).getFightNum());
            mSecendNameTv.setTag(list.get(1).getRuserId());

            if (mType == TYPE_STUDY_TIME) {
                mScoreSecendTv.setText("" + list.get(1).getUseTime());
            } else if (mType == TYPE_TOPIC_NUM) {
                mScoreSecendTv.setText("" + list.get(1).getTopicNum());
            } else if(mType == TYPE_RATE) {
                mScoreSecendTv.setText("" + Math.round(list.get(1).getScoreRate() * 100));
            } else if(mType == TYPE_RECITE_TIME){
                mScoreSecendTv.setText("" + list.get(1).getFieldValue());
            } else if(mType == TYPE_RECITE_TOPIC){
                mScoreSecendTv.setText("" + list.get(1).getFieldValue());
            } else {
                mScoreSecendTv.setText("" + Math.round(list.get(1).getForecastCore()));
            }

            if (mType == TYPE_RECITE_TIME || mType == TYPE_RECITE_TOPIC) {
                mSecendPkTv.setVisibility(View.GONE);
            } else {
                if (AppRouterService.getCurAppType() == 1 || UserRouterService.getUserId() == list.get(1).getRuserId()) {
                    mSecendPkTv.setVisibility(View.GONE);
                } else {
                    mSecendPkTv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mSecendLayout.setVisibility(View.GONE);
        }

        // Third slot, same rules, applied to entry 2.
        if (list.size() >= 3) {
            mThirdLayout.setVisibility(View.VISIBLE);
            ImageLoad.loadCircle(getContext(), list.get(2).getAvatar(), mUserThirdIv, R.drawable.default_user_ic);
            mThirdNameTv.setText(list.get(2).getName());

            if (UserRouterService.getUserId() == list.get(2).getRuserId()) {
                updateFocusTextview(true, mThirdTopicAddTv);
            } else {
                updateFocusTextview(list.get(2).getHasAttention(), mThirdTopicAddTv);
            }

            updateOilTextView(UserRouterService.getUserId() == list.get(2).getRuserId(),
                    UserRouterService.getUserId() == list.get(2).getRuserId() || list.get(2).getHasFight(),
                    mThirdOilTv, list.get(2).getFightNum());
            mThirdNameTv.setTag(list.get(2).getRuserId());

            if (mType == TYPE_STUDY_TIME) {
                mScoreThirdTv.setText("" + list.get(2).getUseTime());
            } else if (mType == TYPE_TOPIC_NUM) {
                mScoreThirdTv.setText("" + list.get(2).getTopicNum());
            } else if(mType == TYPE_RATE) {
                mScoreThirdTv.setText("" + Math.round(list.get(2).getScoreRate() * 100));
            } else if(mType == TYPE_RECITE_TIME){
                mScoreThirdTv.setText("" + list.get(2).getFieldValue());
            } else if(mType == TYPE_RECITE_TOPIC){
                mScoreThirdTv.setText("" + list.get(2).getFieldValue());
            } else {
                mScoreThirdTv.setText("" + Math.round(list.get(2).getForecastCore()));
            }

            if (mType == TYPE_RECITE_TIME || mType == TYPE_RECITE_TOPIC) {
                mThirdPkTv.setVisibility(View.GONE);
            } else {
                if (AppRouterService.getCurAppType() == 1 || UserRouterService.getUserId() == list.get(2).getRuserId()) {
                    mThirdPkTv.setVisibility(View.GONE);
                } else {
                    mThirdPkTv.setVisibility(View.VISIBLE);
                }

            }
        } else {
            mThirdLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:updateOneTwoThree");
    }

    /**
     * Opens the PK start dialog for the chosen user on the parent activity.
     */
    public void pkUser(int userId) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:pkUser");
        MonitorTime.start();
        new StartPkDialog(getParentAct(), userId).show();
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:pkUser");
    }

    /**
     * There are three states. For self, the count is shown (a negative num keeps the current
     * text), with the cheered icon and the view disabled. For someone already cheered, the text is
     * cleared, with the same icon and disabled. Otherwise the cheer label shows, with the
     * not-cheered icon, and the view stays tappable.
     */
    public void updateOilTextView(boolean isSelf, boolean hasFight, TextView textView, int num) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:updateOilTextView");
        MonitorTime.start();
        if (isSelf) {
            if (num >= 0) {
                textView.setText("" + num);
            }
            textView.setCompoundDrawables(mOilOkDrawable, null, null, null);
            textView.setEnabled(false);
        } else {
            if (hasFight) {
                textView.setText("");
                textView.setCompoundDrawables(mOilOkDrawable, null, null, null);
                textView.setEnabled(false);
            } else {
                textView.setText("加油 ");
                textView.setCompoundDrawables(mOilNoDrawable, null, null, null);
                textView.setEnabled(true);
            }
        }
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:updateOilTextView");
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the rest of the slot does not shift
     * when it hides.
     */
    public void updateFocusTextview(boolean hasAttention, TextView textView) {
        LogSaveManager.getInstance().record(4,"/RankFragment2", "method:updateFocusTextview");
        MonitorTime.start();
        textView.setVisibility(hasAttention ? View.INVISIBLE : View.VISIBLE);
        MonitorTime.end("com/juexiao/classroom/rankscore/RankFragment2","method:updateFocusTextview");

    }
}
