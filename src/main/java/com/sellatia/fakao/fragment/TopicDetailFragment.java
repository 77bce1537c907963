/*
 * Displays one question of a practice session kept by the hosting PracticeActivity, to which the
 * host is cast throughout. It shows the question text with the user's highlighted runs, its
 * lettered options or a true/false pair, a note flag and a next, save or submit button.
 * onCreateView picks the question by its index argument and loads or creates its LocalDrawTopic
 * answer record and per-character highlight array from the activity. It then inflates one row per
 * option, registers a local broadcast receiver and renders everything through initNightMode. Each
 * user action edits localDrawTopic or underlineMark in place, re-renders, and hands the state back
 * through saveAnswer or setTopicMark.
 */
package com.sellatia.fakao.fragment;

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
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.RTEditorMovementMethod;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.widget.selecttextview.SelectableTextHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TopicDetailFragment extends BaseFragment {
    public static final String TAG = "TopicDetailFragment";
    private TextView topicTitle;
    private Topic topic;
    private ImageView answer;
    private ImageView note;
    private TextView time;
    /**
     * Answer record for this question: answer string, note flag and per-option exclusion flags,
     * looked up by topic id in the activity's map and written back through saveAnswer.
     */
    private LocalDrawTopic localDrawTopic;
    private TextView topicType;
    private TextView next;
    /**
     * layoutArray, itemArray and label are parallel per-option arrays (row, option text, letter
     * badge). addAnswerView allocates them and updateItemView indexes all three with the same
     * position.
     */
    private RelativeLayout[] layoutArray;
    private TextView[] itemArray;
    private TextView[] label;
    private LinearLayout answerContainer;
    /**
     * Option texts, one per line of the question's item string. They stay null when the topic has
     * no item string, and then no option rows are built or styled.
     */
    private String[] item;
    /**
     * Option letters by position. Together with the 26-slot answerFlag this caps options at 26, so
     * every option loop stops at the smaller of item.length and 26.
     */
    private String[] answerString = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Per-option selection state. It is rebuilt from the stored answer on each updateItemView and
     * read back to rebuild that answer after a tap or long press.
     */
    private boolean[] answerFlag = new boolean[26];
    private View noLayout;
    private View yesLayout;
    private TextView yesTv,noTv;
    private View topLayout;
    private View yesNoView;
    /**
     * Zero-based position of this question in the activity's topic list, taken from the topicNum
     * argument.
     */
    private int curNum;
    private Call<BaseResponse> addCollection;
    private TextView guideContentTargetView;
    private Call<BaseResponse> deleteCollection;
    private View root;
    List<Topic> topicList;
    /**
     * One entry per character of the raw title string, 1 for highlighted and 0 for not, stored per
     * topic id in the activity.
     */
    int[] underlineMark;
    /**
     * Listens for the view-mode change broadcast and re-renders the page with the activity's
     * current records. It is registered in onCreateView and removed in onDestroy.
     */
    private BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the answer record and marks from the activity, then falls back to a fresh
            // record or an all-zero mark array exactly as onCreateView does, so the render below
            // never sees nulls.
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                if (getActivity() != null && topic != null) {
                    if (getActivity() instanceof PracticeActivity) {
                        localDrawTopic = ((PracticeActivity) getActivity()).getLocalDrawTopicMap().get(topic.getId());
                        underlineMark = ((PracticeActivity) getActivity()).getTopicMark(topic.getId());
                    }
                }
                if (localDrawTopic == null){
                    localDrawTopic = ((PracticeActivity)getActivity()).createLocalDrawTopic();
                    localDrawTopic.setTopicNum(curNum+1);
                    localDrawTopic.setTopicId(topic.getId());
                }
                if (underlineMark == null){
                    underlineMark = new int[topic.getTitle().length()];
                }
                initNightMode();
            }
        }
    };

    /**
     * Re-applies every size- and theme-dependent part of the page. refreshContentMark runs last so
     * that its spanned title replaces any earlier text.
     */
    private void initNightMode() {
        resizeText(topicTitle);
        updateItemView();
        updateImage();
        refreshContentMark();
    }

    /**
     * @param topicNum 题目号
     * @return 题目详情页面
     */
    public static TopicDetailFragment newInstance(int topicNum) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        Bundle args = new Bundle();
        // onCreateView reads this value back as a zero-based index into the topic list. For
        // example, 0 shows the first question, and a record created for it gets topic number 1.
        args.putInt("topicNum", topicNum);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns underlineMark into half-open [start, end) runs of 1s. It then rebuilds the title from
     * its HTML, with a background-colour span and a click span over each run.
     */
    private void refreshContentMark() {
        topicTitle.setMovementMethod(RTEditorMovementMethod.getInstance());
        // A null or empty array, which comes from an empty title, leaves the current text
        // untouched. An all-zero array still reaches setText and clears every highlight.
        if (underlineMark == null || underlineMark.length == 0){
            return;
        }
        List<int[]> mark = new ArrayList<>();
        // end is true while outside a run. Example: for [0,1,1,0,1], index 1 opens a run and index
        // 3 closes it as [1,3). Index 4 opens another run, which the last-index check closes as
        // [4,5).
        boolean end = true;
        for (int i = 0 ; i < underlineMark.length ; i++){
            if(end && underlineMark[i] == 1){
                int[] startAndEnd = new int[2];
                startAndEnd[0] = i;
                mark.add(startAndEnd);
                end = false;
            }else if(!end && underlineMark[i] == 0){
                mark.get(mark.size()-1)[1] = i;
                end = true;
            }
            // Closes a run still open at the last index, including one opened at that same index,
            // so a trailing 1 at position n-1 yields [n-1, n).
            if(!end && i == underlineMark.length-1){
                mark.get(mark.size()-1)[1] = i + 1;
                end = true;
            }
        }
        // The mark array was sized from the raw title, which may contain HTML markup, while the
        // spans apply to the rendered text. Both ends are therefore clamped to the rendered
        // length, and a run lying wholly past the end becomes an empty range.
        SpannableString msp = new SpannableString(Html.fromHtml(topic.getTitle()));
        for(int i = 0 ; i < mark.size() ; i++){
            int start = Math.min(mark.get(i)[0],msp.length());
            int end2 = Math.min(mark.get(i)[1],msp.length());
            // The highlight colour follows the night-mode preference, which is why initNightMode
            // runs this method again on a mode change.
            if (SharedPreferencesUtil.isNightMode(getContext())){
                msp.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(),R.color.bg_green_night)),
                        start,
                        end2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                msp.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(),R.color.bg_green)),
                        start,
                        end2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Copy of the loop index captured by the click span, which looks up its run in the
            // mark list built in this call.
            int finalI = i;
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    MyLog.d("mark","点击" + mark.get(finalI)[0] +"  "+ mark.get(finalI)[1]);
                    // Clears only the tapped run's indices. For example, run [4,5) resets index 4
                    // alone. The array is then stored in the activity and every span is rebuilt.
                    for (int j = 0 ; j < underlineMark.length ; j++){
                        if (j >= mark.get(finalI)[0] && j < mark.get(finalI)[1]){
                            underlineMark[j] = 0;
                        }
                    }
                    if (getActivity() instanceof PracticeActivity) {
                        ((PracticeActivity) getActivity()).setTopicMark(topic.getId(), underlineMark);
                    }
                    refreshContentMark();
                }

                // Stops the click span from drawing the default link underline, so a run shows
                // only its background colour.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        topicTitle.setText(msp);
    }

    /**
     * 设置题干的字体大小以及行间距
     * @param topicTitle 题干
     */
    private void resizeText(TextView topicTitle) {
        // Font size grows by 20% of the 16dp base per step away from preference value 1. With a
        // 48px base, value 0 gives 38.4px, 1 gives 48px and 3 gives 67.2px.
        int textSize = SharedPreferencesUtil.getTextSize(getContext());
        int defaultSize = ConvertUtils.dp2px(16F);
        topicTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize + 0.2f * (defaultSize*(textSize - 1)));
        // The line-spacing multiplier for preference values 0 to 3 is 1.1, 1.3, 1.4 and 1.5; any
        // other value falls back to 1.
        topicTitle.setLineSpacing(0, textSize == 0 ? 1.1f : textSize == 1 ? 1.3f : textSize == 2 ? 1.4f : textSize == 3 ? 1.5f : 1f);
    }

    /**
     * 添加答案的view
     */
    public void addAnswerView() {
        // True/false questions (type 4) use the fixed yes/no pair from the layout instead of
        // inflated option rows.
        if (topic.getType() == 4) {
            updateItemView();
        } else {
            if (item != null && item.length > 0) {
                yesNoView.setVisibility(View.GONE);
                next.setVisibility(View.VISIBLE);
                // The arrays are sized to every option, but only the first 26 get rows. Later
                // slots stay null, and updateItemView never reaches them because of the same cap.
                layoutArray = new RelativeLayout[item.length];
                itemArray = new TextView[item.length];
                label = new TextView[item.length];
                for (int index = 0; index < (item.length < 26 ? item.length : 26); index++) {
                    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_item_layout, answerContainer, false);
                    layoutArray[index] = (RelativeLayout) itemView;
                    itemArray[index] = itemView.findViewById(R.id.topic_item);
                    label[index] = itemView.findViewById(R.id.label);
                    // Keeps the label's inflated text size as its tag before updateItemView
                    // resizes the label.
                    label[index].setTag(label[index].getTextSize());
                    answerContainer.addView(itemView);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_detail_fragment, container, false);
        answer = view.findViewById(R.id.answer);
        time = view.findViewById(R.id.time);
        note = view.findViewById(R.id.note);
        topicType = view.findViewById(R.id.topic_type);
        topicTitle = view.findViewById(R.id.topic_title);
        guideContentTargetView= view.findViewById(R.id.guide_content_target_view);
        answerContainer = view.findViewById(R.id.answer_container);
        topLayout = view.findViewById(R.id.top_layout);
        next = view.findViewById(R.id.next);
        yesNoView = view.findViewById(R.id.yes_no_view);
        yesLayout = view.findViewById(R.id.yes_layout);
        noLayout = view.findViewById(R.id.no_layout);
        yesTv = view.findViewById(R.id.yes_tv);
        noTv = view.findViewById(R.id.no_tv);
        root = view.findViewById(R.id.root);
        // Without arguments curNum stays 0, so the first question is shown.
        if (getArguments() != null) {
            curNum = getArguments().getInt("topicNum", 0);
        }
        // These casts throw unless the host is a PracticeActivity whose topic list already holds
        // index curNum.
        topicList=((PracticeActivity) getActivity()).getTopicList();
        topic = topicList.get(curNum);
        // The answer map may be null. In that case, or when this topic has no entry, a new record
        // is created below with topic number curNum + 1 and this topic's id.
        if (((PracticeActivity) getActivity()).getLocalDrawTopicMap() != null){
            localDrawTopic = ((PracticeActivity) getActivity()).getLocalDrawTopicMap().get(topic.getId());
        }
        // App type 2 adds the topic's law string after the type name, joined by " · ".
        if (Config.getCurrentAppType() == 2) {
            topicType.setText(String.format("%s · %s", TopicPropertiesUtil.topicTypeToString(topic.getType()), topic.getIsLawString()));
        } else {
            topicType.setText(TopicPropertiesUtil.topicTypeToString(topic.getType()));
        }
        // This is the raw title for now. When the mark array is non-empty, initNightMode replaces
        // it with the HTML-rendered, highlighted version.
        topicTitle.setText(topic.getTitle());
        // A copy of the title in the view that the first guide layer clips to.
        guideContentTargetView.setText(topic.getTitle());
        if (localDrawTopic == null){
            localDrawTopic = ((PracticeActivity)getActivity()).createLocalDrawTopic();
            localDrawTopic.setTopicNum(curNum+1);
            localDrawTopic.setTopicId(topic.getId());
        }
        String topicNum = String.valueOf(topic.getTopicNumber());
        if (topicNum.startsWith("1")) {
            topicNum.substring(1);
        } else if (topicNum.startsWith("2")) {
            topicNum.substring(1);
        }
        // Options are separated by newlines. Without an item string, item stays null and no rows
        // are built.
        if (topic.getItem() != null) {
            item = topic.getItem().split("\n");
        }
        // The rows must exist before initNightMode calls updateItemView, which indexes the row
        // arrays.
        this.addAnswerView();
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PracticeActivity) getActivity()).showAnswerFragment();
            }
        });
        note = view.findViewById(R.id.note);
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note flag alternates between 2 and 1. Any other starting value, such as an
                // unset 0, becomes 2 on the first tap, and updateImage shows dn_flag_p for 2.
                if (localDrawTopic.getNote() == 2) {
                    localDrawTopic.setNote(1);
                } else {
                    localDrawTopic.setNote(2);
                }
                updateImage();
                ((PracticeActivity) getActivity()).saveAnswer(topic.getId(), localDrawTopic);
            }
        });
        // On the last question the button either saves and closes or submits. Saving applies only
        // to mock, small-course and card-word sessions whose exam id is 0 or below; every other
        // case submits through postTopic.
        if (curNum == topicList.size() - 1) {
            if (((PracticeActivity) getActivity()).getExamId() <= 0 &&(((PracticeActivity) getActivity()).getType() == PracticeActivity.typeMock ||
                    ((PracticeActivity) getActivity()).getType() == PracticeActivity.typeSmallCourse ||
                    ((PracticeActivity) getActivity()).getType() == PracticeActivity.typeCardWord)) {
                next.setText("保存");
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PracticeActivity) getActivity()).setSaveCacheNfinish();
                    }
                });
            } else {
                next.setText("交卷");
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PracticeActivity) getActivity()).postTopic(false,0);
                    }
                });
            }
        } else {
            // Every question except the last advances to the next index.
            next.setText("下一题");
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PracticeActivity) getActivity()).showNextPage(curNum+1);
                }
            });
        }
        // The receiver stays registered from view creation until onDestroy unregisters it.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,intentFilter);

        // Takes the activity's stored mark array for this topic, or else a fresh all-zero array
        // sized to the raw title length.
        if ((underlineMark = ((PracticeActivity) getActivity()).getTopicMark(topic.getId())) == null) {
            underlineMark = new int[topic.getTitle().length()];
        }
        SelectableTextHelper selectableTextHelper = new SelectableTextHelper.Builder(topicTitle)
                .setSelectedColor(getResources().getColor(R.color.dn_sel_text_color))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.dn_sel_cursor_color))
                .build();
        // A selection [start, end) sets those indices to 1; selecting 2 to 5 marks indices 2, 3
        // and 4. Overlapping or adjacent selections merge into one run, because runs are
        // recomputed from the whole array.
        selectableTextHelper.setSelectListener((content, start, end) -> {
            for (int i = 0 ; i < underlineMark.length ; i++){
                if (i >= start && i < end){
                    underlineMark[i] = 1;
                }
            }
            if (getActivity() instanceof PracticeActivity){
                ((PracticeActivity)getActivity()).setTopicMark(topic.getId(),underlineMark);
            }
            refreshContentMark();
        });
        // This first full render happens only after the record, options, rows and marks are all
        // loaded.
        initNightMode();
        return view;
    }


    @Override
    public void onDestroy() {
        // Cancels any pending collection requests before the receiver is removed and the fragment
        // goes away.
        if (addCollection != null) {
            addCollection.cancel();
        }
        if (deleteCollection != null) {
            deleteCollection.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Current highlight of the true/false pair. updateItemView sets them from the stored answer or
     * a tap and styles both buttons from them.
     */
    boolean selYes = false;
    boolean selNo = false;

    /**
     * Shows the long-press highlight guide at most once. The flag is cleared before showing, so an
     * interrupted guide is not repeated. Any tap on the overlay moves on to showGuideView2.
     */
    public void showGuideView() {
        if (getActivity() == null) {
            return;
        }
        if (!AppKv.getIsFirst("guide_long_click_light_text")) {
            return;
        }
        AppKv.saveIsFirst("guide_long_click_light_text", false);
        SmartGuide.newGuide(this)
                .initBaseColor(0xBB000000)
                .newLayer("guide_long_click_light")
                .buildViewRectClip(() -> ViewRectClip.newClipPos()
                        .setDstView(R.id.guide_content_target_view)
                        .setPadding(SmartUtils.dip2px(getContext(), 5f))
                        .clipRadius(SmartUtils.dip2px(getContext(), 8f)))
                .buildIntroPanel(() -> IntroPanel.newIntroPanel(getContext())
                        .setIntroBmp(R.drawable.ic_guide_long_click_light)
                        .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                        .setSize(SmartUtils.dip2px(getContext(), 257f), SmartUtils.dip2px(getContext(), 129f))
                        .setOffset(SmartUtils.dip2px(getContext(), -300f), SmartUtils.dip2px(getContext(), -30f))
                )
                .setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                    @Override
                    public boolean emptyErrorClicked(SmartGuide smartGuide) {
                        // A tap outside the clip area also moves on to the second guide, without
                        // dismissing this layer first.
                        showGuideView2();
                        return true;
                    }

                    @Override
                    public void clipClicked(SmartGuide smartGuide, GuidView guidView, String s) {
                        guidView.dismiss();
                        showGuideView2();
                    }

                    @Override
                    public void introClicked(SmartGuide smartGuide, GuidView guidView, String s) {
                        guidView.dismiss();
                        showGuideView2();
                    }
                })
                .show();
    }

    public void showGuideView2() {
        if (getActivity() == null) {
            return;
        }
        // Returns early only when this guide was already seen and the topic type is above 3. In
        // every other case it records the guide as seen and shows it.
        if (!AppKv.getIsFirst("guide_long_remove_selection") && topic.getType() > 3) {
            return;
        }
        AppKv.saveIsFirst("guide_long_remove_selection", false);
        SmartGuide.newGuide(this)
                .initBaseColor(0xBB000000)
                .newLayer("guide_long_click_light")
                .buildViewRectClip(() -> ViewRectClip.newClipPos()
                        .setDstView(R.id.guide_content_target_view_2)
                        .setPadding(SmartUtils.dip2px(getContext(), 5f))
                        .clipRadius(SmartUtils.dip2px(getContext(), 8f)))
                .buildIntroPanel(() -> IntroPanel.newIntroPanel(getContext())
                        .setIntroBmp(R.drawable.ic_guide_long_remove_selection)
                        .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                        .setSize(SmartUtils.dip2px(getContext(), 224f), SmartUtils.dip2px(getContext(), 129f))
                        .setOffset(SmartUtils.dip2px(getContext(), -300f), SmartUtils.dip2px(getContext(), -30f))
                )
                .setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                    // Tapping the clip or the intro only dismisses the overlay; no further guide
                    // follows.
                    @Override
                    public void clipClicked(SmartGuide smartGuide, GuidView guidView, String s) {
                        guidView.dismiss();
                    }

                    @Override
                    public void introClicked(SmartGuide smartGuide, GuidView guidView, String s) {
                        guidView.dismiss();
                    }

                    @Override
                    public boolean emptyErrorClicked(SmartGuide smartGuide) {
                        return true;
                    }
                })
                .show();
    }

    /**
     * Reads localDrawTopic, so it can only run once the record exists, which onCreateView and the
     * receiver both ensure.
     */
    public void updateImage() {
        if (localDrawTopic.getNote() == 2) {
            note.setImageResource(R.drawable.dn_flag_p);
        } else {
            note.setImageResource(R.drawable.dn_flag_n);
        }
    }

    /**
     * Restyles every option from localDrawTopic and rebinds its handlers. Every change re-enters
     * this method, so the stored answer alone decides what is shown as selected.
     */
    public void updateItemView() {
        if (topic.getType() == 4) {
            // A stored "正确" selects yes, and any other non-empty answer selects no. A null or
            // empty answer leaves selYes and selNo as they were.
            if (localDrawTopic != null && !TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                if (localDrawTopic.getAnswer().equals("正确")) {
                    selYes = true;
                    selNo = false;
                } else {
                    selYes = false;
                    selNo = true;
                }
            }
            yesNoView.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            // The listeners are replaced on every call. A tap stores the answer text and
            // re-renders, which saves it, then advances a page when auto-paging is on.
            yesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selYes = true;
                    selNo = false;
                    localDrawTopic.setAnswer("正确");
                    updateItemView();
                    if(getActivity() instanceof PracticeActivity){
                        if (SharedPreferencesUtil.isAutoPage(getActivity())){
                            ((PracticeActivity) getActivity()).showNextPage(curNum + 1);
                        }
                    }
                }
            });

            noLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selYes = false;
                    selNo = true;
                    localDrawTopic.setAnswer("错误");
                    updateItemView();
                    if(getActivity() instanceof PracticeActivity){
                        if (SharedPreferencesUtil.isAutoPage(getActivity())){
                            ((PracticeActivity) getActivity()).showNextPage(curNum + 1);
                        }
                    }
                }
            });


            // Selected buttons get the blue background, icon and text colour, while unselected
            // ones get the white and grey set.
            if (selYes) {
                yesLayout.setBackground(getResources().getDrawable(R.drawable.shape_round22_blue_n2e));
                Drawable icon = ContextCompat.getDrawable(getContext(),R.drawable.dn_icon_yes_s);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                yesTv.setCompoundDrawables(icon,null,null,null);
                yesTv.setTextColor(ContextCompat.getColor(getContext(),R.color.dn_bluef6_bluec9));
            } else {
                yesLayout.setBackground(getResources().getDrawable(R.drawable.shape_round22_white_n2e));
                Drawable icon = ContextCompat.getDrawable(getContext(),R.drawable.dn_icon_yes_n);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                yesTv.setCompoundDrawables(icon,null,null,null);
                yesTv.setTextColor(ContextCompat.getColor(getContext(),R.color.dn_gray666_d60));
            }

            if (selNo) {
                noLayout.setBackground(getResources().getDrawable(R.drawable.shape_round22_blue_n2e));
                Drawable icon = ContextCompat.getDrawable(getContext(),R.drawable.dn_icon_no_s);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                noTv.setCompoundDrawables(icon,null,null,null);
                noTv.setTextColor(ContextCompat.getColor(getContext(),R.color.dn_bluef6_bluec9));
            } else {
                noLayout.setBackground(getResources().getDrawable(R.drawable.shape_round22_white_n2e));
                Drawable icon = ContextCompat.getDrawable(getContext(),R.drawable.dn_icon_no_n);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                noTv.setCompoundDrawables(icon,null,null,null);
                noTv.setTextColor(ContextCompat.getColor(getContext(),R.color.dn_gray666_d60));
            }
            ((PracticeActivity) getActivity()).saveAnswer(topic.getId(), localDrawTopic);
        }
        // For true/false questions, any options that do exist are still skipped by the type check
        // below.
        if (item == null || item.length == 0) {
            return;
        }

        if (topic.getType() != 4){
            for (int index = 0; index < (item.length < 26 ? item.length : 26); index++) {
                for (String answer : answerString) {
                    // Strips a leading letter followed by an ASCII or full-width dot, so "B.text"
                    // becomes "text". item is overwritten in place, so later renders run this test
                    // against the already-stripped text.
                    if (item[index].trim().startsWith(answer + ".") || item[index].trim().startsWith(answer + "．")) {
                        item[index] = item[index].substring(2);
                        break;
                    }
                }
                // Exclusion takes priority over selection: an excluded option is greyed out and
                // its flag cleared even if the stored answer names it.
                if (localDrawTopic.getAnswerExcludeFlag()[index]) {
                    // Type 1 uses round letter badges and every other type uses square ones.
                    if (topic.getType() == 1) {
                        label[index].setBackgroundResource(R.drawable.ic_single_sel_num_remove_bg);
                    } else {
                        label[index].setBackgroundResource(R.drawable.ic_multi_sel_num_remove_bg);
                    }
                    layoutArray[index].setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
                    itemArray[index].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
                    label[index].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
                    answerFlag[index] = false;
                } else if (localDrawTopic.getAnswer() != null && localDrawTopic.getAnswer().contains(answerString[index])) {
                    if (topic.getType() == 1) {
                        label[index].setBackgroundResource(R.drawable.dn_circle24_bluef6_bluec9);
                    } else {
                        label[index].setBackgroundResource(R.drawable.dn_cub_bluef6_bluec9);
                    }
                    layoutArray[index].setBackgroundResource(R.drawable.dn_shape_round5_bluebf5_d2e);
                    itemArray[index].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                    label[index].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                    answerFlag[index] = true;
                } else {
                    if (topic.getType() == 1) {
                        label[index].setBackgroundResource(R.drawable.dn_circle24_dark333_d80);
                    } else {
                        label[index].setBackgroundResource(R.drawable.dn_cub_dark333_d80);
                    }
                    layoutArray[index].setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
                    itemArray[index].setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    label[index].setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    answerFlag[index] = false;
                }
                label[index].setText(answerString[index]);
                itemArray[index].setText(item[index]);
                TopicPropertiesUtil.resizeText(getActivity(), label[index], itemArray[index]);
                ViewGroup.LayoutParams layoutParams = label[index].getLayoutParams();
                // The badge is a square 1.4 times the resized text size, so 40px text gives a 56px
                // badge.
                layoutParams.width = (int) (label[index].getTextSize() * 1.4);
                layoutParams.height = (int) (label[index].getTextSize() * 1.4);
                label[index].setLayoutParams(layoutParams);
                layoutArray[index].setFocusable(true);
                layoutArray[index].setClickable(true);
                // The position tag lets the listeners below find their row; both listeners are
                // replaced on every render.
                layoutArray[index].setTag(index);
                // A long press toggles the exclusion, drops the option from the selection, and
                // rebuilds the answer as letters joined by commas in position order; flags on 0
                // and 2 give "A,C". Returning true consumes the press, so the click listener does
                // not also fire.
                layoutArray[index].setOnLongClickListener(view -> {
                    int pos = (int) view.getTag();
                    answerFlag[pos] = false;
                    localDrawTopic.getAnswerExcludeFlag()[pos] = !localDrawTopic.getAnswerExcludeFlag()[pos];
                    localDrawTopic.setAnswer("");
                    for (int i = 0; i < (item.length < 26 ? item.length : 26); i++) {
                        if (answerFlag[i]) {
                            if (TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                                localDrawTopic.setAnswer(answerString[i]);
                            } else {
                                localDrawTopic.setAnswer(localDrawTopic.getAnswer() + "," + answerString[i]);
                            }
                        }
                    }
                    updateItemView();
                    if (getActivity() instanceof PracticeActivity) {
                        ((PracticeActivity) getActivity()).saveAnswer(topic.getId(), localDrawTopic);
                    }
                    return true;
                });
                layoutArray[index].setOnClickListener(view -> {
                    int pos = (int) view.getTag();
                    // Excluded options ignore taps until a long press clears the exclusion.
                    if (localDrawTopic.getAnswerExcludeFlag()[pos]) {
                        return;
                    }
                    // Types other than 1 toggle this option and rebuild the comma list from all
                    // flags. Type 1 replaces the answer with this single letter and may
                    // auto-advance. Both paths then save the record.
                    if (topic.getType() != 1) {
                        String answer1 = answerString[pos];
                        answerFlag[pos] = !answerFlag[pos];
                        localDrawTopic.setAnswer("");
                        for (int i = 0; i < (item.length < 26 ? item.length : 26); i++) {
                            if (answerFlag[i]) {
                                if (TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                                    localDrawTopic.setAnswer(answerString[i]);
                                } else {
                                    localDrawTopic.setAnswer(localDrawTopic.getAnswer() + "," + answerString[i]);
                                }
                            }
                        }
                        updateItemView();
                    } else {
                        localDrawTopic.setAnswer(answerString[pos]);
                        updateItemView();
                        if (SharedPreferencesUtil.isAutoPage(getActivity())) {
                            ((PracticeActivity) getActivity()).showNextPage(curNum + 1);
                        }
                    }
                    ((PracticeActivity) getActivity()).saveAnswer(topic.getId(), localDrawTopic);
                });
            }
        }
    }

    /**
     * time is null until onCreateView binds it, so earlier calls do nothing.
     */
    public void updateTimeView(String timeString) {
        if (time != null) {
            time.setText(timeString);
        }
    }
}
