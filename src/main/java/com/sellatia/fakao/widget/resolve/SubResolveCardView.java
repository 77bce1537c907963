/*
 * Builds one section of a subjective question's result view as stacked cards inside a vertical
 * LinearLayout. setData clears all children, picks the question at the given index from the
 * Subjective and dispatches on the type code to one builder. Each builder inflates
 * layout_sub_resolve_card_test cards, revealing only the parts it needs, and the scoring sections
 * nest conclusion rows and keyword chips inside them. When the question's reading result JSON
 * reports code 0, the first answer's rows come from its parsed "detail" or "lawDetail" arrays with
 * right or wrong marks; otherwise rows come from the answer's own keys, laws or points in neutral
 * colours. Expand and collapse live in click listeners that flip visibility and arrow drawables,
 * with long text cut after layout by collsString.
 */
package com.sellatia.fakao.widget.resolve;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.OfficialAnswerActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CusTextView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no view state of its own beyond the three fields below; every call to setData throws away
 * the previous children and rebuilds them, so one instance can be reused for another question or
 * another section type.
 */
public class SubResolveCardView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept so the builders can reach paper-level data: initTopicStrategy iterates its strategy
     * list and initMyAnswer reads its style.
     */
    Subjective subjective;
    /**
     * The question currently shown, chosen by setData; each builder returns without adding
     * anything when it is null.
     */
    Subjective.QuestionsBean questionsBean;
    /**
     * Read only by initMyAnswer to decide whether the own-answer text starts open. The
     * three-argument setData does not reset it, so a value from an earlier four-argument call
     * carries over.
     */
    boolean answerExpand = false;

    /**
     * All three constructors force vertical orientation, so the cards added by the builders stack
     * top to bottom whether the view comes from code or from XML.
     */
    public SubResolveCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SubResolveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SubResolveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * The flag must be stored before delegating, because initMyAnswer reads it while the section
     * is being built.
     */
    public void setData(Subjective subjective, int index, int type, boolean answerExpand) {
        this.answerExpand = answerExpand;
        setData(subjective, index, type);
    }

    /**
     * Preconditions: subjective must be non-null and index must be a valid position in
     * getQuestions(), otherwise the lookup throws before any builder runs.
     */
    public void setData(Subjective subjective, int index, int type) {
        // Clearing first makes repeated calls replace the section instead of appending a second
        // copy under the first.
        removeAllViews();
        this.subjective = subjective;
        questionsBean = subjective.getQuestions().get(index);
        // Each type code maps to exactly one builder: 6000 question, 6001 own answer, 6002
        // reference answers, 6003 scoring points, 6004 laws, 6005 core points, 6006 strategies,
        // 6007 and 6008 as commented.
        switch (type) {
            case 6000:
                initQuestion();
                break;
            case 6001:
                initMyAnswer();
                break;
            case 6002:
                initAnswer();
                break;
            case 6003:
                initPoint();
                break;
            case 6004:
                initLaw();
                break;
            case 6005:
                initCorePoint();
                break;
            case 6006:
                initTopicStrategy();
                break;
            case 6007: // 解题思路
                initSolvingIdeas();
                break;
            case 6008://点拨
                initDirect();
                break;
            // Any other code leaves the view empty, since the children were already removed above.
            default:
                break;
        }
    }

    /**
     * 问题
     */
    private void initQuestion() {
        if (questionsBean == null) return;
        // attachToRoot is false so the card is configured fully and then added exactly once by
        // addView at the end of the method.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_resolve_card_test, this, false);
        final TextView labelTv = root.findViewById(R.id.label_tv);
        labelTv.setText("问题");
        final TextView contentTv = root.findViewById(R.id.content_tv);
        final ImageView labelArrow = root.findViewById(R.id.arrow);
        // The question starts expanded; an up arrow marks the open state and a down arrow the
        // closed one, the same convention the other sections use.
        contentTv.setVisibility(VISIBLE);
        labelArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
        // The content view's own visibility is the toggle state here, so no tag is needed; each
        // click flips visibility and swaps the arrow to match.
        root.findViewById(R.id.label_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentTv.getVisibility() == GONE) {
                    contentTv.setVisibility(VISIBLE);
                    labelArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                } else {
                    contentTv.setVisibility(GONE);
                    labelArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                }
            }
        });
        contentTv.setText(questionsBean.getQuestionContent());
        TopicPropertiesUtil.resizeText(getContext(), labelTv, contentTv);
        addView(root);
    }

    /**
     * 解题思路
     */
    private void initSolvingIdeas() {
        if (questionsBean == null) return;
        // One card per answer that has a non-empty direction. Numbering uses the position in the
        // full list, so with three answers where only the first and third have directions, the
        // cards read 解题思路1 and 解题思路3.
        for (int i = 0; i < questionsBean.getAnswers().size(); i++) {
            final Subjective.QuestionsBean.AnswersBean answersBean = questionsBean.getAnswers().get(i);
            if (TextUtils.isEmpty(answersBean.getDirection())) continue;
            final View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_resolve_card_test, this, false);
            final TextView labelTv = root.findViewById(R.id.label_tv);
            // Numbering depends on the total answer count, not on how many cards are actually
            // shown.
            if (questionsBean.getAnswers().size() <= 1) {
                labelTv.setText("解题思路");
            } else {
                labelTv.setText("解题思路" + (i + 1));
            }
            final TextView contentTv = root.findViewById(R.id.content_tv);
            final ImageView labelArrow = root.findViewById(R.id.arrow);
            contentTv.setText(answersBean.getDirection());
            contentTv.setVisibility(VISIBLE);
            // The line count is only known after the TextView has been laid out, so the check runs
            // in a posted Runnable rather than right after setText.
            contentTv.post(new Runnable() {
                @Override
                public void run() {
                    // Single-line text has nothing to collapse, so the arrow is hidden; longer
                    // text is cut to its first line with "..." to match the collapsed tag set
                    // below.
                    if (contentTv.getLineCount() <= 1) {
                        labelArrow.setVisibility(GONE);
                    } else {
                        collsString(contentTv, 0);
                        labelArrow.setImageDrawable(getResources().getDrawable(R.drawable.dn_resolve_arrow_down));
                    }
                }
            });
            // False means collapsed. toggleExpand reads and flips this Boolean on every click, so
            // it must be set before the first click can arrive.
            labelArrow.setTag(false);
            root.findViewById(R.id.label_view).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    initAnim((ViewGroup) root);
                    // The full direction is passed in because collsString replaced the TextView's
                    // text; expanding restores it from the bean rather than from the view.
                    toggleExpand(contentTv, labelArrow, answersBean.getDirection(), 0);
                }
            });
            TopicPropertiesUtil.resizeText(getContext(), labelTv, contentTv);
            addView(root);
        }
    }

    /**
     * The hint card appears only when a reading result exists and reports code 0. In that case
     * getSubPoint() must be non-null, since its detail is read without a check.
     */
    private void initDirect() {
        if (questionsBean == null) {
            return;
        }

        if (questionsBean.getReadingResult() == null) {
            return;
        }

        // fastjson's getIntValue yields 0 for an absent key, so a reading result with no "code"
        // field also passes this check.
        if (questionsBean.getReadingResult().getIntValue("code") != 0) {
            return;
        }

        final View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_resolve_card_test, this, false);
        final TextView labelTv = root.findViewById(R.id.label_tv);
        labelTv.setText("点拨");
        final TextView contentTv = root.findViewById(R.id.content_tv);
        final ImageView labelArrow = root.findViewById(R.id.arrow);
        contentTv.setVisibility(VISIBLE);
        // Like the question card, this one starts expanded and toggles on its own content
        // visibility.
        labelArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
        root.findViewById(R.id.label_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentTv.getVisibility() == GONE) {
                    contentTv.setVisibility(VISIBLE);
                    labelArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                } else {
                    contentTv.setVisibility(GONE);
                    labelArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                }
            }
        });

        contentTv.setText(questionsBean.getSubPoint().getDetail());
        // The hint text uses the same orange-brown colour that initCorePoint gives its core-point
        // headings.
        contentTv.setTextColor(ContextCompat.getColor(getContext(),R.color.dn_orange2e_brown1d));
        TopicPropertiesUtil.resizeText(getContext(), labelTv, contentTv);
        addView(root);
    }


    /**
     * 得分点
     */
    private void initPoint() {
        if (questionsBean == null) return;
        // One card per answer, with its header arrow hidden because each conclusion row inside
        // carries its own arrow; rows go into content_layout.
        for (int i = 0; i < questionsBean.getAnswers().size(); i++) {
            final View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_resolve_card_test, this, false);
            final TextView labelTv = root.findViewById(R.id.label_tv);
            final ImageView arrow = root.findViewById(R.id.arrow);
            arrow.setVisibility(GONE);
            final LinearLayout contentLayout = root.findViewById(R.id.content_layout);
            contentLayout.setVisibility(VISIBLE);
            if (questionsBean.getAnswers().size() == 1) {
                labelTv.setText("得分点");
            } else {
                labelTv.setText("得分点" + (i + 1));
            }
            TopicPropertiesUtil.resizeText(getContext(), labelTv);
            JSONObject jsonObject = questionsBean.getReadingResult();
            // Graded data is used only for the first answer (i == 0). Later answers, and the first
            // one when there is no successful reading result, take the ungraded branch that builds
            // rows from keys.
            if (i == 0 && questionsBean.getReadingResult() != null && questionsBean.getReadingResult().getIntValue("code") == 0) {
                // Assumes the reading result holds a "data" object; its "detail" array supplies
                // one graded conclusion row per element.
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("detail");
                JSONArray lawJsonArray = jsonObject.getJSONObject("data").getJSONArray("lawDetail");
                // The array is serialised back to text and mapped element by element onto
                // SubjectiveResult; the loop guard below tolerates a null list.
                List<SubjectiveResult> resultList = JSON.parseArray(String.valueOf(jsonArray), SubjectiveResult.class);
                JSON.parseArray(String.valueOf(lawJsonArray), SubjectiveResult.class);
                // Detail items are matched to the answer's keys by position: detail item j looks
                // up key j to find its hint block.
                for (int j = 0; resultList != null && j < resultList.size(); j++) {
                    final SubjectiveResult subjectiveResult = resultList.get(j);
                    View conclusionRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_resolve_conclusion, contentLayout, false);
                    ImageView status_iv = conclusionRoot.findViewById(R.id.status_iv);
                    final ImageView conclusion_arrow = conclusionRoot.findViewById(R.id.conclusion_arrow);
                    final TextView conclusion_tv = conclusionRoot.findViewById(R.id.conclusion_tv);
                    final TextView conclusion_score_tv = conclusionRoot.findViewById(R.id.conclusion_score_tv);
                    final LinearLayout keyword_layout = conclusionRoot.findViewById(R.id.keyword_layout);
                    final View empty_keyword_tv = conclusionRoot.findViewById(R.id.empty_keyword_tv);
                    final LinearLayout direct_layout=conclusionRoot.findViewById(R.id.direct_layout);
                    final TextView direct_tv=conclusionRoot.findViewById(R.id.direct_tv);
                    boolean hasDirect;


                    // The key lookup happens only when the answer has at least j+1 keys. For
                    // example, with three detail items and two keys, the third row gets hasDirect
                    // false and its direct_layout is not touched here.
                    if (questionsBean.getAnswers().get(i).getKeys() != null &&
                            questionsBean.getAnswers().get(i).getKeys().size() > j){
                        Subjective.QuestionsBean.AnswersBean.KeysBean keysBean =questionsBean.getAnswers().get(i).getKeys().get(j);

                        // Unlike the ungraded branch, there is no VIP check here. Only row 0 shows
                        // its hint immediately, while later rows get the text but stay hidden
                        // until expanded.
                        if(keysBean.getSubPoint()!=null){
                            if(j==0){
                                direct_layout.setVisibility(VISIBLE);
                            }else{
                                direct_layout.setVisibility(GONE);
                            }
                            direct_tv.setText(keysBean.getSubPoint().getDetail());
                            hasDirect = true;
                        }else {
                            direct_layout.setVisibility(GONE);
                            hasDirect = false;
                        }
                    }else{
                        hasDirect = false;
                    }


                    // The leading spaces are part of the displayed text; the expand branch of the
                    // arrow listener re-applies the same prefix so the expanded text matches the
                    // original.
                    conclusion_tv.setText("       " + subjectiveResult.getConluse());
                    // Concatenating with an empty string produces a String, so the score is shown
                    // as text whatever its numeric type.
                    conclusion_score_tv.setText("" + subjectiveResult.getKeywordGoal());
                    TopicPropertiesUtil.resizeText(getContext(), conclusion_tv, conclusion_score_tv,direct_tv);
                    // Only the very first row of the first card opens with its keyword chips;
                    // every other row starts collapsed, with its hint hidden and its text cut
                    // after layout.
                    if (j == 0 && i == 0) {
                        keyword_layout.setVisibility(VISIBLE);
                        conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                        conclusion_arrow.setTag(true);
                    } else {
                        keyword_layout.setVisibility(GONE);
                        direct_layout.setVisibility(GONE);
                        conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                        conclusion_arrow.setTag(false);
                        conclusion_tv.post(new Runnable() {
                            @Override
                            public void run() {
                                // One-line conclusions are left as they are; longer ones are cut
                                // to their first line with "..." so the collapsed row stays one
                                // line high.
                                if (conclusion_tv.getLineCount() <= 1) {
                                } else {
                                    collsString(conclusion_tv, 0);
                                    conclusion_arrow.setImageDrawable(getResources().getDrawable(R.drawable.dn_resolve_arrow_down));
                                }
                            }
                        });
                    }
                    // Captured copy read by the listener to decide whether expanding should bring
                    // back the hint block.
                    final boolean finalHasDirect = hasDirect;
                    // keyword_layout's visibility is the toggle state, not the tag. Collapsing
                    // cuts multi-line text to its first line and hides the chips and the hint.
                    // Expanding restores the full conclusion, shows the chips and reveals the hint
                    // for any row that has one, not only row 0.
                    conclusion_arrow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (keyword_layout.getVisibility() == VISIBLE) {
                                if (conclusion_tv.getLineCount() <= 1) {
                                } else {
                                    initAnim((ViewGroup) root);
                                    collsString(conclusion_tv, 0);
                                }
                                keyword_layout.setVisibility(GONE);
                                keyword_layout.setVisibility(GONE);
                                conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                                if(direct_layout.getVisibility() == VISIBLE){
                                    direct_layout.setVisibility(GONE);
                                }
                            } else {
                                conclusion_tv.setText("       " + subjectiveResult.getConluse());
                                keyword_layout.setVisibility(VISIBLE);
                                conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                                if(direct_layout.getVisibility() == GONE && finalHasDirect){
                                    direct_layout.setVisibility(VISIBLE);
                                }
                            }
                        }
                    });
                    // A check value of exactly 1 means matched; any other value, including 0, gets
                    // the wrong icon and grey text.
                    if (subjectiveResult.getCheck() == 1) {
                        status_iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_right));
                        conclusion_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_dark111_d80));
                        conclusion_score_tv.setTextColor(ContextCompat.getColor(getContext(),R.color.dn_orange2e_brown1d));
                    } else {
                        status_iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_wrong));
                        conclusion_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_gray666_d60));
                        conclusion_score_tv.setTextColor(ContextCompat.getColor(getContext(),R.color.dn_gray666_d60));
                    }
                    // Each key detail becomes a chip inside keyword_layout. When the list is null
                    // or empty, the row shows empty_keyword_tv instead.
                    List<SubjectiveResult.KeyDetailBean> spudList = subjectiveResult.getKeyDetail();
                    if (spudList != null && spudList.size() > 0) {
                        for (SubjectiveResult.KeyDetailBean keysBean : spudList) {
                            View resolvePointRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_resolve_point, keyword_layout, false);
                            final ImageView point_status_iv = resolvePointRoot.findViewById(R.id.point_status_iv);
                            TextView point_tv = resolvePointRoot.findViewById(R.id.point_tv);
                            TextView point_score_tv = resolvePointRoot.findViewById(R.id.point_score_tv);
                            LinearLayout point_layout = resolvePointRoot.findViewById(R.id.point_layout);
                            View point_empty_keyword_tv = resolvePointRoot.findViewById(R.id.point_empty_keyword_tv);
                            // An empty keyword swaps the chip body for a placeholder view, but the
                            // keyword and score text are still set on the hidden views.
                            if (TextUtils.isEmpty(keysBean.getKeyword())) {
                                point_layout.setVisibility(GONE);
                                point_empty_keyword_tv.setVisibility(VISIBLE);
                            } else {
                                point_layout.setVisibility(VISIBLE);
                                point_empty_keyword_tv.setVisibility(GONE);
                            }
                            point_tv.setText("      " + keysBean.getKeyword());
                            point_score_tv.setText("" + keysBean.getScorepointGoal());
                            // Matched chips are blue with a right mark; unmatched ones are red
                            // with a wrong mark.
                            if (keysBean.getCheck() == 1) {
                                point_status_iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_right));
                                point_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round14_dn_blue2fd));
                                point_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9));
                                point_score_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9));
                            } else {
                                point_status_iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_wrong));
                                point_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round14_rede8));
                                point_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_red3e_red2d));
                                point_score_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_red3e_red2d));
                            }
                            TopicPropertiesUtil.resizeText(getContext(), point_tv, point_score_tv);
                            keyword_layout.addView(resolvePointRoot);
                        }
                    } else {
                        empty_keyword_tv.setVisibility(VISIBLE);
                    }
                    // The row is added only after all of its chips, so it enters the card
                    // complete.
                    contentLayout.addView(conclusionRoot);
                }
            } else {
                // Ungraded path: rows come straight from the answer's keys, with the status icon
                // hidden and neutral dark text.
                Subjective.QuestionsBean.AnswersBean answersBean = questionsBean.getAnswers().get(i);
                // A null keys list produces no rows, yet the card is still added at the end of the
                // outer loop, showing only its label.
                for (int j = 0; answersBean.getKeys() != null && j < answersBean.getKeys().size(); j++) {
                    final Subjective.QuestionsBean.AnswersBean.KeysBean keysBean = answersBean.getKeys().get(j);
                    View conclusionRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_resolve_conclusion, contentLayout, false);
                    ImageView status_iv = conclusionRoot.findViewById(R.id.status_iv);
                    final ImageView conclusion_arrow = conclusionRoot.findViewById(R.id.conclusion_arrow);
                    final TextView conclusion_tv = conclusionRoot.findViewById(R.id.conclusion_tv);
                    final TextView conclusion_score_tv = conclusionRoot.findViewById(R.id.conclusion_score_tv);
                    final LinearLayout keyword_layout = conclusionRoot.findViewById(R.id.keyword_layout);
                    final View empty_keyword_tv = conclusionRoot.findViewById(R.id.empty_keyword_tv);
                    final LinearLayout direct_layout=conclusionRoot.findViewById(R.id.direct_layout);
                    final TextView direct_tv=conclusionRoot.findViewById(R.id.direct_tv);
                    boolean hasDirect;

                    // Here the hint block also requires UserRouterService.getIsSubjectiveVip() to
                    // return 1; otherwise the block is hidden and hasDirect is false.
                    if(keysBean.getSubPoint()!=null && UserRouterService.getIsSubjectiveVip()==1){
                        if(j==0){
                            direct_layout.setVisibility(VISIBLE);
                        }else{
                            direct_layout.setVisibility(GONE);
                        }
                        direct_tv.setText(keysBean.getSubPoint().getDetail());
                        hasDirect = true;
                    }else{
                        direct_layout.setVisibility(GONE);
                        hasDirect = false;
                    }

                    conclusion_tv.setText("       " + keysBean.getKeyword());
                    conclusion_score_tv.setText("" + keysBean.getKeywordGoal());
                    status_iv.setVisibility(GONE);
                    conclusion_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_dark111_d80));
                    conclusion_score_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_dark111_d80));
                    TopicPropertiesUtil.resizeText(getContext(), conclusion_tv, conclusion_score_tv,direct_tv);
                    if (j == 0 && i == 0) {  //默认展开
                        // In this branch the chips of the first row are shown only when it has a
                        // hint; otherwise keyword_layout keeps its inflated visibility while the
                        // arrow still points up and the tag is true.
                        if(hasDirect){
                            keyword_layout.setVisibility(VISIBLE);
                        }
                        conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                        conclusion_arrow.setTag(true);
                    } else {
                        keyword_layout.setVisibility(GONE);
                        direct_layout.setVisibility(GONE);
                        conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                        conclusion_arrow.setTag(false);
                        conclusion_tv.post(new Runnable() {
                            @Override
                            public void run() {
                                if (conclusion_tv.getLineCount() <= 1) {
                                } else {
                                    collsString(conclusion_tv, 0);
                                    conclusion_arrow.setImageDrawable(getResources().getDrawable(R.drawable.dn_resolve_arrow_down));
                                }
                            }
                        });
                    }
                    final boolean finalHasDirect = hasDirect;
                    conclusion_arrow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same toggle as the graded rows. On expand, the hint is revealed only
                            // when the key still has a sub point and hasDirect was set, which
                            // includes the VIP check.
                            if (keyword_layout.getVisibility() == VISIBLE) {
                                if (conclusion_tv.getLineCount() <= 1) {
                                } else {
                                    initAnim((ViewGroup) root);
                                    collsString(conclusion_tv, 0);
                                }
                                keyword_layout.setVisibility(GONE);
                                keyword_layout.setVisibility(GONE);
                                conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                                if(direct_layout.getVisibility() == VISIBLE && finalHasDirect){
                                    direct_layout.setVisibility(GONE);
                                }
                            } else {
                                conclusion_tv.setText("       " + keysBean.getKeyword());
                                keyword_layout.setVisibility(VISIBLE);
                                conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                                if(direct_layout.getVisibility() == GONE && keysBean.getSubPoint()!=null && finalHasDirect){
                                    direct_layout.setVisibility(VISIBLE);
                                }
                            }
                        }
                    });
                    // Points become grey chips with no status icon, since nothing has been graded
                    // on this path.
                    List<Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean> spudList = keysBean.getPoints();
                    if (spudList != null && spudList.size() > 0) {
                        for (Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean spudBean : spudList) {
                            View resolvePointRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_resolve_point, keyword_layout, false);
                            final ImageView point_status_iv = resolvePointRoot.findViewById(R.id.point_status_iv);
                            TextView point_tv = resolvePointRoot.findViewById(R.id.point_tv);
                            TextView point_score_tv = resolvePointRoot.findViewById(R.id.point_score_tv);
                            LinearLayout point_layout = resolvePointRoot.findViewById(R.id.point_layout);
                            point_tv.setText("      " + spudBean.getScorepoint());
                            point_score_tv.setText("" + spudBean.getScorepointGoal());
                            point_status_iv.setVisibility(GONE);
                            point_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round14_grayeb));
                            point_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_gray666_d60));
                            point_score_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_gray666_d60));
                            TopicPropertiesUtil.resizeText(getContext(), point_tv, point_score_tv);
                            keyword_layout.addView(resolvePointRoot);
                        }
                    } else {
                        empty_keyword_tv.setVisibility(VISIBLE);
                    }

                    contentLayout.addView(conclusionRoot);
                }
            }
            // Every answer gets a card here, even when none of its rows were built.
            addView(root);
        }
    }

    /**
     * 法条
     */
    private void initLaw() {
        if (questionsBean == null) return;
        // One card per answer, but a card is attached only when that answer's own getLaws() list
        // is non-empty. This applies even to the graded first card, so graded law rows are
        // discarded if the answer lists no laws.
        for (int i = 0; i < questionsBean.getAnswers().size(); i++) {
            final View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_resolve_card_test, this, false);
            final TextView labelTv = root.findViewById(R.id.label_tv);
            final ImageView arrow = root.findViewById(R.id.arrow);
            arrow.setVisibility(GONE);
            final LinearLayout contentLayout = root.findViewById(R.id.content_layout);
            contentLayout.setVisibility(VISIBLE);
            if (questionsBean.getAnswers().size() == 1) {
                labelTv.setText("法条");
            } else {
                labelTv.setText("法条" + (i + 1));
            }
            TopicPropertiesUtil.resizeText(getContext(), labelTv);
            JSONObject jsonObject = questionsBean.getReadingResult();
            // The graded path again applies only to the first answer with a successful reading
            // result; its rows come from data.lawDetail.
            if (i == 0&& questionsBean.getReadingResult() != null && questionsBean.getReadingResult().getIntValue("code") == 0) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("detail");
                JSONArray lawJsonArray = jsonObject.getJSONObject("data").getJSONArray("lawDetail");
                JSON.parseArray(String.valueOf(jsonArray), SubjectiveResult.class);
                List<SubjectiveResult> lawList = JSON.parseArray(String.valueOf(lawJsonArray), SubjectiveResult.class);
                if(lawList!=null && lawList.size()>0) {
                    for (int j = 0; j < lawList.size(); j++) {
                        SubjectiveResult subjectiveResult = lawList.get(j);
                        View lawRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_resolve_law, contentLayout, false);
                        TextView title_tv = lawRoot.findViewById(R.id.title_tv);
                        TextView content_tv = lawRoot.findViewById(R.id.content_tv);
                        final ImageView status_iv = lawRoot.findViewById(R.id.status_iv);
                        final ImageView law_arrow = lawRoot.findViewById(R.id.law_arrow);
                        // Only the first law opens with its content; the rest start collapsed with
                        // a down arrow.
                        if (j == 0) {
                            content_tv.setVisibility(VISIBLE);
                            law_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                        } else {
                            content_tv.setVisibility(GONE);
                            law_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                        }
                        final TextView contentTv = content_tv;
                        // The toggle sits on the row's arrow, not on the card header, and uses the
                        // content's visibility as its state.
                        law_arrow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (contentTv.getVisibility() == VISIBLE) {
                                    contentTv.setVisibility(GONE);
                                    law_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                                } else {
                                    contentTv.setVisibility(VISIBLE);
                                    law_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                                }
                            }
                        });
                        if (!TextUtils.isEmpty(subjectiveResult.getConluse())) {
                            // The conclusion is split on underscores: part 0 is the title, part 2
                            // (if any) is appended to the title after two spaces, and part 1 is
                            // the body. "A_B_C" gives title "A  C" and body "B"; "A" gives title
                            // "A" and leaves the body as inflated.
                            String ss[] = subjectiveResult.getConluse().split("_");
                            // Java's split drops trailing empty strings, so a value made only of
                            // underscores yields an empty array; this guard then leaves both
                            // fields untouched.
                            if (ss.length > 0) {
                                if (ss.length > 2)
                                    title_tv.setText(String.format("%s  %s", ss[0], ss[2]));
                                else
                                    title_tv.setText(ss[0]);
                                if (ss.length > 1)
                                    content_tv.setText(ss[1]);
                            }
                        }
                        TopicPropertiesUtil.resizeText(getContext(), content_tv, title_tv);
                        // A check of 1 marks the law as cited, with a right icon and a darker
                        // title; otherwise the wrong icon and grey title are used.
                        if (subjectiveResult.getCheck() == 1) {
                            status_iv.setImageResource(R.drawable.dn_resolve_right);
                            title_tv.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
                            content_tv.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
                        } else {
                            status_iv.setImageResource(R.drawable.dn_resolve_wrong);
                            title_tv.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
                            content_tv.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
                        }
                        contentLayout.addView(lawRoot);
                    }
                }
            }else {
                // Ungraded path: the answer's laws are KeysBean objects whose keyword is split
                // into title and body the same way, with the status icon hidden.
                Subjective.QuestionsBean.AnswersBean answersBean = questionsBean.getAnswers().get(i);
                for (int j = 0; answersBean.getLaws() != null && j < answersBean.getLaws().size(); j++) {

                    final Subjective.QuestionsBean.AnswersBean.KeysBean keysBean = answersBean.getLaws().get(j);
                    View lawRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_resolve_law, contentLayout, false);

                    TextView title_tv = lawRoot.findViewById(R.id.title_tv);
                    TextView content_tv = lawRoot.findViewById(R.id.content_tv);
                    ImageView status_iv = lawRoot.findViewById(R.id.status_iv);
                    final ImageView law_arrow = lawRoot.findViewById(R.id.law_arrow);

                    final TextView contentTv = content_tv;

                    TopicPropertiesUtil.resizeText(getContext(), content_tv, title_tv);
                    if (j == 0) {
                        content_tv.setVisibility(VISIBLE);
                        law_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                    } else {
                        content_tv.setVisibility(GONE);
                        law_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                    }
                    law_arrow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (contentTv.getVisibility() == VISIBLE) {
                                contentTv.setVisibility(GONE);
                                law_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                            } else {
                                contentTv.setVisibility(VISIBLE);
                                law_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(keysBean.getKeyword())) {
                        String ss[] = keysBean.getKeyword().split("_");
                        if (ss.length > 0) {
                            if (ss.length > 2)
                                title_tv.setText(String.format("%s  %s", ss[0], ss[2]));
                            else
                                title_tv.setText(ss[0]);
                            if (ss.length > 1)
                                content_tv.setText(ss[1]);
                        }
                    }
                    status_iv.setVisibility(GONE);
                    title_tv.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
                    content_tv.setTextColor(getResources().getColor(R.color.dn_gray666_d80));

                    contentLayout.addView(lawRoot);
                }
            }

            // The attach decision ignores whether any rows were built and depends only on the
            // answer's own law list.
            if(questionsBean.getAnswers().get(i).getLaws()!=null && questionsBean.getAnswers().get(i).getLaws().size()>0){
                addView(root);
            }

        }
    }

    /**
     * 核心论点
     */
    private void initCorePoint() {
        if (questionsBean == null) return;
        for (int i = 0; i < questionsBean.getAnswers().size(); i++) {
            Subjective.QuestionsBean.AnswersBean answersBean = questionsBean.getAnswers().get(i);
            // Answers without keys are skipped entirely, so they get no card at all.
            if (answersBean.getKeys() == null || answersBean.getKeys().size() <= 0)
                continue;
            final View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_resolve_card_test, this, false);
            root.findViewById(R.id.arrow).setVisibility(GONE);
            final TextView labelTv = root.findViewById(R.id.label_tv);
            // The number suffix depends on the total answer count, so a skipped answer leaves a
            // gap in the numbering.
            if (questionsBean.getAnswers().size() > 1)
                labelTv.setText("核心论点" + (i + 1));
            else
                labelTv.setText("核心论点");

            LinearLayout contentLayout = root.findViewById(R.id.content_layout);
            contentLayout.setVisibility(VISIBLE);
            TopicPropertiesUtil.resizeText(getContext(), labelTv);
            // Computed once per card. It only changes the chip colouring, and only for the first
            // answer (i == 0).
            boolean writeOwn = questionsBean.getReadingResult() != null && questionsBean.getReadingResult().getIntValue("code") == 0;
            for (int j = 0; j < answersBean.getKeys().size(); j++) {
                Subjective.QuestionsBean.AnswersBean.KeysBean keysBean = answersBean.getKeys().get(j);
                View corePointView = LayoutInflater.from(getContext()).inflate(R.layout.view_sub_lunshu_core_point_tv, contentLayout, false);
                TextView item_core_point_tv = corePointView.findViewById(R.id.item_core_point_tv);
                item_core_point_tv.setTextColor(ContextCompat.getColor(getContext(),R.color.dn_orange2e_brown1d));
                // Heading format is goal, two spaces, then the numbered keyword; for example, goal
                // 4 and keyword K at j = 0 gives "4  核心论点（1）：K".
                item_core_point_tv.setText(String.format("%s  核心论点（%s）：%s", keysBean.getKeywordGoal(), (j+1), keysBean.getKeyword()));
                TopicPropertiesUtil.resizeText(getContext(), item_core_point_tv);
                contentLayout.addView(corePointView);
                // The points list is iterated without a null check, so each key must carry a
                // points list, which may be empty.
                for (int k = 0; k < keysBean.getPoints().size(); k++) {
                    Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean pointsBean = keysBean.getPoints().get(k);
                    View conclusionRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_resolve_conclusion, contentLayout, false);
                    View empty_keyword_tv = conclusionRoot.findViewById(R.id.empty_keyword_tv);
                    ImageView status_iv = conclusionRoot.findViewById(R.id.status_iv);
                    status_iv.setVisibility(GONE);
                    final ImageView conclusion_arrow = conclusionRoot.findViewById(R.id.conclusion_arrow);
                    final TextView conclusion_tv = conclusionRoot.findViewById(R.id.conclusion_tv);
                    final TextView conclusion_score_tv = conclusionRoot.findViewById(R.id.conclusion_score_tv);
                    LinearLayout keyword_layout = conclusionRoot.findViewById(R.id.keyword_layout);
                    // An alias of keyword_layout so the click listener can refer to it.
                    final LinearLayout keyword_layout_full = keyword_layout;
                    conclusion_tv.setText("       " + pointsBean.getScorepoint());
                    conclusion_score_tv.setText("" + pointsBean.getScorepointGoal());
                    TopicPropertiesUtil.resizeText(getContext(), conclusion_tv, conclusion_score_tv);
                    // Only the first point of the first key of the first answer opens expanded;
                    // all other points start collapsed and get truncated after layout.
                    if (j == 0 && k == 0 && i == 0) {
                        conclusion_arrow.setTag(true);
                        keyword_layout.setVisibility(VISIBLE);
                        conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                    } else {
                        keyword_layout.setVisibility(GONE);
                        conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                        conclusion_arrow.setTag(false);
                        conclusion_tv.post(new Runnable() {
                            @Override
                            public void run() {
                                if (conclusion_tv.getLineCount() <= 1) {
                                } else {
                                    collsString(conclusion_tv, 0);
                                    conclusion_arrow.setImageDrawable(getResources().getDrawable(R.drawable.dn_resolve_arrow_down));
                                }
                            }
                        });
                    }
                    // Same toggle as in initPoint but with no hint block: the chip container's
                    // visibility is the state, and expanding restores the full score-point text.
                    conclusion_arrow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (keyword_layout_full.getVisibility() == VISIBLE) {
                                if (conclusion_tv.getLineCount() <= 1) {
                                } else {
                                    initAnim((ViewGroup) root);
                                    collsString(conclusion_tv, 0);
                                }
                                keyword_layout_full.setVisibility(GONE);
                                conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                            } else {
                                conclusion_tv.setText("       " + pointsBean.getScorepoint());
                                keyword_layout_full.setVisibility(VISIBLE);
                                conclusion_arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                            }
                        }
                    });
                    List<Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean.ScoreDetailBean> spudList = pointsBean.getScoreDetail();
                    if (spudList != null && spudList.size() > 0) {
                        for (Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean.ScoreDetailBean spudBean : spudList) {
                            View resolvePointRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_resolve_point, keyword_layout, false);
                            final ImageView point_status_iv = resolvePointRoot.findViewById(R.id.point_status_iv);
                            TextView point_tv = resolvePointRoot.findViewById(R.id.point_tv);
                            TextView point_score_tv = resolvePointRoot.findViewById(R.id.point_score_tv);
                            LinearLayout point_layout = resolvePointRoot.findViewById(R.id.point_layout);
                            point_tv.setText("      " + spudBean.getScoreContent());
                            point_score_tv.setText("" + spudBean.getScore());
                            TopicPropertiesUtil.resizeText(getContext(), point_tv, point_score_tv);
                            // Neutral grey chips are used when there is no successful reading
                            // result or for any answer after the first; otherwise a check of 1
                            // gives blue with a right mark and anything else gives red with a
                            // wrong mark.
                            if (!writeOwn || i != 0) {
                                point_status_iv.setVisibility(GONE);
                                point_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round14_grayeb));
                                point_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_gray666_d60));
                                point_score_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_gray666_d60));
                            } else {
                                if (spudBean.getCheck() == 1) {
                                    point_status_iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_right));
                                    point_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round14_dn_blue2fd));
                                    point_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9));
                                    point_score_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9));
                                } else {
                                    point_status_iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_wrong));
                                    point_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round14_rede8));
                                    point_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_red3e_red2d));
                                    point_score_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_red3e_red2d));
                                }
                            }
                            keyword_layout.addView(resolvePointRoot);
                        }
                    } else {
                        empty_keyword_tv.setVisibility(VISIBLE);
                    }
                    contentLayout.addView(conclusionRoot);
                }
            }
            addView(root);
        }
    }

    /**
     * Builds a single card whose rows come from the paper-level getTopicStrategyList() rather than
     * from the question's answers; that list must be non-null.
     */
    private void initTopicStrategy() {
        if (questionsBean == null) return;
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_resolve_card_test, this, false);
        root.findViewById(R.id.arrow).setVisibility(GONE);
        final TextView labelTv = root.findViewById(R.id.label_tv);
        labelTv.setText("对策点");
        LinearLayout contentLayout = root.findViewById(R.id.content_layout);
        contentLayout.setVisibility(VISIBLE);
        TopicPropertiesUtil.resizeText(getContext(), labelTv);
        // One row per strategy, with the row arrow and chip container hidden, so these rows never
        // expand.
        for (Subjective.TopicStrategyListBean bean : subjective.getTopicStrategyList()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_resolve_conclusion, contentLayout, false);
            ImageView conclusion_arrow = view.findViewById(R.id.conclusion_arrow);
            conclusion_arrow.setVisibility(GONE);
            ImageView status_iv = view.findViewById(R.id.status_iv);
            TextView conclusion_tv = view.findViewById(R.id.conclusion_tv);
            TextView conclusion_score_tv = view.findViewById(R.id.conclusion_score_tv);
            TextView conclusion_total_score_tv = view.findViewById(R.id.conclusion_total_score_tv);
            LinearLayout keyword_layout = view.findViewById(R.id.keyword_layout);
            keyword_layout.setVisibility(GONE);
            TopicPropertiesUtil.resizeText(getContext(), conclusion_tv, conclusion_score_tv, conclusion_total_score_tv);
            // Default text with leading spaces; the ungraded case below overwrites it without the
            // spaces.
            conclusion_tv.setText("        " + bean.getStrategyContent());

            // The question's score map JSON is parsed again for each strategy row. Entries are
            // keyed by the strategy number as a string, so the lookup key is built with "" +
            // getStrategyNo().
            Map<String, String> scoreMap = JSON.parseObject(questionsBean.getTopicStrategyScoreMap(), Map.class);
            // With no map or no entry for this strategy, the row keeps the status icon and score
            // views as inflated.
            if (scoreMap != null && scoreMap.get("" + bean.getStrategyNo()) != null) {
                String str = String.valueOf(scoreMap.get("" + bean.getStrategyNo()));
                // The entry is turned into text and parsed into a StrategyScoreMapBean holding the
                // score and total score.
                Subjective.StrategyScoreMapBean strategyScoreMapBean = JSONObject.parseObject(str, Subjective.StrategyScoreMapBean.class);
                // A missing bean or an unsuccessful reading result hides both status and score and
                // shows only the strategy text.
                if (strategyScoreMapBean == null || questionsBean.getReadingResult() == null || questionsBean.getReadingResult().getIntValue("code") != 0) {
                    status_iv.setVisibility(GONE);
                    conclusion_score_tv.setVisibility(GONE);
                    conclusion_tv.setText(bean.getStrategyContent());
                } else {
                    conclusion_score_tv.setText("" + strategyScoreMapBean.getScore());
                    conclusion_total_score_tv.setText("/" + strategyScoreMapBean.getTotalScore());
                    // A positive score earns the right icon. Zero or less gets the wrong icon and
                    // a darker score colour; for example, score 2 with total 5 shows "2" then "/5"
                    // with the right icon.
                    if (strategyScoreMapBean.getScore() > 0) {
                        status_iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_right));
                    } else {
                        conclusion_score_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_dark333_d80));
                        status_iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_wrong));
                    }
                }
            }

            contentLayout.addView(view);
        }
        addView(root);
    }

    /**
     * 我的作答
     */
    private void initMyAnswer() {
        if (questionsBean == null) return;
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_resolve_card_test, this, false);
        final TextView labelTv = root.findViewById(R.id.label_tv);
        labelTv.setText("我的作答");
        // The shared card layout keeps the own-answer block hidden by default; only this section
        // reveals it.
        root.findViewById(R.id.my_answer_view).setVisibility(VISIBLE);
        final CusTextView myAnswer = root.findViewById(R.id.my_answer);
        TextView myAnswerScore = root.findViewById(R.id.my_answer_score);
        TextView myAnswerTotalScore = root.findViewById(R.id.my_answer_total_score);
        View myAnswerQuestionBtn = root.findViewById(R.id.my_answer_question_btn);
        final ImageView arrow = root.findViewById(R.id.arrow);
        final View labelView = root.findViewById(R.id.label_view);
        // The initial open or closed state comes from answerExpand, and after that the click
        // listener below toggles on the answer view's visibility.
        if (answerExpand) {
            myAnswer.setVisibility(VISIBLE);
            arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
        } else {
            myAnswer.setVisibility(GONE);
            arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
        }
        labelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myAnswer.getVisibility() == VISIBLE) {
                    myAnswer.setVisibility(GONE);
                    arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                } else {
                    myAnswer.setVisibility(VISIBLE);
                    arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                }
            }
        });
        // An empty or null own answer shows the placeholder 未作答 instead.
        myAnswer.setText(TextUtils.isEmpty(questionsBean.getOwnAnswer()) ? "未作答" : questionsBean.getOwnAnswer());
        // A score of 0 shows as "0"; any other score gets one decimal place, so 7.5 gives "7.5"
        // and 8 gives "8.0". String.format uses the default locale, so the decimal separator
        // follows the device.
        myAnswerScore.setText(questionsBean.getScore() == 0 ? "0" : String.format("%.1f", questionsBean.getScore()));
        // The goal is cast to float and shown with one decimal after a slash, so 10 gives "/10.0".
        myAnswerTotalScore.setText("/" + String.format("%.1f", (float) questionsBean.getGoal()));
        // Collects reason and score pairs; their reasons are highlighted in the answer text and
        // the whole list is handed to the CusTextView.
        List<CusTextView.ResolveData> list = new ArrayList<>();
        list.clear();
        JSONObject jsonObject = questionsBean.getReadingResult();
        // The info button is always shown. Its dialog says the graded total can differ from the
        // sum of scoring points, because hitting a certain number of points already earns full
        // marks.
        myAnswerQuestionBtn.setVisibility(View.VISIBLE);
        myAnswerQuestionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every click, with its second button hidden and a
                // single confirm button that dismisses it.
                BaseHintDialog dialog = new BaseHintDialog(getContext()).setNightMode(true);
                dialog.setTitleVisible(true).setMessage("批改的总分可能与得分点相加的总分并不相同，这是因为只需要答到一定量的得分点就可获得满分").setMsgGravity(Gravity.CENTER_VERTICAL)
                        .setYesColor(R.color.dn_bluef6_bluec9);
                dialog.setTitle("温馨提示");
                dialog.setHideNoButton(true);
                dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The null check on the reading result must come first, so getJSONObject is never called
        // on null. The fallback also runs for style 3 and does not look at "code".
        if (questionsBean.getReadingResult() == null ||
                jsonObject.getJSONObject("data") == null ||
                subjective.getStyle() == 3) {
            if (questionsBean.getAnswers() != null) {
                for (Subjective.QuestionsBean.AnswersBean answersBean : questionsBean.getAnswers()) {
                    // Answers without keys are skipped. Each key's points must be
                    // non-null here.
                    if (answersBean.getKeys() == null) continue;
                    for (Subjective.QuestionsBean.AnswersBean.KeysBean keysBean : answersBean.getKeys()) {
                        for (Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean pointsBean : keysBean.getPoints()) {
                            if (pointsBean.getScoreDetail() != null) {
                                for (Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean.ScoreDetailBean scoreDetailBean : pointsBean.getScoreDetail()) {
                                    // Only score details checked as 1 contribute their reason and
                                    // score.
                                    if (scoreDetailBean.getCheck() == 1) {
                                        list.add(new CusTextView.ResolveData(scoreDetailBean.getReason(), scoreDetailBean.getScore() + ""));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Graded path: highlights come from data.detail.
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("detail");
            List<SubjectiveResult> list1 = JSON.parseArray(String.valueOf(jsonArray), SubjectiveResult.class);
            if (list1 != null && list1.size() > 0) {
                for (SubjectiveResult result : list1) {
                    // When a detail item is itself matched with a non-empty reason, its key
                    // details are skipped. For example, a matched item with reason R and two
                    // matched key details adds only R.
                    boolean isAdd = false;
                    if (result.getCheck() == 1 && !TextUtils.isEmpty(result.getReason())) {
                        list.add(new CusTextView.ResolveData(result.getReason(), result.getKeywordGoal() + ""));
                        isAdd = true;
                    }
                    List<SubjectiveResult.KeyDetailBean> spudList = result.getKeyDetail();
                    if (spudList != null && spudList.size() > 0) {
                        for (SubjectiveResult.KeyDetailBean keysBean : spudList) {
                            if (keysBean.getCheck() == 1 && !isAdd) {
                                list.add(new CusTextView.ResolveData(keysBean.getReason(), keysBean.getScorepointGoal() + ""));
                            }
                        }
                    }
                }
            }
        }
        TopicPropertiesUtil.resizeText(getContext(), labelTv, myAnswer, myAnswerScore, myAnswerTotalScore);
        // Doubles the line height of the own-answer text, with no added spacing.
        myAnswer.setLineSpacing(0F, 2F);
        // Without highlights the plain text set earlier stays. With highlights the text is rebuilt
        // from getOwnAnswer() directly, so the 未作答 placeholder is not used on that path.
        if (list != null && list.size() > 0) {
            List<String> sList = new ArrayList<>();
            for (CusTextView.ResolveData data : list) {
                sList.add(data.getKeyWord());
            }
            myAnswer.setText(TextViewUtil.setSpanColorStr(questionsBean.getOwnAnswer(), sList, getContext().getResources().getColor(R.color.dn_bluef6_bluec9), true));
            myAnswer.setDate(list);
        }
        addView(root);
    }

    /**
     * 参考答案
     */
    private void initAnswer() {
        if (questionsBean == null) return;
        // One card per answer, revealing the answer block of the shared layout; labels are
        // numbered only when there is more than one answer.
        for (int i = 0; i < questionsBean.getAnswers().size(); i++) {
            final Subjective.QuestionsBean.AnswersBean answersBean = questionsBean.getAnswers().get(i);
            final View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_sub_resolve_card_test, this, false);
            final TextView labelTv = root.findViewById(R.id.label_tv);
            final ImageView arrow = root.findViewById(R.id.arrow);
            root.findViewById(R.id.answer_view).setVisibility(VISIBLE);
            final TextView contentTv = root.findViewById(R.id.content_tv);
            contentTv.setVisibility(VISIBLE);
            TextView checkOfficialTv = root.findViewById(R.id.check_official_tv);
            if (questionsBean.getAnswers().size() > 1) {
                labelTv.setText("参考答案" + (i + 1));
            } else {
                labelTv.setText("参考答案");
            }
            contentTv.setText(questionsBean.getAnswers().get(i).getAnswerContent());
            // A final copy of the loop index, so each click listener reads its own answer.
            final int index = i;
            contentTv.post(new Runnable() {
                @Override
                public void run() {
                    // Answers of two lines or fewer hide the arrow; longer ones are cut at the end
                    // of the second line (line index 1) with "...".
                    if (contentTv.getLineCount() <= 2) {
                        arrow.setVisibility(GONE);
                    } else {
                        collsString(contentTv, 1);
                        arrow.setImageDrawable(getResources().getDrawable(R.drawable.dn_resolve_arrow_down));
                    }
                }
            });
            // False means collapsed, matching the truncated text applied after layout.
            arrow.setTag(false);
            root.findViewById(R.id.label_view).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full content is restored before measuring, so a collapse in toggleExpand
                    // cuts from the complete answer rather than the already truncated text.
                    contentTv.setText(questionsBean.getAnswers().get(index).getAnswerContent());
                    if (contentTv.getLineCount() <= 2) {
                    } else {
                        initAnim((ViewGroup) root);
                        toggleExpand(contentTv, arrow, questionsBean.getAnswers().get(index).getAnswerContent(), 1);
                    }
                }
            });
            // The link to the official answer appears only when one exists.
            if (!TextUtils.isEmpty(answersBean.getOfficialAnswer()))
                checkOfficialTv.setVisibility(VISIBLE);
            else
                checkOfficialTv.setVisibility(GONE);

            checkOfficialTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the official-answer screen with the reference answer, the official
                    // answer and the change reason for this card's answer.
                    OfficialAnswerActivity.startInstanceActivity(getContext(), answersBean.getAnswerContent(), answersBean.getOfficialAnswer(), answersBean.getChangeReason(), true);
                }
            });

            TopicPropertiesUtil.resizeText(getContext(), labelTv, contentTv, checkOfficialTv);
            addView(root);
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void initAnim(ViewGroup root) {
    }

    /**
     * The arrow's Boolean tag is the expanded state and must be set before the first call. When it
     * is true the text is cut at line maxLine and the arrow points down; when it is false the full
     * answer is restored and the arrow points up. The tag is then inverted, so false becomes true
     * after an expand.
     */
    private void toggleExpand(TextView labelTv, ImageView arrow, String answer, int maxLine) {
        Drawable arrowDrawable;
        if ((boolean) arrow.getTag()) {
            collsString(labelTv, maxLine);
            arrowDrawable = getResources().getDrawable(R.drawable.dn_resolve_arrow_down);
        } else {
            labelTv.setText(answer);
            arrowDrawable = getResources().getDrawable(R.drawable.dn_resolve_arrow_up);
        }
        arrow.setImageDrawable(arrowDrawable);
        arrow.setTag(!(boolean) arrow.getTag());
    }

    // Cuts the text shortly before the end of the given line and appends "..."
    private void collsString(TextView textView, int lineIndex) {
        int index = textView.getLayout().getLineEnd(lineIndex) - 2;
        // When the line ends at offset 2 or earlier, index is not positive and the text is left
        // unchanged.
        if (index > 0) {
            textView.setText(textView.getText().subSequence(0, index) + "...");
        }
    }
}
