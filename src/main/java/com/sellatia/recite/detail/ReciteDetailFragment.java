/*
 * Shows one recitation topic, chosen by position from the host view, and drives its study flow.
 * onCreateView reads position and cataType, takes the TopicDetail from the host, and initView runs
 * once, when the view is both bound and visible, to build the answer list, choose panels for
 * cataType, load the memory image and apply the text size. The bottom bar works as a small state
 * machine in refreshFuncBtn; its current type, mShowType, also decides how convert binds each
 * answer row. In fill-in mode a tapped blank passes through clickLisenter, the shared input bar
 * and onViewClicked, which walk the blanks in order. Submitting grades every card and shows the
 * remembered state.
 */
package com.sellatia.recite.detail;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;
import aiven.guide.view.util.SmartUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bun.miitmdid.content.ContextKeeper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.Constant;
import com.sellatia.base.LazyFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.recite.R;
import com.sellatia.recite.R2;
import com.sellatia.recite.ReciteKV;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.util.KeyboardStateObserver;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.HtmlFontSizeHandler;
import com.sellatia.widget.RatingBarView;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LazyFragment supplies mIsPrepared and mIsVisible; initView does no work until both are true, and
 * isFirstLoad keeps it to one run per view.
 */
public class ReciteDetailFragment extends LazyFragment {

