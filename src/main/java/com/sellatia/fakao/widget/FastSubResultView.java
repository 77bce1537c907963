/*
 * Shows the graded result of one subjective answer as a card that inflates item_fast_sub_result
 * and fills it in one of two ways. The position-based setData reads a JSON reading result from a
 * question: law entries from data.lawDetail become rows in lawContent, marked right or wrong by
 * their check value, and entries from data.detail feed Adapter in the expandable list. The
 * answer-based setData instead hides the header, removes the top margins and shows the answer's
 * laws and keys through AdapterResolve, with no right or wrong marks. Both adapters build rows
 * through GroupHolder and ChildHolder kept in view tags. The group-expand listener collapses every
 * other group, so at most one group stays open.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubReportActivity1;
import com.sellatia.fakao.activity.subjective.SubjectiveTeacherActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

public class FastSubResultView extends FrameLayout {

    TextView num;
    TextView score;
    TextView expandAnswer;
    TextView referAnswer;
    LinearLayout titleLayout;
    LinearLayout lawContent;
    TextView teacher;
    View noConclusionTv;
    View referAnswerLayout;
    TextView conclusionLabel;
    View lawLayout;
    View conclusionLayout;
    /**
     * Each setData path sets only one of these adapters: the position path sets adapter and the
     * answer path sets adapterResolve. The expand listener reads its group count from
     * adapterResolve whenever that field is non-null.
     */
    Adapter adapter;
    AdapterResolve adapterResolve;
    View line;
    TextView errorHint;

    Context context;
    /**
     * Holds the server result: code, msg, and under data the detail and lawDetail arrays. Null
     * means the question came back with no result.
     */
    JSONObject readingResult;
    Subjective.QuestionsBean questionsBean;
    /**
     * Stays -1 until setRecordId is called. Both feedback links in Adapter read it when they are
     * clicked, so it must be set before a click happens.
     */
    int recordId = -1;

    CustomExpandableListView expandableListView;

    public FastSubResultView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Runs from the constructor. Every view field is null until this lookup is done, so any
     * setData call depends on it.
     */
    private void initView() {
        inflate(context, R.layout.item_fast_sub_result, this);
        num = findViewById(R.id.num);
        score = findViewById(R.id.score);
        conclusionLayout = findViewById(R.id.conclusion_layout);
        titleLayout = findViewById(R.id.title_layout);
        teacher = findViewById(R.id.teacher);
        lawLayout = findViewById(R.id.law_layout);
        referAnswerLayout = findViewById(R.id.refer_answer_layout);
        referAnswer = findViewById(R.id.refer_answer);
        expandAnswer = findViewById(R.id.expand_answer);
        expandableListView = findViewById(R.id.expandable_list_view);
        lawContent = findViewById(R.id.law_content);
        conclusionLabel = findViewById(R.id.conclusion_label);
        noConclusionTv = findViewById(R.id.no_conclusion_tv);
        errorHint = findViewById(R.id.error_hint);
        line = findViewById(R.id.line);
        // Gives the list accordion behaviour. For example, with four groups, expanding group 2
        // collapses groups 0, 1 and 3, which leaves only the new group open.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Uses zero when no adapter is set yet, so the loop then does nothing. A non-null
                // adapterResolve overrides the count taken from adapter.
                int count = adapter != null ? adapter.getGroupCount() : 0;
                if (adapterResolve != null) {
                    count = adapterResolve.getGroupCount();
                }
                for (int j = 0; j < count; j++) {
                    if (i != j) {
                        expandableListView.collapseGroup(j);
                    }
                }
            }
        });
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    /**
     * position is zero-based and is shown one-based. For example, position 0 is formatted as
     * numToChinese(1) in the title, and the teacher screen also gets position + 1.
     */
    public void setData(Subjective.QuestionsBean questionsBean, int position) {
        this.questionsBean = questionsBean;
        readingResult = questionsBean.getReadingResult();
        titleLayout.setVisibility(VISIBLE);
        line.setVisibility(GONE);
        num.setText(String.format("题目%s", DeviceUtil.numToChinese(position + 1)));
        score.setText(String.format("得分 %s/%s分", questionsBean.getScore(), questionsBean.getGoal()));
        //数据返回为空的
        if (readingResult == null) {
            // Returns early, so the teacher button, the law rows and the list keep whatever state
            // they had before this call.
            noConclusionTv.setVisibility(VISIBLE);
            return;
        }
        // The teacher entry appears only when markQuestions holds at least one item. A null list
        // and an empty list both hide it.
        if (questionsBean.getMarkQuestions() != null && questionsBean.getMarkQuestions().size() > 0) {
            teacher.setVisibility(VISIBLE);
            teacher.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubjectiveTeacherActivity.startInstanceActivity(context, questionsBean, position + 1);
                }
            });
        } else {
            teacher.setVisibility(GONE);
        }
        // Counts as success only when code is 0 and a data object is present. In every other case
        // the law and list sections are left alone and the server's msg is shown in errorHint.
        if (readingResult.getIntValue("code") == 0 && readingResult.getJSONObject("data") != null) {
            JSONArray detail = readingResult.getJSONObject("data").getJSONArray("detail");
            JSONArray lawDetail = readingResult.getJSONObject("data").getJSONArray("lawDetail");

            // Both arrays are turned back into text and parsed into typed SubjectiveResult lists.
            // The null checks below cover a list that comes back null.
            List<SubjectiveResult> subjectiveResultList = JSON.parseArray(String.valueOf(detail), SubjectiveResult.class);
            List<SubjectiveResult> subjectiveResultLawList = JSON.parseArray(String.valueOf(lawDetail), SubjectiveResult.class);
            if (subjectiveResultLawList != null && subjectiveResultLawList.size() > 0) {
                lawLayout.setVisibility(VISIBLE);
                for (SubjectiveResult subjectiveResult : subjectiveResultLawList) {
                    View lawView = LayoutInflater.from(context).inflate(R.layout.item_fast_sub_result_law, lawContent, false);
                    TextView title = lawView.findViewById(R.id.title);
                    TextView content = lawView.findViewById(R.id.content);
                    ImageView lawImg = lawView.findViewById(R.id.img);
                    if (!TextUtils.isEmpty(subjectiveResult.getConluse())) {
                        // conluse is split on underscores. Part 0 becomes the title, and when
                        // there are at least three parts the content reads "part2：part1". For
                        // example, "A_B_C" gives the title A and the content "C：B". "A_B" sets
                        // only the title and leaves the content text as the layout had it.
                        String[] conlus = subjectiveResult.getConluse().split("_");
                        if (conlus.length > 0) {
                            title.setText(conlus[0]);
                            if (conlus.length > 2) {
                                content.setText(String.format("%s：%s", conlus[2], conlus[1]));
                            }
                        }
                    }


                    // A check of exactly 1 gets the right icon, green text and a green background.
                    // Any other value gets the wrong icon and grey styling.
                    if (subjectiveResult.getCheck() == 1) {
                        lawImg.setImageResource(R.drawable.fast_sub_right);
                        title.setTextColor(getResources().getColor(R.color.dn_conclusion_right));
                        content.setTextColor(getResources().getColor(R.color.dn_conclusion_right));
                        content.setBackgroundResource(R.drawable.dn_shape_12_e8fdea);
                    } else {
                        lawImg.setImageResource(R.drawable.fast_sub_wrong);
                        title.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
                        content.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
                        content.setBackgroundResource(R.drawable.dn_shape_round12_fa);
                    }
                    // Each row is appended to lawContent, one per lawDetail entry in array order.
                    lawContent.addView(lawView);
                }
            } else {
                lawLayout.setVisibility(GONE);
            }

            // A non-null list goes to the adapter even when it is empty, which hides the
            // no-conclusion text but shows no groups.
            if (subjectiveResultList != null) {
                noConclusionTv.setVisibility(GONE);
                adapter = new Adapter(subjectiveResultList);
                expandableListView.setAdapter(adapter);
            } else {
                noConclusionTv.setVisibility(VISIBLE);
            }
        } else {
            errorHint.setVisibility(VISIBLE);
            errorHint.setText(readingResult.getString("msg"));
        }


    }

    /**
     * Stores the question first because the one-argument overload never sets questionsBean.
     */
    public void setData(Subjective.QuestionsBean questionsBean, Subjective.QuestionsBean.AnswersBean answersBean) {
        this.questionsBean = questionsBean;
        setData(answersBean);
    }

    /**
     * Hides the title, score and teacher controls and shows the divider line. This overload never
     * reads readingResult.
     */
    public void setData(Subjective.QuestionsBean.AnswersBean answersBean) {
        num.setVisibility(GONE);
        score.setVisibility(GONE);
        teacher.setVisibility(GONE);
        line.setVisibility(VISIBLE);

        // The cast requires conclusionLayout's parent to be a LinearLayout, otherwise it throws.
        // Setting topMargin to 0 pulls the section up under the divider.
        LinearLayout.LayoutParams conclusionLayoutLayoutParams = (LinearLayout.LayoutParams) conclusionLayout.getLayoutParams();
        conclusionLayoutLayoutParams.topMargin = 0;
        conclusionLayout.setLayoutParams(conclusionLayoutLayoutParams);

        // Uses the same LinearLayout cast and zero top margin for the law section.
        LinearLayout.LayoutParams lawLayoutLayoutParams = (LinearLayout.LayoutParams) lawLayout.getLayoutParams();
        lawLayoutLayoutParams.topMargin = 0;
        lawLayout.setLayoutParams(lawLayoutLayoutParams);


        List<Subjective.QuestionsBean.AnswersBean.KeysBean> keysBeans = answersBean.getKeys();
        List<Subjective.QuestionsBean.AnswersBean.KeysBean> lawsBeans = answersBean.getLaws();

        if (lawsBeans != null && lawsBeans.size() > 0) {
            lawLayout.setVisibility(VISIBLE);
            for (Subjective.QuestionsBean.AnswersBean.KeysBean subjectiveResult : lawsBeans) {
                View lawView = LayoutInflater.from(context).inflate(R.layout.item_fast_sub_result_law, lawContent, false);
                TextView title = lawView.findViewById(R.id.title);
                TextView content = lawView.findViewById(R.id.content);
                ImageView lawImg = lawView.findViewById(R.id.img);
                // Uses the same underscore scheme as the position path. For example, the keyword
                // "A_B_C" gives the title A and the content "C：B".
                if (!TextUtils.isEmpty(subjectiveResult.getKeyword())) {
                    String[] conlus = subjectiveResult.getKeyword().split("_");
                    if (conlus.length > 0) {
                        title.setText(conlus[0]);
                        if (conlus.length > 2) {
                            content.setText(String.format("%s：%s", conlus[2], conlus[1]));
                        }
                    }
                }

                // The answer path has no check value, so the icon is hidden and every law row uses
                // the green style.
                lawImg.setVisibility(GONE);
                title.setTextColor(getResources().getColor(R.color.dn_conclusion_right));
                content.setTextColor(getResources().getColor(R.color.dn_conclusion_right));
                content.setBackgroundResource(R.drawable.dn_shape_12_e8fdea);

                lawContent.addView(lawView);
            }
        } else {
            lawLayout.setVisibility(GONE);
        }

        // When keys is null or empty, no adapter is set and the conclusion label is hidden.
        if (keysBeans != null && keysBeans.size() > 0) {
            adapterResolve = new AdapterResolve(keysBeans);
            expandableListView.setAdapter(adapterResolve);
        } else {
            conclusionLabel.setVisibility(GONE);
        }
    }

    /**
     * expandTv's tag must already hold a Boolean, where true means the text is currently expanded.
     * The method swaps the text and the arrow, then flips the tag, so each call reverses the
     * state.
     */
    private void toggleExpand(TextView textView, TextView expandTv, String sPoint) {
        Drawable drawable;
        if ((boolean) expandTv.getTag()) {
            //收起
            collsString(textView);
            drawable = getResources().getDrawable(R.drawable.dn_arrow_down);
        } else {
            textView.setText(sPoint);
            drawable = getResources().getDrawable(R.drawable.dn_arrow_up);
        }
        // The bounds are set here because setCompoundDrawables draws using the drawable's own
        // bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        expandTv.setCompoundDrawables(drawable, null, null, null);
        expandTv.setTag(!(boolean) expandTv.getTag());
    }

    private void collsString(TextView textView) {
        int lineEnd = textView.getLayout().getLineEnd(2);
        CharSequence subSequence = textView.getText().subSequence(0, lineEnd - 2);
        textView.setText(subSequence + "...");
    }

    /**
     * Groups are the answer's KeysBean entries and each group's children are its points. No right
     * or wrong state is shown.
     */
    class AdapterResolve extends BaseExpandableListAdapter {

        List<Subjective.QuestionsBean.AnswersBean.KeysBean> subjectiveResultList;

        public AdapterResolve(List<Subjective.QuestionsBean.AnswersBean.KeysBean> subjectiveResultList) {
            this.subjectiveResultList = subjectiveResultList;
        }

        @Override
        public int getGroupCount() {
            return subjectiveResultList.size();
        }

        @Override
        public int getChildrenCount(int i) {

            // Always returns at least one child, so an empty group can still show its empty row.
            // For example, a null list or 0 points gives 1 child, and 3 points give 3.
            if (subjectiveResultList.get(i).getPoints() != null) {
                return Math.max(subjectiveResultList.get(i).getPoints().size(), 1);
            }
            return 1;
        }

        @Override
        public Object getGroup(int i) {
            // Returns null because the views read subjectiveResultList by index instead.
            return null;
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            GroupHolder holder;
            // Reuses a recycled group view through the GroupHolder in its tag and inflates only
            // when no view is given.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_fast_sub_result_conclusion_group, viewGroup, false);
                holder = new GroupHolder(view);
                view.setTag(holder);
            } else {
                holder = (GroupHolder) view.getTag();
            }

            Subjective.QuestionsBean.AnswersBean.KeysBean subjectiveResult = subjectiveResultList.get(i);
            // The group text is the keyword followed by its goal value in brackets, formatted by
            // getFloatString.
            holder.conclusion.setText(subjectiveResult.getKeyword() + "(" + DeviceUtil.getFloatString(subjectiveResult.getKeywordGoal(), 1, 0) + ")");
            holder.img.setVisibility(GONE);
            holder.conclusion.setTextColor(getResources().getColor(R.color.dn_conclusion_right));

            // b is the expanded flag, and it only switches the arrow image.
            if (b) {
                //展开
                holder.arrow.setImageResource(R.drawable.arrow_up);
            } else {
                //收起
                holder.arrow.setImageResource(R.drawable.arrow_down);
            }

            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {

            List<Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean> points = subjectiveResultList.get(i).getPoints();
            int padding = DeviceUtil.dp2px(context, 6);
            ChildHolder holder;
            // A convert view that has no holder in its tag is replaced by a fresh inflation
            // instead of being cast.
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_fast_sub_result_conclusion_child, viewGroup, false);
                holder = new ChildHolder(view);
                view.setTag(holder);
            } else {
                holder = (ChildHolder) view.getTag();
            }

            // Visibility is reset on every bind because a recycled view may still carry the empty
            // state from another group.
            holder.keysLayout.setVisibility(VISIBLE);
            holder.empty.setVisibility(GONE);

            if (points == null || points.size() == 0) {
                holder.keysLayout.setVisibility(GONE);
                holder.empty.setVisibility(VISIBLE);
            } else {
                holder.keysLayout.setVisibility(VISIBLE);
                holder.empty.setVisibility(GONE);
                // The index i1 is valid here because, when points is non-empty, getChildrenCount
                // equals points.size().
                Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean keysBean = points.get(i1);
                holder.label.setText(String.format("关键词%s", i1 + 1));
                if (!TextUtils.isEmpty(keysBean.getScorepoint())) {
                    holder.keywordLayout.setVisibility(VISIBLE);
                    holder.keyword.setText(String.format("%s(%s)", keysBean.getScorepoint(), DeviceUtil.getFloatString(keysBean.getScorepointGoal(), 1, 0)));
                } else {
                    holder.keywordLayout.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(keysBean.getExpression())) {
                    holder.formula.setVisibility(VISIBLE);
                    holder.formula.setText(String.format("表述：%s", keysBean.getExpression()));
                } else {
                    holder.formula.setVisibility(GONE);
                }

                // Every point uses the same dark text and green backgrounds, with no per-item
                // check.
                holder.keywordImg.setVisibility(GONE);
                holder.keyword.setTextColor(getResources().getColor(R.color.text_dark));
                holder.formula.setTextColor(getResources().getColor(R.color.text_dark));

                holder.keywordLayout.setBackgroundResource(R.drawable.shape_round23_greenea);
                holder.formula.setBackgroundResource(R.drawable.shape_round_green_ea);
            }



            //点拨
            holder.direct.setText("");
            // The hint is cleared and hidden first so a recycled view does not keep the hint from
            // an earlier last row.
            holder.direct.setVisibility(GONE);
            //最后一项设置点拨
            if (i1 == getChildrenCount(i) - 1) {
                Subjective.QuestionsBean.AnswersBean.KeysBean.SubPointBean subPointBean = subjectiveResultList.get(i).getSubPoint();
                // The hint shows only when the app type is 1 and the sub-point has non-empty
                // detail.
                if (Config.getCurrentAppType() == 1 && subPointBean != null && !TextUtils.isEmpty(subPointBean.getDetail())) {
                    holder.direct.setVisibility(VISIBLE);
                    holder.direct.setText("");
                    // Characters 0 to 2 of the placeholder are covered by the icon span, and the
                    // trailing space separates the icon from the appended label and detail text.
                    SpannableString spannableString = new SpannableString("图片 ");
                    Drawable drawable = getResources().getDrawable(R.drawable.dn_dial);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    MyImgSpan myImgSpan = new MyImgSpan(drawable);
                    spannableString.setSpan(myImgSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.direct.append(spannableString);
                    holder.direct.append("点拨：" + subPointBean.getDetail());
                } else {
                    holder.direct.setVisibility(GONE);
                }


                // The last child gets double bottom padding, which is 6dp on top and 12dp below,
                // converted by dp2px. Other children get 6dp on both sides.
                view.setPadding(0, padding, 0, padding * 2);
            } else {
                view.setPadding(0, padding, 0, padding);
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }
    }

    /**
     * Groups are the parsed detail results and children are their keyDetail items. Each group and
     * item is marked right or wrong, and feedback links open the report screen.
     */
    class Adapter extends BaseExpandableListAdapter {


        List<SubjectiveResult> subjectiveResultList;

        public Adapter(List<SubjectiveResult> subjectiveResultList) {
            this.subjectiveResultList = subjectiveResultList;
        }

        @Override
        public int getGroupCount() {
            return subjectiveResultList.size();
        }

        @Override
        public int getChildrenCount(int i) {

            // Works like AdapterResolve: always at least one child, so a group with no key details
            // still gets its feedback row.
            if (subjectiveResultList.get(i).getKeyDetail() != null) {
                return Math.max(subjectiveResultList.get(i).getKeyDetail().size(), 1);
            }
            return 1;
        }

        @Override
        public Object getGroup(int i) {
            return null;
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            GroupHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_fast_sub_result_conclusion_group, viewGroup, false);
                holder = new GroupHolder(view);
                view.setTag(holder);
            } else {
                holder = (GroupHolder) view.getTag();
            }

            // The group text is conluse followed by its goal value, and the check value decides
            // the icon and colour as in the law rows.
            SubjectiveResult subjectiveResult = subjectiveResultList.get(i);
            holder.conclusion.setText(String.format("%s(%s)", subjectiveResult.getConluse(), DeviceUtil.getFloatString(subjectiveResult.getKeywordGoal(), 1, 0)));

            if (subjectiveResult.getCheck() == 1) {
                holder.img.setImageResource(R.drawable.fast_sub_right);
                holder.conclusion.setTextColor(getResources().getColor(R.color.dn_conclusion_right));
            } else {
                holder.img.setImageResource(R.drawable.fast_sub_wrong);
                holder.conclusion.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
            }

            if (b) {
                //展开
                holder.arrow.setImageResource(R.drawable.arrow_up);
            } else {
                //收起
                holder.arrow.setImageResource(R.drawable.arrow_down);
            }

            // The divider is hidden on the first group only, so lines appear only between groups.
            if (i == 0) {
                holder.line.setVisibility(GONE);
            } else {
                holder.line.setVisibility(VISIBLE);
            }
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            List<SubjectiveResult.KeyDetailBean> keyDetailBeanList = subjectiveResultList.get(i).getKeyDetail();
            int dp2px = DeviceUtil.dp2px(context, 6);

            // For a group with no key details, a new layout is built on every call instead of
            // reusing the convert view. It has no holder tag, so it is never cast back to a
            // holder.
            if (keyDetailBeanList == null || keyDetailBeanList.size() == 0) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                TextView emptyTv = new TextView(context);
                emptyTv.setTextSize(13);
                emptyTv.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                emptyTv.setText("关键词：暂无关键词和表述");
                // The padding is 6dp on the left, half of that on top (integer division) and
                // double at the bottom, all based on the same dp2px value.
                emptyTv.setPadding(dp2px, dp2px / 2, 0, dp2px * 2);
                linearLayout.addView(emptyTv);

                TextView feedbackTv = new TextView(context);
                feedbackTv.setTextSize(13);
                feedbackTv.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                feedbackTv.setText("觉得批改有误，点此反馈");
                feedbackTv.setPadding(dp2px, dp2px / 2, 0, dp2px * 2);
                feedbackTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes recordId as it stands at click time, together with the question
                        // and this group's result.
                        SubReportActivity1.startInstanceActivity(context, recordId, questionsBean, subjectiveResultList.get(i));
                    }
                });
                linearLayout.addView(feedbackTv);

                return linearLayout;
            }


            ChildHolder holder;
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_fast_sub_result_conclusion_child, viewGroup, false);
                holder = new ChildHolder(view);
                view.setTag(holder);
            } else {
                holder = (ChildHolder) view.getTag();
            }

            // The index i1 is in range because, for a non-empty list, the child count equals
            // keyDetailBeanList.size().
            SubjectiveResult.KeyDetailBean keyDetailBean = keyDetailBeanList.get(i1);
            holder.label.setText(String.format("关键词%s", i1 + 1));
            if (!TextUtils.isEmpty(keyDetailBean.getKeyword())) {
                holder.keywordLayout.setVisibility(VISIBLE);
                holder.keyword.setText(String.format("%s(%s)", keyDetailBean.getKeyword(), DeviceUtil.getFloatString(keyDetailBean.getScorepointGoal(), 1, 0)));
            } else {
                holder.keywordLayout.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(keyDetailBean.getFormula())) {
                holder.formula.setVisibility(VISIBLE);
                holder.formula.setText(String.format("表述：%s", keyDetailBean.getFormula()));
            } else {
                holder.formula.setVisibility(GONE);
            }


            // As with groups, only a check of 1 counts as right. The icon, the text colour and
            // both backgrounds follow that choice.
            if (keyDetailBean.getCheck() == 1) {
                holder.keywordImg.setImageResource(R.drawable.fast_sub_right);
                holder.keyword.setTextColor(getResources().getColor(R.color.dn_conclusion_right));
                holder.formula.setTextColor(getResources().getColor(R.color.dn_conclusion_right));

                holder.keywordLayout.setBackgroundResource(R.drawable.dn_shape_12_e8fdea);
                holder.formula.setBackgroundResource(R.drawable.dn_shape_12_e8fdea);
            } else {
                holder.keywordImg.setImageResource(R.drawable.fast_sub_wrong);
                holder.keyword.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
                holder.formula.setTextColor(getResources().getColor(R.color.dn_gray666_d80));

                holder.keywordLayout.setBackgroundResource(R.drawable.dn_shape_round12_fa);
                holder.formula.setBackgroundResource(R.drawable.dn_shape_round12_fa);
            }


            //最后一项显示纠错入口
            if (i1 == getChildrenCount(i) - 1) {
                holder.reportErrorTv.setVisibility(VISIBLE);
                holder.reportErrorTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SubReportActivity1.startInstanceActivity(context, recordId, questionsBean, subjectiveResultList.get(i));
                    }
                });
            } else {
                holder.reportErrorTv.setVisibility(GONE);
                view.setPadding(0, dp2px, 0, dp2px);
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }
    }

    /**
     * Caches a group row's child views. It is stored in the row's tag so recycled rows skip
     * findViewById.
     */
    class GroupHolder {
        ImageView img;
        TextView conclusion;
        ImageView arrow;
        View line;

        GroupHolder(View view) {
            img = view.findViewById(R.id.img);
            arrow = view.findViewById(R.id.arrow);
            conclusion = view.findViewById(R.id.conclusion);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * Caches the child-row views, and both adapters use it. A row without this tag is always
     * inflated again rather than reused.
     */
    class ChildHolder {
        TextView label;
        TextView keyword;
        View keywordLayout;
        TextView formula;
        TextView direct;
        TextView reportErrorTv;
        LinearLayout childLayout;
        LinearLayout keysLayout;
        TextView empty;
        ImageView keywordImg;

        ChildHolder(View view) {
            label = view.findViewById(R.id.keyword_label);
            keyword = view.findViewById(R.id.keyword);
            keywordLayout = view.findViewById(R.id.keyword_layout);
            childLayout = view.findViewById(R.id.child_layout);
            reportErrorTv = view.findViewById(R.id.report_error_tv);
            keywordImg = view.findViewById(R.id.keyword_img);
            formula = view.findViewById(R.id.formula);
            direct = view.findViewById(R.id.direct_tv);
            empty = view.findViewById(R.id.empty_tv);
            keysLayout = view.findViewById(R.id.keys_layout);
        }
    }
}