    /**
     * Holds the function buttons. It is hidden while the input bar is open and shown again
     * whenever that bar closes.
     */
    @BindView(R2.id.bottom_func_layout)
    LinearLayout bottomFuncLayout;
    @BindView(R2.id.funcBtn1)
    TextView funcBtn1;
    @BindView(R2.id.funcBtn2)
    TextView funcBtn2;
    @BindView(R2.id.funcBtn3)
    TextView funcBtn3;
    @BindView(R2.id.funcBtn4)
    TextView funcBtn4;
    /**
     * The blue and red buttons carry the main action of each bar type. refreshFuncBtn replaces
     * their text and click listener every time the type changes.
     */
    @BindView(R2.id.funcBtn_blue)
    TextView funcBtnBlue;
    @BindView(R2.id.funcBtn_red)
    TextView funcBtnRed;
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R2.id.topic_title_layout)
    View topicTitleLayout;
    @BindView(R2.id.topicTitleTv)
    TextView topicTitleTv;
    /**
     * Prompt shown in place of the memory image while the image is collapsed. The detail-area tap
     * in initView checks its visibility before expanding the image.
     */
    @BindView(R2.id.showImgTv)
    TextView showImgTv;
    @BindView(R2.id.numTv)
    TextView numTv;
    @BindView(R2.id.progress_img_iv)
    ImageView progressImgIv;
    @BindView(R2.id.statusTv)
    TextView statusTv;
    /**
     * Fed from a downloaded file in refreshData. Tapping it opens the photo viewer for some
     * cataType values.
     */
    @BindView(R2.id.detail_img_iv)
    SubsamplingScaleImageView detailImgIv;
    @BindView(R2.id.topic_desc_layout)
    LinearLayout topicDescLayout;
    @BindView(R2.id.topic_desc_tv)
    TextView topicDescTv;
    @BindView(R2.id.topic_desc_tip_tv)
    TextView topicDescTipTv;
    @BindView(R2.id.topic_desc_ratingbar)
    RatingBarView topicDescRatingBar;
    @BindView(R2.id.detail_img_layout)
    RelativeLayout detailImgLayout;
    @BindView(R2.id.topic_detail_layout)
    LinearLayout topicDetailLayout;
    /**
     * One row per TopicDetail.CardVo in answerList, bound by the adapter that initView creates.
     */
    @BindView(R2.id.answerRecycler)
    RecyclerView answerRecycler;
    @BindView(R2.id.recite_status_layout)
    LinearLayout reciteStatusLayout;
    /**
     * Aggregate remembered indicator set by refreshRemeberState after grading. Its height is also
     * part of the scroll offset in moveToEdit.
     */
    @BindView(R2.id.remenber_state_layout)
    RelativeLayout remenberStateLayout;
    @BindView(R2.id.remenber_state_iv)
    ImageView remenberStateIv;
    /**
     * The one input shared by whichever blank is being edited. onViewClicked writes its text back
     * to the current blank.
     */
    @BindView(R2.id.input_edit)
    EditText inputEdit;
    @BindView(R2.id.input_layout)
    RelativeLayout inputLayout;
    @BindView(R2.id.guide_slide_tv)
    TextView guideSlideTv;
    /**
     * One-time swipe hint overlay. Tapping it hides it and, for cataType 3 or 8, chains to the
     * remember guide.
     */
    @BindView(R2.id.guide_slide_layout)
    FrameLayout guideSlideLayout;

    /**
     * Index of this topic in the host. It selects the TopicDetail and is the start index passed to
     * the photo viewer.
     */
    int position = 0;
    //题目详情
    TopicDetail topicDetail;
    //测试是否是初次进入
    boolean isFirstLoad = true;
    //是否是填空模式
    boolean isBlank = true;
    //测试进度的状态(0:未记住；1:模糊; 2:记住)
    int status = 2;
    /**
     * onCreateView overwrites this from the arguments, where the default is 1, so the initial 3 is
     * never used for layout. Values 1, 9 and 2 take the view-answer layout; any other value takes
     * the fill-in layout that starts in setEdit.
     */
    int cataType = 3;

    /**
     * The card and blank currently bound to the input bar. clickLisenter and setCurEditData set
     * them, and onViewClicked clears both to null once no blank is left after the current one.
     */
    private TopicDetail.CardVo edtingCardVo;
    private SpannedEntity edtingSpannedEntity;

    /**
     * Adapter positions of the rows used as guide anchors. They stay -1 until convert binds a row
     * with a blank or, in type 24, a row with a keyword.
     */
    private int editGuidIndex = -1;
    private int remenberGuidIndex = -1;

    /**
     * The first row with a blank and the first grasp icon bound in type 24. convert sets each only
     * while it is still null, so later rows never replace them.
     */
    private View editGuidView;
    private View remenberGuidView;

    /**
     * Rows shown by answerAdapter. refreshStatusView clears and refills this list in place, and
     * that is how new data reaches the adapter. Assigning a new instance after initView would
     * leave the adapter holding the old list.
     */
    List<TopicDetail.CardVo> answerList = new ArrayList<>();
    /**
     * Created in initView and null before then. The state setters such as setEdit and
     * setShowAnswer return early while it is null.
     */
    BaseQuickAdapter answerAdapter;
    /**
     * Reports keyboard visibility for the host activity. onDestroyView releases it.
     */
    private KeyboardStateObserver mKeyboard;
    /**
     * Measured height of each row, indexed by adapter position, and filled by the layout listeners
     * added in convert. moveToEdit adds up the first index entries to find a row's scroll offset.
     */
    private List<Integer> answerLineHeight = new ArrayList<>(0);

    //当前底部按钮的显示类型
    private int mShowType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:onCreateView");MonitorTime.start(); containerView = inflater.inflate(R.layout.fragment_recite_detail, container, false);
        ButterKnife.bind(this, containerView);
        // These arguments come from newInstance. The TopicDetail is not in the bundle; the next
        // line takes it from the host view by position.
        position = getArguments().getInt("position",0);
        cataType = getArguments().getInt("cataType",1);
        // getmView casts getActView() to ReciteDetailContract.View, so whatever that returns must
        // implement the interface.
        topicDetail = getmView().getTopicDetail(position);
        // Marks the views as bound so lazyLoad can go ahead. isFirstLoad is reset here, so a
        // recreated view builds its content again rather than keeping the old flag.
        mIsPrepared = true;
        isFirstLoad = true;
        //监听键盘
        mKeyboard = KeyboardStateObserver.getKeyboardStateObserver(getActivity());
        // Closing the keyboard by any means also closes the input bar, if it is open, and brings
        // the bottom bar back. This keeps the two from staying hidden together.
        mKeyboard.setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
            }

            @Override
            public void onKeyboardHide() {
                if (inputLayout!=null) {
                    if (inputLayout.getVisibility() == View.VISIBLE) {
                        inputLayout.setVisibility(View.GONE);
                        bottomFuncLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Runs now if the fragment is already visible. Otherwise lazyLoad runs it later, once the
        // fragment becomes visible.
        initView();
        // Text-size changes made elsewhere arrive as a local broadcast. The receiver is
        // unregistered in onDestroy, not in onDestroyView, so it outlives the view while the
        // fragment lives.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_RECITE_VIEW_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return containerView;
    }

    /**
     * When the text-size setting changes, reapplies the stored level to the title, the memory
     * method and the answer rows.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_RECITE_VIEW_CHANGE.equals(intent.getAction())) {
                refreshTextSize();
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // LazyFragment calls this on visibility changes. It does nothing until the view is bound
        // and visible, and initView itself returns at once on every call after its first run.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lazyLoad");MonitorTime.start(); if (!mIsPrepared || !mIsVisible) {
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:lazyLoad");return;
        }
        initView();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:lazyLoad");}

    private void initView() {
        // isFirstLoad is cleared before any work, so calls from both onCreateView and lazyLoad
        // cannot build the list twice.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:initView");MonitorTime.start(); if (!mIsVisible||!isFirstLoad){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:initView");return;
        }
        isFirstLoad = false;

        // Expands the memory image only while the collapsed prompt is showing. For cataType 1 and
        // 9 the memory description returns as well; any open input bar and the keyboard are
        // closed.
        topicDetailLayout.setOnClickListener(v -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$initView$0");MonitorTime.start(); if (showImgTv.getVisibility() == View.VISIBLE) {
            detailImgLayout.setVisibility(View.VISIBLE);
            if (cataType == 1||cataType == 9) {
                topicDescTv.setVisibility(View.VISIBLE);
                topicDescTipTv.setVisibility(View.VISIBLE);
                topicDescLayout.setVisibility(View.VISIBLE);
            } else {
                topicDescTv.setVisibility(View.GONE);
                topicDescTipTv.setVisibility(View.GONE);
                topicDescLayout.setVisibility(View.GONE);
            }
            showImgTv.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            disInpntKeybord();
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:lambda$initView$0");});

        detailImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer for cataType 2 and 1, and for 9 only when getActView() is not
                // null. The image list comes from the host cast to ReciteDetailActivity and the
                // start index is this topic's position. Paging is turned off (noScroll true) for 1
                // and 9 and left on for 2. Navigating with the activity and request code 7001
                // sends the result to that activity.
                if (cataType == 2||cataType == 1||(cataType == 9&&getActView()!=null)){
                    // 打开图片预览界面
                    ARouter.getInstance().build("/APP/PHOTOS_ACT_MAP")
                            .withStringArrayList("imgList", ((ReciteDetailActivity) getActivity()).getImgUrlList())
                            .withInt("currentPosition", position)
                            .withInt("type", 1)
                            .withBoolean("noScroll", cataType!=2?(cataType == 1||cataType == 9):false)
                            .navigation(getActivity(), 7001);
                }
            }
        });
        answerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fresh list on each run of initView. The adapter below wraps this exact instance, which
        // refreshStatusView later refills.
        answerList = new ArrayList<>();
        answerList.clear();
        // Binds one card per row. The answer text is rebuilt from the card's spanned entities on
        // every bind, so a change of state only needs notifyDataSetChanged.
        answerAdapter = new BaseQuickAdapter<TopicDetail.CardVo, BaseViewHolder>(R.layout.item_recite_topic_answer, answerList) {

            @Override
            protected void convert(BaseViewHolder holder, TopicDetail.CardVo bean) {
                TextView answerTv = holder.getView(R.id.answer_content_tv);
                TextView myAnswerTv = holder.getView(R.id.my_answer_content_tv);
                // Entities are parsed from the answer text on the first bind of a card that has
                // none yet, and reused after that.
                if (bean.mSpannedEntityList.isEmpty()) {
                    bean.reSetTagString(bean.getAnswer());
                }
                int textSize = ReciteKV.getTextSize();
                // Renders the card in the state last set by setEdit, setShowBank, setDisBank,
                // setShowAnswer or setEditSomeOne. A relative size span for the stored level is
                // then laid over the whole text.
                SpannableString spannable = bean.reCreateSpannedString();
                refreshAnswerTextSize(textSize, answerTv, spannable);
                //解决spannable 不可点击的 问题
                answerTv.setMovementMethod(LinkMovementMethod.getInstance());
                // Type 24 is the graded view reached after submitting or viewing the answer. Both
                // text views are disabled, the user's own answer appears under the correct one
                // when any filled blank was wrong, and a grasp icon shows the card's know value
                // and toggles it.
                if (mShowType == 24) {
                    answerTv.setEnabled(false);
                    myAnswerTv.setEnabled(false);
                    // isOne stays true unless some blank has a non-empty wrong input; a blank left
                    // empty does not count as wrong here. When there is no wrong input, the
                    // my-answer block is hidden.
                    boolean isOne = true;
                    for (SpannedEntity entity : bean.mSpannedEntityList) {
                        if (entity.isSpan) {
                            if (!entity.isEditAnswerRight() && !TextUtils.isEmpty(entity.editAnswer)) {
                                isOne = false;
                                break;
                            }
                        }
                    }
                    if (isOne) {
                        holder.setGone(R.id.my_answer_content_layout, true);
                    } else {
                        SpannableString spannableMy = bean.reCreateSpannedString(SpannedEntity.SpanState.STATE_MY_ANSWER);
                        refreshAnswerTextSize(textSize, myAnswerTv, spannableMy);
                        //解决spannable 不可点击的 问题
                        myAnswerTv.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.setGone(R.id.my_answer_content_layout, false);
                    }
                    // Counts only blanks (isSpan): spanCount is all blanks, editCount the filled
                    // ones, and rightCount those that isEditAnswerRight accepts.
                    int spanCount = 0;
                    int editCount = 0;
                    int rightCount = 0;
                    for (SpannedEntity entity : bean.mSpannedEntityList) {
                        if (entity.isSpan) {
                            spanCount++;
                            if (!TextUtils.isEmpty(entity.editAnswer)) {
                                editCount++;
                            }
                            if (entity.isEditAnswerRight()) {
                                rightCount++;
                            }
                        }
                    }
                    // Only cards with a keyword get the grasp icon. The first such row bound
                    // becomes the anchor for the remember guide.
                    if (TextUtils.isEmpty(bean.getKeyWord())) {
                        holder.setVisible(R.id.grasp_iv, false);
                    } else {
                        holder.setVisible(R.id.grasp_iv, true);
                        if (remenberGuidView == null) {
                            remenberGuidView = holder.getView(R.id.grasp_iv);
                            remenberGuidIndex = getItemPosition(bean);
                        }
                    }
                    // Grading only sets know when it is still unset (-1) and at least one blank was
                    // filled: all blanks right gives 1, otherwise 0. For example, 3 blanks with 2
                    // filled and 2 right gives 0. Otherwise the value set in case 24 or by a tap is
                    // kept.
                    if (editCount > 0 && bean.getKnow() == -1) {
                        if (rightCount > 0 && rightCount == spanCount)
                            bean.setKnow(1);
                        else bean.setKnow(0);
                    }
                    // A card without a keyword is always counted as remembered here, overriding
                    // the grading above.
                    if (TextUtils.isEmpty(bean.getKeyWord())) {
                        bean.setKnow(1);
                    }
                    if (bean.getKnow() == 1) {
                        holder.setImageResource(R.id.grasp_iv, R.mipmap.ic_recite_bank_remember);
                    } else {
                        holder.setImageResource(R.id.grasp_iv, R.mipmap.ic_recite_bank_not_remember);
                    }
                    // Tapping the row flips know between 1 and 0 and recomputes the aggregate
                    // icon. Any value other than 1, including -1, becomes 1.
                    holder.itemView.setOnClickListener(v -> {
                        if (bean.getKnow() == 1) {
                            bean.setKnow(0);
                            holder.setImageResource(R.id.grasp_iv, R.mipmap.ic_recite_bank_not_remember);
                        } else {
                            bean.setKnow(1);
                            holder.setImageResource(R.id.grasp_iv, R.mipmap.ic_recite_bank_remember);
                        }
                        refreshRemeberState();
                    });
                } else {
                    // Outside type 24 the text views are enabled again, because a recycled holder
                    // may still be disabled from a type 24 bind. The graded extras are hidden.
                    answerTv.setEnabled(true);
                    myAnswerTv.setEnabled(true);
                    holder.setGone(R.id.my_answer_content_layout, true);
                    holder.setGone(R.id.grasp_iv, true);
                }
                // The first row with at least one blank becomes the edit-guide anchor, and its
                // position is stored in editGuidIndex.
                boolean isSpan = false;
                for (SpannedEntity entity : bean.mSpannedEntityList) {
                    if (entity.isSpan) {
                        isSpan = true;
                        break;
                    }
                }
                if (editGuidView == null && isSpan) {
                    editGuidView = holder.itemView;
                    editGuidIndex = getItemPosition(bean);
                }
                // Whenever the row lays out, stores its measured height at its adapter position so
                // moveToEdit can compute scroll offsets. An index past the end of the list is
                // appended rather than set.
                holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (holder != null && holder.itemView != null) {
                            int index = getItemPosition(bean);
                            if (answerLineHeight.size() > index) {
                                answerLineHeight.set(index, holder.itemView.getMeasuredHeight());
                            } else {
                                answerLineHeight.add((Integer) holder.itemView.getMeasuredHeight());
                            }
                        }
                    }
                });
            }
        };
        answerRecycler.setAdapter(answerAdapter);

        // Dismisses the swipe hint. For cataType 3 and 8 the remember guide follows at once,
        // anchored on the first grasp icon.
        guideSlideLayout.setOnClickListener(v -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$initView$1");MonitorTime.start(); guideSlideLayout.setVisibility(View.GONE);
            if (cataType == 3||cataType==8){
                showRemenberGuid();
            }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:lambda$initView$1");});
        // The integer part of the weight sets the star count. The bar only displays and takes no
        // taps.
        topicDescRatingBar.setStar(topicDetail.getWeight().intValue());
        topicDescRatingBar.setClickable(false);

        // The order matters. refreshContentView and initTypeView set panel visibility and the bar
        // type (mShowType) before refreshData fills answerList, so the first binds see the right
        // mode. refreshTextSize then applies the sizes and notifies the adapter.
        refreshContentView(0);
        initTypeView();
        refreshData();
        refreshTextSize();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:initView");}

    /**
     * Only position and cataType go into the bundle. The topicDetail argument is not stored;
     * onCreateView takes the detail from the host view by position.
     */
    public static ReciteDetailFragment newInstance(int position, int cataType, TopicDetail topicDetail) {
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:newInstance");MonitorTime.start(); ReciteDetailFragment fragment = new ReciteDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("cataType", cataType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initTypeView() {
        // Chooses panels and bar type by cataType. For 1 and 9, image and description show with
        // bar type 1. For 2, only the image shows, with no bar, count or status. Any other value
        // collapses the image behind the prompt when a memory URL exists and uses bar type 2.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:initTypeView");MonitorTime.start(); if (showImgTv == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:initTypeView");return;
        }
        if (cataType == 1||cataType == 9){
            showImgTv.setVisibility(View.GONE);
            detailImgLayout.setVisibility(View.VISIBLE);
            topicDescTv.setVisibility(View.VISIBLE);
            topicDescLayout.setVisibility(View.VISIBLE);
            topicDescTipTv.setVisibility(View.VISIBLE);
            bottomFuncLayout.setVisibility(View.VISIBLE);
            refreshFuncBtn(1);
        }else if (cataType == 2){
            bottomFuncLayout.setVisibility(View.GONE);
            showImgTv.setVisibility(View.GONE);
            detailImgLayout.setVisibility(View.VISIBLE);
            topicDescTv.setVisibility(View.GONE);
            topicDescTipTv.setVisibility(View.GONE);
            topicDescLayout.setVisibility(View.GONE);
            numTv.setVisibility(View.GONE);
            statusTv.setVisibility(View.GONE);
        }else{
            if (topicDetail!=null){
                if (TextUtils.isEmpty(topicDetail.getMemoryUrl())){
                    showImgTv.setVisibility(View.GONE);
                }else {
                    showImgTv.setVisibility(View.VISIBLE);
                }
            }else {
                showImgTv.setVisibility(View.GONE);
            }
            detailImgLayout.setVisibility(View.GONE);
            topicDescTv.setVisibility(View.GONE);
            topicDescTipTv.setVisibility(View.GONE);
            topicDescLayout.setVisibility(View.GONE);
            bottomFuncLayout.setVisibility(View.VISIBLE);
            refreshFuncBtn(2);
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:initTypeView");}

    private void refreshContentView(int type) {
        // For cataType 1, 9 and 2 it switches between the detail (type 0) and the answer list
        // (type 1); any other type leaves both hidden. For other cataType values, type is ignored:
        // both panels stay visible and the description is hidden.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:refreshContentView");MonitorTime.start(); if (topicDetailLayout == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshContentView");return;
        }
        topicDetailLayout.setVisibility(View.GONE);
        answerRecycler.setVisibility(View.GONE);
        if (cataType == 1||cataType == 9||cataType == 2){
            switch (type){
                case 0:
                    topicDetailLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    answerRecycler.setVisibility(View.VISIBLE);
                    break;
            }
        }else{
            topicDescTv.setVisibility(View.GONE);
            topicDescTipTv.setVisibility(View.GONE);
            topicDescLayout.setVisibility(View.GONE);
            topicDetailLayout.setVisibility(View.VISIBLE);
            answerRecycler.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshContentView");}

    private void refreshData() {
        // Fills the header, the status and the answer list, loads the memory image and schedules
        // the first-time guide. It needs both the detail and bound views.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:refreshData");MonitorTime.start(); if (topicDetail == null || topicTitleTv == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshData");return;
        }
        // A count above 999 shows as 999+. For example, 1200 gives the 999+ label and 12 gives 12.
        numTv.setText(String.format("已做%s次", topicDetail.getNum() > 999 ? "999+" : topicDetail.getNum()));
        // Passing -1 leaves each card's know value unchanged while answerList and the status label
        // are rebuilt.
        refreshStatusView(-1);
        topicTitleTv.setText(String.format("%s 【%s记忆点】", topicDetail.getContent(), topicDetail.getPointNum()));

        if (!TextUtils.isEmpty(topicDetail.getMemoryUrl())) {
            detailImgIv.setVisibility(View.VISIBLE);
            // SubsamplingScaleImageView decodes from a file path, so Glide downloads the image as
            // a File and the target passes its path on. Both listener callbacks return false, so
            // Glide's own placeholder and error handling still run.
            Glide.with(getActivity()).asFile().load(topicDetail.getMemoryUrl())
                    .placeholder(R.drawable.ic_recite_pic_default).error(R.drawable.ic_recite_pic_default)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    ImageSource imageSource = ImageSource.uri(resource.getAbsolutePath());
                    detailImgIv.setImage(imageSource);
                }
            });
        } else {
            detailImgIv.setVisibility(View.GONE);
        }
        if (cataType == 1||cataType == 9){
            // The guides wait 500 ms, giving the list time to bind the row that showEditGuid needs
            // as its anchor. cataType 1 and 9 get the swipe hint; 3 and 8 get the fill-in guide.
            new Handler().postDelayed(() -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$refreshData$5");MonitorTime.start(); showGuideView5(); MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:lambda$refreshData$5");}, 500);
        }else if (cataType == 3||cataType == 8){
            new Handler().postDelayed(() -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$refreshData$6");MonitorTime.start(); showEditGuid(); MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:lambda$refreshData$6");}, 500);
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshData");}

    private void refreshFuncBtn(int type) {
        // Each call hides every button and the remembered indicator, stores type in mShowType for
        // convert, and then shows only what that type needs. Type 1 leads to 11 and back. Types 2
        // and 23 lead to 24, either through setAnswerDialog or through a complete submit.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:refreshFuncBtn");MonitorTime.start(); if (funcBtnBlue == null|| topicDetail == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshFuncBtn");return;
        }
        funcBtnBlue.setVisibility(View.GONE);
        funcBtnRed.setVisibility(View.GONE);
        funcBtn1.setVisibility(View.GONE);
        funcBtn2.setVisibility(View.GONE);
        funcBtn3.setVisibility(View.GONE);
        funcBtn4.setVisibility(View.GONE);
        remenberStateLayout.setVisibility(View.GONE);
        mShowType = type;
        switch (type){
            case 1:
                funcBtnBlue.setText("查看答案");
                funcBtnBlue.setVisibility(View.VISIBLE);
                // Shows the answer list and moves the bar to type 11.
                funcBtnBlue.setOnClickListener(v -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$2");MonitorTime.start(); refreshContentView(1);
                    refreshFuncBtn(11);
                MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:lambda$refreshFuncBtn$2");});
                break;
            case 2:
                funcBtnRed.setVisibility(View.VISIBLE);
                // In the fill-in layout, viewing the answer goes through the warning dialog,
                // because afterwards the blanks can no longer be filled.
                funcBtnRed.setText("查看答案");
                funcBtnRed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setAnswerDialog(true);
                    }
                });
                break;
            case 23:
                funcBtnRed.setVisibility(View.VISIBLE);
                funcBtnRed.setText("提交答案");
                funcBtnRed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes straight to the graded view only when every keyword card has all
                        // its blanks filled. Otherwise the confirm dialog warns first.
                        if (checkEditAll()) {
                            setShowAnswer();
                            refreshFuncBtn(24);
                        } else {
                            setAnswerDialog(false);
                        }
                    }
                });
                break;
            case 24:
                // Type 24 shows no button. The flag is what isTestSeeAnswer reports. Each card is
                // graded: know is 1 only when the card has blanks and all of them are right, so 2
                // of 3 right, or a card with no blanks, gives 0.
                isTestSeeAnswer = true;
                topicDetailLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                disInpntKeybord();
                for (TopicDetail.CardVo entity : answerList) {
                    int spanCount = 0;
                    int rightCount = 0;
                    for (SpannedEntity entity2 : entity.mSpannedEntityList) {
                        if (entity2.isSpan) {
                            spanCount++;
                            if (entity2.isEditAnswerRight()) {
                                rightCount++;
                            }
                        }
                    }
                    if (spanCount > 0 && spanCount == rightCount)
                        entity.setKnow(1);
                    else entity.setKnow(0);
                }
                // The grading here happens before the rows rebind, so convert finds know already
                // set and keeps it, except for cards without a keyword. The slide hint may appear
                // now that answers are shown.
                refreshRemeberState();
                showGuideView5();
                topicDetail.setSlide(true);
                break;
            case 11:
                // Type 11 is the answer view for cataType 1 and 9. Blue returns to the detail
                // (type 1), and funcBtn4 toggles the key points. isBlank true means the key points
                // are hidden via setDisBank, and the button then offers to show them.
                funcBtnBlue.setText("体系图");
                if (isBlank){
                    funcBtn4.setText("显示重点");
                    setDisBank();
                }else{
                    funcBtn4.setText("隐藏重点");
                    setShowBank();
                }
                funcBtnBlue.setVisibility(View.VISIBLE);
                funcBtn4.setVisibility(View.VISIBLE);
                funcBtnBlue.setOnClickListener(v -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$3");MonitorTime.start(); refreshContentView(0);
                    refreshFuncBtn(1);
                MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:lambda$refreshFuncBtn$3");});
                funcBtn4.setOnClickListener(v -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$4");MonitorTime.start(); if(isBlank){
                isBlank = false;
                funcBtn4.setText("隐藏重点");
                setShowBank();
                }else{
                    isBlank = true;
                    funcBtn4.setText("显示重点");
                    setDisBank();
                }
                MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:lambda$refreshFuncBtn$4");});
                break;
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshFuncBtn");}

    private String handleHtmlString(String answer, TextView answerTv) {
        // In blank mode, each span styled with a background-color is wrapped in a font tag of that
        // same color, so its text takes the highlight color. For example, a span with
        // background-color: #ff0 becomes <font color=#ff0><span ...>...</span></font>.
        // substring(17) drops "background-color:" and trim removes the space; if several colors
        // match, the last one wins. The result is wrapped in <font-size> tags.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:handleHtmlString");MonitorTime.start(); Pattern p = Pattern.compile("<span style=\"(.|\\\\s)*?background-color: (#([0-9a-fA-F]{6}|[0-9a-fA-F]{3}))(.|\\\\s)*?\">(.|\\\\s)*?<\\/span>");
        Matcher m = p.matcher(answer);
        while (m.find()) {
            String span_str = m.group();
            if (isBlank) {//模式为填空模式
                String realcolor = "";
                Pattern colorpt = Pattern.compile("background-color: #([0-9a-fA-F]{6}|[0-9a-fA-F]{3})");
                Matcher colorm = colorpt.matcher(span_str);
                while (colorm.find()) {
                    realcolor = colorm.group();
                    realcolor = realcolor.substring(17).trim();
                }
                if (realcolor.length() > 0) {
                    answer = answer.replace(span_str, "<font color=" + realcolor + ">" + span_str + "</font>");
                }
            }
        }
        answer = String.format("<font-size>%s</font-size>", answer);
        return answer;
    }

    private void refreshStatusView(int status) {
        // A status of 2 marks every card remembered (know 1), 0 or 1 marks every card not
        // remembered (know 0), and -1 keeps the current values.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:refreshStatusView");MonitorTime.start(); if (topicDetail ==null|| topicDetail.getCardVoList() == null||answerList == null||statusTv == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshStatusView");return;
        }
        for (TopicDetail.CardVo cardVo : topicDetail.getCardVoList()) {
            if (status == 2) {
                cardVo.setKnow(1);
            } else if (status == 0||status == 1) {
                cardVo.setKnow(0);
            }
        }
        // Rebuilt in place so the adapter, which holds this same list, sees the new rows. Each
        // card gets its row index and the shared blank click listener.
        answerList.clear();
        if (topicDetail.getCardVoList() != null&&cataType!=2) {
            Drawable drawable = null;
            // The three counters start at -1, so each ends one below its real count, and allSize
            // >= 0 means at least one keyword card. Example: keyword cards with know 1, 1 and 0
            // give allSize 2, knowSize 1 and zeroSize 0. That matches neither, so the label is
            // fuzzy (status 1). A card with know -1 counts only in allSize.
            int allSize = -1;
            int knowSize = -1;
            int zeroSize = -1;
            for (int i = 0; i < topicDetail.getCardVoList().size(); i++) {
                topicDetail.getCardVoList().get(i).updateLineIndex(i);
                topicDetail.getCardVoList().get(i).updateClickLisenter(clickLisenter);
                if (!TextUtils.isEmpty(topicDetail.getCardVoList().get(i).getKeyWord())) {
                    allSize++;
                    if (topicDetail.getCardVoList().get(i).getKnow() == 0)
                        zeroSize++;
                    else if (topicDetail.getCardVoList().get(i).getKnow() != -1)
                        knowSize++;
                }
            }
            answerList.addAll(topicDetail.getCardVoList());
            // Inside this block cataType is never 2, so the label appears for 1 and 9, and only
            // once some keyword card has a know value of 0 or above.
            if ((cataType == 1||cataType == 9||cataType == 2) && allSize >= 0 && (knowSize >= 0 || zeroSize >= 0)) {
                statusTv.setVisibility(View.VISIBLE);
                if (allSize == knowSize) {
                    this.status = 2;
                    statusTv.setText("记住了");
                    statusTv.setTextColor(getContext().getResources().getColor(R.color.theme_color));
                    drawable = getContext().getResources().getDrawable(R.drawable.ic_recite_remember);
                } else if (allSize == zeroSize) {
                    this.status = 0;
                    statusTv.setText("未记住");
                    statusTv.setTextColor(getContext().getResources().getColor(R.color.text_eb6e53));
                    drawable = getContext().getResources().getDrawable(R.drawable.ic_recite_remember_no);
                } else {
                    this.status = 1;
                    statusTv.setText("模糊");
                    statusTv.setTextColor(getContext().getResources().getColor(R.color.text_131936));
                    drawable = getContext().getResources().getDrawable(R.drawable.ic_recite_remember_half);
                }
            } else {
                statusTv.setVisibility(View.GONE);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusTv.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // View-answer types render blanks filled in through setShowBank. Other types start in edit
        // mode with no blank focused.
        if (cataType == 1||cataType == 9||cataType == 2){
            setShowBank();
        }else{
            setEdit();
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshStatusView");}

    /**
     * 按设置的文字大小等级刷新文字
     */
    private void refreshTextSize() {
        // Scales the title through resizeText, the memory method through HtmlFontSizeHandler and
        // the answer rows on their next bind, all from the level stored in ReciteKV.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:refreshTextSize");MonitorTime.start(); if (topicDetail == null || topicTitleTv == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshTextSize");return;
        }
        int size = ReciteKV.getTextSize();
        resizeText(size, topicTitleTv);
        if(!TextUtils.isEmpty(topicDetail.getMemoryMethod())){
            float textSize = topicDescTv.getTextSize();
            // Uses the same 20% step per level as resizeText, applied to the description's current
            // pixel size. For example, level 3 on 30 px gives 30 + 30 * 0.2 * 2 = 42 px.
            float MM = textSize + textSize * 0.2f * (size - 1);
            String memoryMethod = topicDetail.getMemoryMethod();
            memoryMethod = String.format("<font-size>%s</font-size>", memoryMethod);
            CharSequence charSequence = Html.fromHtml(memoryMethod, null, new HtmlFontSizeHandler(MM));
            topicDescTv.setText(charSequence);
        }else{
            topicDescTv.setText("");
        }
        if (answerAdapter != null) {
            answerAdapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshTextSize");}

    public void refreshRemeberState() {
        // Counts only keyword cards. None remembered, some remembered or all remembered picks one
        // of three icons, and with no keyword cards the not-remembered icon shows. Example: 4
        // keyword cards with 3 at know 1 give the partial icon.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:refreshRemeberState");MonitorTime.start(); if (remenberStateLayout == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshRemeberState");return;
        }
        int allCount = 0;
        int rightCount = 0;
        for (TopicDetail.CardVo cardVo : answerList) {
            if (!TextUtils.isEmpty(cardVo.getKeyWord())) {
                allCount++;
                if (cardVo.getKnow() == 1) {
                    rightCount++;
                }
            }
        }
        if (allCount > 0) {
            remenberStateLayout.setVisibility(View.VISIBLE);
            if (rightCount == 0) {
                remenberStateIv.setImageResource(R.mipmap.ic_recite_not_remember);
            } else if (rightCount < allCount) {
                remenberStateIv.setImageResource(R.mipmap.ic_recite_unknow);
            } else {
                remenberStateIv.setImageResource(R.mipmap.ic_recite_remember);
            }
        } else {
            remenberStateLayout.setVisibility(View.VISIBLE);
            remenberStateIv.setImageResource(R.mipmap.ic_recite_not_remember);
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshRemeberState");}


    /**
     * @param size 调整文字大小的等级
     */
    public void resizeText(int size, TextView... textViews) {
        // Level 1 is the base, scaled by 1 + 0.2 * (level - 1): level 0 is 0.8 times and level 3
        // is 1.4 times. A view tagged with a Float base size gets an absolute pixel size. Any
        // other view gets a relative size span over its plain text, which drops spans it already
        // had.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:resizeText");MonitorTime.start(); if (textViews == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:resizeText");return;
        }
        for (TextView textView : textViews) {
            if (textView.getTag() != null && (textView.getTag() instanceof Float)) {
                float defaultSize = (float) textView.getTag();
                float newSize = defaultSize + defaultSize * 0.2f * (size - 1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            } else {
                SpannableString spannableString = new SpannableString(textView.getText().toString());
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan((float) (1 + 0.2 * (size - 1)));
                spannableString.setSpan(relativeSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
            // The line-spacing multiplier follows the level from 0 to 3 and falls back to 1.0 for
            // any other level.
            if (size == 0) {
                textView.setLineSpacing(0, 1.1f);
            } else if (size == 1) {
                textView.setLineSpacing(0, 1.3f);
            } else if (size == 2) {
                textView.setLineSpacing(0, 1.4f);
            } else if (size == 3) {
                textView.setLineSpacing(0, 1.5f);
            } else {
                textView.setLineSpacing(0, 1.0f);
            }
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:resizeText");}

    public void refreshAnswerTextSize(int size, TextView answerTv, SpannableString spannable) {
        // Applies the same level factor to an already rendered answer, with one span covering the
        // whole text. For example, level 2 gives 1.2 times, and the line spacing follows the same
        // table as resizeText.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:refreshAnswerTextSize");MonitorTime.start(); RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan((float) (1 + 0.2 * (size - 1)));
        spannable.setSpan(relativeSizeSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        answerTv.setText(spannable);
        if (size == 0) {
            answerTv.setLineSpacing(0, 1.1f);
        } else if (size == 1) {
            answerTv.setLineSpacing(0, 1.3f);
        } else if (size == 2) {
            answerTv.setLineSpacing(0, 1.4f);
        } else if (size == 3) {
            answerTv.setLineSpacing(0, 1.5f);
        } else {
            answerTv.setLineSpacing(0, 1.0f);
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:refreshAnswerTextSize");}

    /**
     * 是否显示答案
     */
    public void setAnswerDialog(boolean isLook) {
        // isLook picks the view-answer flag; otherwise the submit flag is used. ReciteKV is asked
        // with today's date in yyyyMMdd form, so whether the warning appears can differ from day
        // to day. Skipping the dialog and confirming it both end in setShowAnswer followed by bar
        // type 24.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:setAnswerDialog");MonitorTime.start(); boolean needShowDialog;
        if (isLook) {
            needShowDialog = ReciteKV.isShowReciteAnswerDialog(DateUtil.getDateString(System.currentTimeMillis(), "yyyyMMdd"));
        } else {
            needShowDialog = ReciteKV.isShowReciteInputAnswerDialog(DateUtil.getDateString(System.currentTimeMillis(), "yyyyMMdd"));
        }
        if (needShowDialog) {
            BaseHintDialog dialog = new BaseHintDialog(getContext());
            if (isLook) {
                dialog.setTitle("");
                dialog.setMessage("查看答案后将无法进行填写作答\n是否确定查看答案");
            } else {
                dialog.setTitle("");
                dialog.setMessage("提交答案后将无法进行填写作答\n是否确定提交答案");
            }
            dialog.setNoColor(R.color.text_ee634e);
            dialog.setYesColor(R.color.text_323542);
            // Declining only dismisses the dialog and leaves the bar and the blanks as they were,
            // so filling can go on.
            dialog.setNoOnclickListener("继续填写", new BaseHintDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    setShowAnswer();
                    refreshFuncBtn(24);
                }
            });
            dialog.show();
        } else {
            setShowAnswer();
            refreshFuncBtn(24);
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setAnswerDialog");}

    /**
     * 显示答案状态
     */
    public void setShowAnswer() {
        // Switches every card to answer rendering and rebinds the rows. It returns early until
        // initView has built the adapter.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:setShowAnswer");MonitorTime.start(); if (answerAdapter == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setShowAnswer");return;
        }
        if (answerList != null) {
            for (TopicDetail.CardVo cardVo : answerList) {
                cardVo.updateState(SpannedEntity.SpanState.STATE_SHOW_ANSWER);
            }
        }
        answerAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setShowAnswer");}

    /**
     * 填空模式
     */
    public void setShowBank() {
        // Switches every card to the filled-in rendering used for view-answer types and for
        // showing key points.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:setShowBank");MonitorTime.start(); if (answerAdapter == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setShowBank");return;
        }
        if (answerList != null) {
            for (TopicDetail.CardVo cardVo : answerList) {
                cardVo.updateState(SpannedEntity.SpanState.STATE_SHOW_BANK);
            }
        }
        answerAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setShowBank");}

    /**
     * 去掉填空模式
     */
    public void setDisBank() {
        // Switches every card to the rendering used while key points are hidden.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:setDisBank");MonitorTime.start(); if (answerAdapter == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setDisBank");return;
        }
        if (answerList != null) {
            for (TopicDetail.CardVo cardVo : answerList) {
                cardVo.updateState(SpannedEntity.SpanState.STATE_DIS_BANK);
            }
        }
        answerAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setDisBank");}

    /**
     * 编辑模式
     */
    public void setEdit() {
        // Puts every card in edit mode and passes 0 as the focused-blank hash, where
        // setEditSomeOne passes a blank's hashCode.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:setEdit");MonitorTime.start(); if (answerAdapter == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setEdit");return;
        }
        if (answerList != null) {
            for (TopicDetail.CardVo cardVo : answerList) {
                cardVo.updateState(SpannedEntity.SpanState.STATE_EDIT);
                cardVo.updateNowEditHashCode(0);
            }
        }
        answerAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setEdit");}

    /**
     * 获取输入框的内容
     */
    public void setEditAnswer(String answer, TopicDetail.CardVo curKey) {
        // Writes the input text into the card's current blank through updateEditAnswer. A null
        // card is ignored.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:setEditAnswer");MonitorTime.start(); if (curKey == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setEditAnswer");return;
        }
        curKey.updateEditAnswer(answer);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setEditAnswer");}

    /**
     * 跳转编辑状态
     */
    public void setEditSomeOne(SpannedEntity cur) {
        // Every card gets the same focus hash, so the blank whose hashCode matches cur's renders
        // as focused, whatever row it is in.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:setEditSomeOne");MonitorTime.start(); if (answerAdapter == null || cur == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setEditSomeOne");return;
        }
        if (answerList != null) {
            for (TopicDetail.CardVo cardVo : answerList) {
                cardVo.updateState(SpannedEntity.SpanState.STATE_EDIT);
                cardVo.updateNowEditHashCode(cur.hashCode());
            }
        }
        answerAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setEditSomeOne");}

    /**
     * 主动联弹出键盘
     * @param editContent
     * 设置输入框内容
     */
    public void setEditStr(String editContent) {
        // The cursor goes to the end of the prefilled text: "abc" puts it at 3, and empty or null
        // text puts it at 0. Focus is requested before showSoftInput, which acts on the focused
        // view.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:setEditStr");MonitorTime.start(); if (inputEdit == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setEditStr");return;
        }
        inputEdit.setText(editContent);
        inputEdit.setSelection(TextUtils.isEmpty(editContent) ? 0 : editContent.length());
        inputEdit.requestFocus();
        //主动联弹出键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setEditStr");}

    /**
     * 设置当前需要编辑的内容
     */
    public void setCurEditData(TopicDetail.CardVo key, SpannedEntity cur) {
        // Only stores the pair; setEditSomeOne and setEditStr are what update the rows and the
        // input bar.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:setCurEditData");MonitorTime.start(); edtingCardVo = key;
        edtingSpannedEntity = cur;
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setCurEditData");}


    @OnClick({R2.id.input_tv, R2.id.input_layout})
    public void onViewClicked(View view) {
        // Only the input_tv confirm is handled. A tap on input_layout reaches this listener, which
        // makes that layout clickable, and does nothing more, so it does not fall through to views
        // behind the bar.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:onViewClicked");MonitorTime.start(); if (view.getId() == R.id.input_tv) {
            // Saves the typed text and switches the bar to submit (23). It then looks for the next
            // blank, first later in the same card and then as the first blank of each card that
            // follows.
            setEditAnswer(inputEdit.getText().toString(), edtingCardVo);
            refreshFuncBtn(23);
            int nowCardVoIndex = answerList.indexOf(edtingCardVo);
            SpannedEntity spannedEntity = edtingCardVo.findNext(edtingSpannedEntity);
            if (spannedEntity == null) {
                nowCardVoIndex = answerList.indexOf(edtingCardVo) + 1;
                for (; nowCardVoIndex < answerList.size(); nowCardVoIndex++) {
                    spannedEntity = answerList.get(nowCardVoIndex).findNext(null);
                    if (spannedEntity != null) {
                        break;
                    }
                }
            }
            // If a blank is found, it becomes current, takes focus, fills the input with its saved
            // text, and the list scrolls to its row. If none is found, the input bar closes, the
            // keyboard hides and the bottom bar returns, with nothing left current.
            if (spannedEntity != null) {
                setCurEditData(answerList.get(nowCardVoIndex), spannedEntity);
                setEditSomeOne(spannedEntity);
                setEditStr(edtingSpannedEntity.editAnswer);
                moveToEdit(nowCardVoIndex);
            } else {
                setEditStr(edtingSpannedEntity.editAnswer);
                setCurEditData(null, null);
                answerAdapter.notifyDataSetChanged();
                inputLayout.setVisibility(View.GONE);
                disInpntKeybord();
                bottomFuncLayout.setVisibility(View.VISIBLE);
            }
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:onViewClicked");}

    public void disInpntKeybord() {
        // Hides the soft keyboard through the input field's window token. A missing
        // InputMethodManager is skipped.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:disInpntKeybord");MonitorTime.start(); InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:disInpntKeybord");}

    /**
     * A card calls this when one of its blanks is tapped. key is that card's hashCode, matched
     * against answerList; if several match, the last one wins, and a key that matches nothing is
     * ignored.
     */
    private SpannedClickLisenter clickLisenter = new SpannedClickLisenter() {
        private static final long serialVersionUID = 6126209422720337332L;

        @Override
        public void onClick(int key, SpannedEntity cur) {
            int nowCardVoIndex = -1;
            for (TopicDetail.CardVo cardVo : answerList) {
                if (cardVo.hashCode() == key) {
                    nowCardVoIndex = answerList.indexOf(cardVo);
                }
            }
            if (nowCardVoIndex == -1) return;
            edtingSpannedEntity = cur;
            edtingCardVo = answerList.get(nowCardVoIndex);
            // Opening the input hides the description and the image. Only the prompt is left, and
            // only when a memory URL exists.
            topicDescTv.setVisibility(View.GONE);
            topicDescTipTv.setVisibility(View.GONE);
            topicDescLayout.setVisibility(View.GONE);
            detailImgLayout.setVisibility(View.GONE);
            if (topicDetail!=null) {
                if (TextUtils.isEmpty(topicDetail.getMemoryUrl())) {
                    showImgTv.setVisibility(View.GONE);
                } else {
                    showImgTv.setVisibility(View.VISIBLE);
                }
            }
            setEditSomeOne(cur);
            setEditStr(cur.editAnswer);
            int finalNowCardVoIndex = nowCardVoIndex;
            // Shows the bar and scrolls to the row 100 ms later on the main thread, after the
            // rebind that setEditSomeOne queued.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputLayout.setVisibility(View.VISIBLE);
                    moveToEdit(finalNowCardVoIndex);
                }
            },100);
        }
    };

    /**
     * Looked up from getActView() on the first call and cached after that.
     */
    public ReciteDetailContract.View getmView() {
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:getmView");MonitorTime.start(); if (mView == null) {
            mView = (ReciteDetailContract.View) getActView();
        }
        return mView;
    }

    private ReciteDetailContract.View mView;
    View containerView;
    /**
     * Bound to the main looper, so delayed UI work runs on the UI thread whichever thread posts
     * it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void moveToEdit(int index) {
        // Scrolls to the header heights plus the heights of rows 0 to index - 1. Example: header
        // parts of 100, 200 and 50 px and rows of 80 and 120 px give 550 for index 2.
        // answerLineHeight must hold at least index entries; an index of -1 or 0 scrolls to just
        // below the headers.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:moveToEdit");MonitorTime.start(); if (topicTitleLayout==null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:moveToEdit");return;
        }
        int topicTitleLayoutHeight = topicTitleLayout.getHeight();
        int topicDetailLayoutHeight = topicDetailLayout.getHeight();
        int remenberStateLayoutHeight = remenberStateLayout.getHeight();
        int height = 0;
        for (int i = 0; i < index; i++) {
            height += answerLineHeight.get(i);
        }
        scrollView.scrollTo(0, topicTitleLayoutHeight + topicDetailLayoutHeight + remenberStateLayoutHeight + height);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:moveToEdit");}

    /**
     * Set when bar type 24 is reached and never cleared in this fragment.
     */
    private boolean isTestSeeAnswer = false;

    public boolean isTestSeeAnswer() {
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:isTestSeeAnswer");MonitorTime.start(); return isTestSeeAnswer;
    }

    public void showGuideView5() {
        // Shows the swipe hint at most once per group: cataType 1, 9 and 2 share one first-time
        // flag, and all other values share another. The flag is cleared before the hint shows, so
        // it does not come back even if it is never tapped.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:showGuideView5");MonitorTime.start(); if (guideSlideLayout == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:showGuideView5");return;
        }
        if (cataType == 1||cataType == 9||cataType == 2){
            if (!ReciteKV.getIsFirst("guide_recite_recite_slide")) {
                guideSlideLayout.setVisibility(View.GONE);
                MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:showGuideView5");return;
            }
        }else{
            if (!ReciteKV.getIsFirst("guide_recite_test_slide")) {
                guideSlideLayout.setVisibility(View.GONE);
                MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:showGuideView5");return;
            }
        }
        if (cataType == 1||cataType == 9||cataType == 2){
            ReciteKV.saveIsFirst("guide_recite_recite_slide", false);
            guideSlideTv.setText("左右滑动可以左右翻题");
        }else{
            ReciteKV.saveIsFirst("guide_recite_test_slide", false);
            guideSlideTv.setText("选择记忆程度后\n可以左右翻题");
        }
        guideSlideLayout.setVisibility(View.VISIBLE);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:showGuideView5");}

    private void showEditGuid() {
        // Needs the edit anchor from convert. If the delayed call arrives before any row with a
        // blank is bound, the guide is skipped and its flag stays set for a later call.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:showEditGuid");MonitorTime.start(); if (isDetached()||editGuidView==null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:showEditGuid");return;
        }
        if (ReciteKV.getIsFirst("recite_test_edit_guid")) {
            moveToEdit(editGuidIndex);
            ReciteKV.saveIsFirst("recite_test_edit_guid", false);
            // Scrolls the anchor into view first, then overlays a rounded clip (10 dp padding, 16
            // dp radius) around it with the hint bitmap at the lower right. Tapping either the
            // clip or the hint dismisses it.
            SmartGuide mSmartGuide = SmartGuide.newGuide(this).initBaseColor(0xbb000000)
                    .newLayer("guide_long_click_light")
                    .buildViewRectClip(() -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$showEditGuid$7");MonitorTime.start(); ViewRectClip viewRectClip = ViewRectClip.newClipPos()
                            .setDstView(editGuidView)
                            .setPadding(SmartUtils.dip2px(ContextKeeper.getApplicationContext(), 10))
                            .clipRadius(SmartUtils.dip2px(ContextKeeper.getApplicationContext(), 16));
                    return viewRectClip;})
                    .buildIntroPanel(() -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$showEditGuid$8");MonitorTime.start(); IntroPanel introPanel = IntroPanel.newIntroPanel(ContextKeeper.getApplicationContext())
                            .setIntroBmp(R.mipmap.ic_recite_guid_edit)
                            .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                            .setSize(SmartUtils.dip2px(ContextKeeper.getApplicationContext(), 173), SmartUtils.dip2px(ContextKeeper.getApplicationContext(), 66))
                            .setOffset(SmartUtils.dip2px(ContextKeeper.getApplicationContext(), -330), SmartUtils.dip2px(ContextKeeper.getApplicationContext(), 10));
                    return introPanel;})
                    .setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                        @Override
                        public void clipClicked(SmartGuide guide, GuidView guidView, String layerName) {
                            guidView.dismiss();
                        }

                        @Override
                        public void introClicked(SmartGuide guide, GuidView guidView, String layerName) {
                            guidView.dismiss();
                        }

                        @Override
                        public boolean emptyErrorClicked(SmartGuide guide) {
                            return true;
                        }

                        @Override
                        public void destroyed() {
                            super.destroyed();
                        }
                    });
            mSmartGuide.show();
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:showEditGuid");}

    private void showRemenberGuid() {
        // Same overlay around the first grasp icon. It is reached from the swipe-hint tap for
        // cataType 3 and 8 and skipped while no keyword row has been bound in type 24.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:showRemenberGuid");MonitorTime.start(); if (remenberGuidView==null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:showRemenberGuid");return;
        }
        if (ReciteKV.getIsFirst("recite_test_remenber_guid")) {
            moveToEdit(remenberGuidIndex);
            ReciteKV.saveIsFirst("recite_test_remenber_guid", false);
            SmartGuide mSmartGuide = SmartGuide.newGuide(this).initBaseColor(0xbb000000)
                    .newLayer("guide_long_click_light")
                    .buildViewRectClip(() -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$showRemenberGuid$9");MonitorTime.start(); ViewRectClip viewRectClip = ViewRectClip.newClipPos()
                            .setDstView(remenberGuidView)
                            .setPadding(SmartUtils.dip2px(ContextKeeper.getApplicationContext(), 10))
                            .clipRadius(SmartUtils.dip2px(ContextKeeper.getApplicationContext(), 16));
                    return viewRectClip;})
                    .buildIntroPanel(() -> {LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:lambda$showRemenberGuid$10");MonitorTime.start(); IntroPanel introPanel = IntroPanel.newIntroPanel(ContextKeeper.getApplicationContext())
                            .setIntroBmp(R.mipmap.ic_recite_guid_remenber)
                            .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                            .setSize(SmartUtils.dip2px(ContextKeeper.getApplicationContext(), 300), SmartUtils.dip2px(ContextKeeper.getApplicationContext(), 87))
                            .setOffset(SmartUtils.dip2px(ContextKeeper.getApplicationContext(), 10), SmartUtils.dip2px(ContextKeeper.getApplicationContext(), -60));
                    return introPanel;})
                    .setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                        @Override
                        public void clipClicked(SmartGuide guide, GuidView guidView, String layerName) {
                            guidView.dismiss();
                        }

                        @Override
                        public void introClicked(SmartGuide guide, GuidView guidView, String layerName) {
                            guidView.dismiss();
                        }

                        @Override
                        public boolean emptyErrorClicked(SmartGuide guide) {
                            return true;
                        }

                        @Override
                        public void destroyed() {
                            super.destroyed();
                        }
                    });
            mSmartGuide.show();
        }
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:showRemenberGuid");}

    public boolean disInput() {
        // Closes an open input bar and leaves every blank unfocused through setEdit, then returns
        // true. Returns false when nothing was open, so the caller can handle the event another
        // way.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:disInput");MonitorTime.start(); if (inputLayout != null && inputLayout.getVisibility() == View.VISIBLE) {
            inputLayout.setVisibility(View.GONE);
            disInpntKeybord();
            bottomFuncLayout.setVisibility(View.VISIBLE);
            setEdit();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:onCreate");MonitorTime.start(); super.onCreate(savedInstanceState);
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:onCreate");}

    @Override
    public void onDestroyView() {
        // The keyboard observer was built from the activity, so it is released together with this
        // view.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:onDestroyView");MonitorTime.start(); if (mKeyboard != null) {
            mKeyboard.unRegistVisibleListener();
            mKeyboard.unRegist();
        }
        super.onDestroyView();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:onDestroyView");}

    @Override
    public void onDestroy() {
        // The receiver is set to null after unregistering, so a second call does not unregister it
        // again.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:onDestroy");MonitorTime.start(); if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:onDestroy");}

    public boolean checkEditAll() {
        // True only when every blank of every keyword card has input; cards without a keyword are
        // skipped, and an empty list gives true. The break leaves only the inner loop, but once
        // flag is false it stays false.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:checkEditAll");MonitorTime.start(); boolean flag = true;
        for (TopicDetail.CardVo entity : answerList) {
            if (!TextUtils.isEmpty(entity.getKeyWord())) {
                for (SpannedEntity entity2 : entity.mSpannedEntityList) {
                    if (entity2.isSpan) {
                        if (TextUtils.isEmpty(entity2.editAnswer)) {
                            flag = false;
                            break;
                        }
                    }
                }
            }
        }
        return flag;
    }

    public TopicDetail getTopicDetail() {
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:getTopicDetail");MonitorTime.start(); return topicDetail;
    }

    public void setTopicDetail(TopicDetail topicDetail) {
        // Ignored until the views are bound. The count label updates here only after initView has
        // run; before that, refreshData sets it from this new detail.
        LogSaveManager.getInstance().record(4,"/ReciteDetailFragment","method:setTopicDetail");MonitorTime.start(); if (numTv == null){
            MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setTopicDetail");return;
        }
        this.topicDetail = topicDetail;
        if (!isFirstLoad)
        numTv.setText(String.format("已做%s次", topicDetail.getNum() > 999 ? "999+" : topicDetail.getNum()));
        MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment","method:setTopicDetail");}
}
