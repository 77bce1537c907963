/*
 * Shows the graded result of one subjective paper: the total and earned score, a progress ring,
 * the submit time, an overall teacher evaluation, and one row per question in a RecyclerView.
 * onCreate loads the Subjective from TempData or from the launch intent and binds the header
 * views. refreshView then sums the scores and attaches ScoreAdapter, which picks one row layout
 * for every question from subjective.getStyle(). Two local broadcast receivers registered in
 * onCreate and removed in onDestroy keep the note and collection state in step with other screens.
 * onBackPressed either shows a one-time market rating dialog or returns recordId and isPosted to
 * the caller. Each method declared directly on the activity records a log entry and wraps its body
 * in MonitorTime start and end calls.
 */
package com.sellatia.fakao.activity.subjective;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.dialog.MarketCommentDialog;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.AppMarketUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.FastSubResultView;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.DateUtil;

import java.util.List;

import retrofit2.Call;

/**
 * The result screen; it implements View.OnClickListener so that the single "check resolve" button
 * can register the activity itself as its listener.
 */
public class SubjectiveResultActivity extends BaseActivity implements View.OnClickListener {
    Context context;//上下文
    String TAG = "SubjectiveResultActivity";
    View checkResolveBtn;
    View root;
    TitleView titleView;//标题栏
    /**
     * Pending network call; onDestroy cancels it when it is non-null so that no response arrives
     * after the activity is gone.
     */
    Call<BaseResponse> getSubjectiveResolve;
    RecyclerView listView;
    // 题目信息
    Subjective subjective;
    /**
     * Read from the "isFastSub" intent extra (false when absent) and passed on unchanged to
     * SubjectiveResolveActivity from onClick.
     */
    boolean isFastSub = false;
    /**
     * Read from the "recordId" intent extra, 0 when absent; handed to SubReportActivity,
     * FastSubResultView and the result intent.
     */
    int recordId;
    ScoreAdapter scoreAdapter;
    /**
     * Static, so it is shared by every instance and set outside this class; onBackPressed offers
     * the rating dialog only when it equals 2, and always resets it to 0.
     */
    public static int countEnter;
    /**
     * Put into the result intent by onBackPressed as "isPosted".
     */
    boolean isPosted;
    /**
     * Listens for Constant.ACTION_VIEW_MODE_CHANGE on the LocalBroadcastManager and reruns
     * initNightMode when it arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                initNightMode();
            }
        }
    };

    /**
     * Keeps the in-memory subjective in step with other screens: ACTION_ADD_SUBJECTIVE_NOTE
     * replaces the note, and ACTION_COLLECTION_TOPIC updates the collection status.
     */
    private BroadcastReceiver receiverNote = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_ADD_SUBJECTIVE_NOTE.equals(intent.getAction())) {
                String note = intent.getStringExtra("note");
                // An empty or missing "note" extra is ignored, so a broadcast can never clear the
                // existing note.
                if (!TextUtils.isEmpty(note))
                    subjective.setNote(note);
            }
            if (Constant.ACTION_COLLECTION_TOPIC.equals(intent.getAction())) {
                int typeValue = intent.getIntExtra("type", 0);
                int id = intent.getIntExtra("id", 0);
                int collectionStatus = intent.getIntExtra("collectionStatus", 0);
                // Only subjective-type broadcasts whose "id" matches this paper are applied; with
                // the default 0 for a missing extra, a matching id is needed, so an id-less
                // broadcast changes nothing unless the paper id is 0.
                if (TopicQuestionDetailActivity.typeSub == typeValue) {
                    if (subjective != null && subjective.getId() == id) {
                        subjective.setCollectionStatus(collectionStatus);
                    }
                }
            }
        }
    };

    /**
     * Called from onCreate and on each view-mode broadcast; its body only records the log entry
     * and the timing.
     */
    private void initNightMode() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity", "method:initNightMode");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResultActivity", "method:initNightMode");
    }

    /**
     * Running totals filled by refreshView; onBackPressed reads them to decide whether the paper
     * scored high enough for the rating prompt.
     */
    int totalScore = 0;
    double myScore = 0;
    /**
     * Fills the header and attaches the question list. onCreate calls it only when subjective is
     * non-null with an id above 0.
     */
    private void refreshView() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity", "method:refreshView");
        MonitorTime.start();
        // With no questions, the adapter, score, total and progress ring are left untouched, but
        // the submit time and evaluation below are still set.
        if (subjective.getQuestions() != null && subjective.getQuestions().size() > 0) {
            scoreAdapter = new ScoreAdapter();
            listView.setAdapter(scoreAdapter);
            for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                // Example: questions with goal 10 and 15 and score 7.5 and 12 give totalScore 25
                // and myScore 19.5.
                totalScore += questionsBean.getGoal();
                myScore += questionsBean.getScore();
            }
            score.setText(DeviceUtil.getFloatString(myScore, 1, 0));
            total.setText(String.format("试卷总分%s", DeviceUtil.getFloatString(totalScore, 1, 0)));
            // The ring's maximum is the paper's full mark. The cast truncates the earned score, so
            // 19.5 of 25 draws as 19.
            progressBar.setMax(totalScore);
            progressBar.setProgress((int) myScore);
        }
        // getUpdateTime is formatted with the pattern "yyyy.M.d HH:mm", such as 2 digits of hour
        // and minute after an unpadded month and day.
        submitTime.setText(String.format("交卷时间：%s", DateUtil.getDateString(subjective.getUpdateTime(), "yyyy.M.d HH:mm")));
        // The teacher block is only made visible here, when an overall evaluation text exists;
        // this method never hides it.
        if (!TextUtils.isEmpty(subjective.getOverallEvaluation())) {
            teacherLayout.setVisibility(View.VISIBLE);
            teacherContent.setText(subjective.getOverallEvaluation());
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResultActivity", "method:refreshView");
    }

    /**
     * Opens a bottom sheet for one conclusion (keyword) of a question: its getConluse text as the
     * title, its keyDetail entries in a list, and a report link that opens SubReportActivity with
     * recordId, the question and the keyword.
     */
    private void showPoint(Subjective.QuestionsBean questionsBean, SubjectiveResult keyword) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity", "method:showPoint");
        MonitorTime.start();
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Inflated without a parent because the BottomSheetDialog supplies the container through
        // setContentView.
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_point, null);
        TextView reportTV = dialogView.findViewById(R.id.report);
        View listContent = dialogView.findViewById(R.id.list_content);
        View empty = dialogView.findViewById(R.id.empty);
        TextView title = dialogView.findViewById(R.id.title);
        TextView close = dialogView.findViewById(R.id.close);
        ListView listView = dialogView.findViewById(R.id.list_view);
        reportTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubReportActivity.startInstanceActivity(SubjectiveResultActivity.this, recordId, questionsBean, keyword);
            }
        });
        dialog.setContentView(dialogView);
        // design_bottom_sheet is the Material container that setContentView places the view in, so
        // it can only be looked up after that call; its background is cleared so the layout's own
        // background shows.
        View parent = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        parent.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
        // The callback keeps the sheet from being dragged to a partial height.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Once hidden, the dialog is dismissed and the behaviour is set back to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Any drag start is answered by forcing the expanded state, so the sheet snaps
                    // back open instead of following the finger.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        title.setText(keyword.getConluse());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The list area is given a height equal to the screen width in pixels, so its size does
        // not depend on how many points are listed.
        ViewGroup.LayoutParams layoutParams = listContent.getLayoutParams();
        layoutParams.height = DeviceUtil.getScreenWidth(this);
        listContent.setLayoutParams(layoutParams);
        // The empty view shows whenever the list has no adapter or no rows.
        listView.setEmptyView(empty);
        // The adapter is only set when keyDetail has entries; otherwise the empty view set just
        // above stays visible.
        if (keyword.getKeyDetail() != null && keyword.getKeyDetail().size() > 0) {
            PointAdapter adapter = new PointAdapter(keyword.getKeyDetail());
            listView.setAdapter(adapter);
        }
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResultActivity", "method:showPoint");
    }

    /**
     * Expandable list of conclusions: each SubjectiveResult is a group and its keyDetail entries
     * are the children, with a placeholder child when a conclusion has none.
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
        public int getChildrenCount(int groupPosition) {
            // Returns the keyDetail size but at least 1, so a group with a null or empty keyDetail
            // still expands to one hint child built in getChildView.
            if (subjectiveResultList.get(groupPosition).getKeyDetail() != null)
                return Math.max(subjectiveResultList.get(groupPosition).getKeyDetail().size(), 1); // 最少给个提示空关键词和表述
            else
                return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // Standard holder reuse: a new row stores its GroupHolder in the tag, and a recycled
            // row reads it back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_fast_sub_result_conclusion_group, parent, false);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            SubjectiveResult subjectiveResult = subjectiveResultList.get(groupPosition);
            // The group title is the conclusion text followed by its keywordGoal in parentheses,
            // such as "text(3)".
            holder.conclusion.setText(String.format("%s(%s)", subjectiveResult.getConluse(), DeviceUtil.getFloatString(subjectiveResult.getKeywordGoal(), 1, 0)));
            // getCheck() == 1 marks a matched conclusion (right icon and colour); any other value
            // uses the wrong icon and grey text.
            if (subjectiveResult.getCheck() == 1) {
                holder.img.setImageResource(R.drawable.fast_sub_right);
                holder.conclusion.setTextColor(getResources().getColor(R.color.dn_conclusion_right));
            } else {
                holder.img.setImageResource(R.drawable.fast_sub_wrong);
                holder.conclusion.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
            }
            // The arrow follows the expanded state, which the list passes in on each bind.
            if (isExpanded) {
                holder.arrow.setImageResource(R.drawable.arrow_up);
            } else {
                holder.arrow.setImageResource(R.drawable.arrow_down);
            }
            // The divider line is hidden above the first group only.
            if (groupPosition == 0) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The keyDetail list decides which of two child views is returned: an inflated
            // ChildHolder row, or a plain LinearLayout hint.
            List<SubjectiveResult.KeyDetailBean> keyDetail = subjectiveResultList.get(groupPosition).getKeyDetail();
            int symmetric = DeviceUtil.dp2px(context, 6);
            if (keyDetail != null && keyDetail.size() != 0) {
                ChildHolder childHolder;
                // The hint view built below has no tag, so a recycled convertView without a tag is
                // inflated again instead of being cast to ChildHolder.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fast_sub_result_conclusion_child, parent, false);
                    childHolder = new ChildHolder(convertView);
                    convertView.setTag(childHolder);
                } else {
                    childHolder = (ChildHolder) convertView.getTag();
                }

                SubjectiveResult.KeyDetailBean keyDetailBean = keyDetail.get(childPosition);
                // Children are numbered from 1, so childPosition 0 shows as keyword 1.
                childHolder.label.setText(String.format("关键词%s", childPosition + 1));
                // The keyword row is shown only when the keyword text is non-empty and then
                // carries its scorepointGoal in parentheses; otherwise the whole keyword layout is
                // hidden.
                if (!TextUtils.isEmpty(keyDetailBean.getKeyword())) {
                    childHolder.keywordLayout.setVisibility(View.VISIBLE);
                    childHolder.keyword.setText(String.format("%s(%s)", keyDetailBean.getKeyword(), DeviceUtil.getFloatString(keyDetailBean.getScorepointGoal(), 1, 0)));
                }else {
                    childHolder.keywordLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(keyDetailBean.getFormula())) {
                    childHolder.formula.setVisibility(View.VISIBLE);
                    childHolder.formula.setText(String.format("表述：%s", keyDetailBean.getFormula()));
                }else {
                    childHolder.formula.setVisibility(View.GONE);
                }
                // A check value of 1 gives the keyword and formula the right icon, colour and
                // background; any other value gives the grey variants.
                if (keyDetailBean.getCheck() == 1) {
                    childHolder.keywordImg.setImageResource(R.drawable.fast_sub_right);
                    childHolder.keyword.setTextColor(getResources().getColor(R.color.dn_conclusion_right));
                    childHolder.formula.setTextColor(getResources().getColor(R.color.dn_conclusion_right));
                    childHolder.keywordLayout.setBackgroundResource(R.drawable.dn_shape_12_e8fdea);
                    childHolder.formula.setBackgroundResource(R.drawable.dn_shape_12_e8fdea);
                } else {
                    childHolder.keywordImg.setImageResource(R.drawable.fast_sub_wrong);
                    childHolder.keyword.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
                    childHolder.formula.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
                    childHolder.keywordLayout.setBackgroundResource(R.drawable.dn_shape_round12_fa);
                    childHolder.formula.setBackgroundResource(R.drawable.dn_shape_round12_fa);
                }
                // Only the last child of a group shows the report link; the earlier children hide
                // it and get symmetric top and bottom padding of 6 dp.
                if (childPosition == getChildrenCount(groupPosition) - 1) {
                    childHolder.reportErrorTv.setVisibility(View.VISIBLE);
                    childHolder.reportErrorTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    childHolder.reportErrorTv.setVisibility(View.GONE);
                    convertView.setPadding(0, symmetric, 0, symmetric);
                }
            } else { // 没有关键词提示
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                TextView hint = new TextView(context);
                hint.setTextSize(13);
                hint.setTextColor(getResources().getColor(R.color.gray666));
                hint.setText("关键词：暂无关键词和表述");
                // With symmetric = 6 dp, both text views get 3 dp top padding and 12 dp bottom
                // padding.
                int symmetric2 = symmetric / 2;
                hint.setPadding(0, symmetric2, 0, symmetric * 2);
                linearLayout.addView(hint);

                TextView report = new TextView(context);
                report.setTextSize(13);
                report.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                report.setText("觉得批改有误，点此反馈");
                report.setPadding(0, symmetric2, 0, symmetric * 2);
                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                linearLayout.addView(report);

                return linearLayout;
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * Caches the group row's icon, arrow, conclusion text and divider lookups.
         */
        class GroupHolder {
            ImageView img, arrow;
            TextView conclusion;
            View line;

            GroupHolder(View itemView) {
                img = itemView.findViewById(R.id.img);
                arrow = itemView.findViewById(R.id.arrow);
                conclusion = itemView.findViewById(R.id.conclusion);
                line = itemView.findViewById(R.id.line);
            }
        }

        /**
         * Caches the child row's label, keyword, formula, report link, keyword layout and icon
         * lookups.
         */
        class ChildHolder {
            TextView label, keyword, reportErrorTv, formula;
            View keywordLayout;
            ImageView keywordImg;

            ChildHolder(View itemView) {
                label = itemView.findViewById(R.id.keyword_label);
                keyword = itemView.findViewById(R.id.keyword);
                reportErrorTv = itemView.findViewById(R.id.report_error_tv);
                keywordLayout = itemView.findViewById(R.id.keyword_layout);
                keywordImg = itemView.findViewById(R.id.keyword_img);
                formula = itemView.findViewById(R.id.formula);
            }
        }
    }

    /**
     * Question list for the result screen; the style of the paper, not the position, chooses the
     * row layout, so every row of one paper uses the same layout.
     */
    class ScoreAdapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Style jiandaType (4) and lunshuType (3) use their own layouts with a plain Holder;
            // any other style gets the AnliHolder layout.
            if (subjective.getStyle() == jiandaType) {
                return new Holder(LayoutInflater.from(SubjectiveResultActivity.this).inflate(R.layout.item_sub_jianda_result, parent, false));
            } else if (subjective.getStyle() == lunshuType) {
                return new Holder(LayoutInflater.from(SubjectiveResultActivity.this).inflate(R.layout.item_sub_lunshu_result, parent, false));
            } else {
                // onBindViewHolder casts to AnliHolder for these styles, which holds because this
                // method creates that type for the same style check.
                return new AnliHolder(LayoutInflater.from(SubjectiveResultActivity.this).inflate(R.layout.item_sub_anli_result_1, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Both jiandaType and lunshuType rows share the title, teacher link and hidden
            // illegal-string handling.
            if (subjective.getStyle() == jiandaType || subjective.getStyle() == lunshuType) {
                // Only jiandaType rows show "score/goal"; lunshuType rows leave the score text as
                // inflated.
                if (subjective.getStyle() != lunshuType) {
                    holder.score.setText(String.format("%s/%s", subjective.getQuestions().get(position).getScore(), subjective.getQuestions().get(position).getGoal()));
                }
                // The title numbers questions from 1 through DeviceUtil.numToChinese.
                holder.title.setText(String.format("题目%s", DeviceUtil.numToChinese(position + 1)));
                holder.illegalString.setVisibility(View.GONE);
                // The teacher link is shown only when the question has mark records, and it opens
                // SubjectiveTeacherActivity with that question and its 1-based number.
                List<Subjective.MarkQuestions> pigai = subjective.getQuestions().get(position).getMarkQuestions();
                if (pigai != null && pigai.size() > 0) {
                    holder.teacher.setVisibility(View.VISIBLE);
                    holder.teacher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pigai != null && pigai.size() > 0)
                                SubjectiveTeacherActivity.startInstanceActivity(SubjectiveResultActivity.this, subjective.getQuestions().get(position), position + 1);
                        }
                    });
                } else {
                    holder.teacher.setVisibility(View.GONE);
                }
                // Only jiandaType rows read the automatic grading result attached to the question.
                if (subjective.getStyle() == jiandaType) {
                    JSONObject jsonObject = subjective.getQuestions().get(position).getReadingResult();
                    // A readingResult with a non-zero code is shown as a single row carrying its
                    // msg, with no score. Code 0 together with a data object lists every
                    // conclusion in data.detail. When readingResult or data.detail is absent, no
                    // point rows are added.
                    if (jsonObject != null && jsonObject.getIntValue("code") != 0) {
                        holder.point_layout.setVisibility(View.VISIBLE);
                        // Inflated without a parent and added straight into point_layout.
                        View view = View.inflate(SubjectiveResultActivity.this, R.layout.item_point, null);
                        TextView pointContent = view.findViewById(R.id.point_content);
                        TextView pointScore = view.findViewById(R.id.point_score);
                        pointContent.setText(jsonObject.getString("msg"));
                        pointScore.setVisibility(View.GONE);
                        holder.point_layout.addView(view);
                    } else {
                        // All four conditions must hold: a result object, a data object, a detail
                        // array and code 0.
                        if (jsonObject != null && jsonObject.getJSONObject("data") != null && jsonObject.getJSONObject("data").getJSONArray("detail") != null && jsonObject.getIntValue("code") == 0) {
                            // The detail array is serialised to text and parsed back as
                            // SubjectiveResult objects.
                            List<SubjectiveResult> subjectiveResultList = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("detail").toString(), SubjectiveResult.class);
                            holder.point_layout.setVisibility(View.VISIBLE);
                            for (SubjectiveResult subjectiveResult : subjectiveResultList) {
                                View view = View.inflate(SubjectiveResultActivity.this, R.layout.item_point, null);
                                TextView pointContent = view.findViewById(R.id.point_content);
                                TextView pointScore = view.findViewById(R.id.point_score);
                                pointContent.setText(subjectiveResult.getConluse());
                                // Each point row shows "score/keywordGoal分", for example 2/3分.
                                pointScore.setText(String.format("%s/%s分", subjectiveResult.getScore(), subjectiveResult.getKeywordGoal()));
                                holder.point_layout.addView(view);
                            }
                        }
                    }
                }
            } else {
                // The non-jianda, non-lunshu branch hands the whole question to a
                // FastSubResultView that is given the question, its position and recordId.
                AnliHolder anliHolder = (AnliHolder) holder;
                Subjective.QuestionsBean questionsBean = subjective.getQuestions().get(position);
                FastSubResultView resultView = new FastSubResultView(SubjectiveResultActivity.this);
                resultView.setData(questionsBean, position);
                resultView.setRecordId(recordId);
                anliHolder.conclusionLayout.addView(resultView);
            }
        }

        @Override
        public int getItemCount() {
            // Assumes getQuestions() is non-null; refreshView only creates this adapter after
            // checking that the list exists and is not empty.
            return subjective.getQuestions().size();
        }
    }

    /**
     * Shared holder for all three row layouts; a view id that a layout lacks leaves its field
     * null, as findViewById returns null.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView score, title, teacher, illegalString;
        View line;
        LinearLayout point_layout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            point_layout = itemView.findViewById(R.id.point_layout);
            title = itemView.findViewById(R.id.title);
            score = itemView.findViewById(R.id.score);
            teacher = itemView.findViewById(R.id.teacher);
            illegalString = itemView.findViewById(R.id.illegal_string);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Extends Holder so the adapter's single holder type can carry it; of its own fields, only
     * conclusionLayout is looked up.
     */
    class AnliHolder extends Holder {
        LinearLayout conclusion_content, lawContent;
        TextView score, title;
        TextView errorHint, conclusionLabel;
        View lawLayout;
        LinearLayout conclusionLayout;
        View line;
        public AnliHolder(@NonNull View itemView) {
            super(itemView);
            conclusionLayout = itemView.findViewById(R.id.conclusion_layout);
        }
    }

    /**
     * Plain list adapter for the keyDetail entries of one conclusion, used by the bottom sheet in
     * showPoint.
     */
    class PointAdapter extends BaseAdapter {
        List<SubjectiveResult.KeyDetailBean> keyDetailBeanList;

        public PointAdapter(List<SubjectiveResult.KeyDetailBean> keyDetailBeanList) {
            this.keyDetailBeanList = keyDetailBeanList;
        }

        @Override
        public int getCount() {
            // Expects a non-null list; showPoint only builds this adapter after checking that
            // keyDetail is non-null and non-empty.
            return keyDetailBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PointHolder holder;
            // A new row stores its PointHolder in the tag so that recycled rows skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(SubjectiveResultActivity.this).inflate(R.layout.item_keyword_point, parent, false);
                holder = new PointHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PointHolder) convertView.getTag();
            }

            // Numbered from 1, so position 0 reads as keyword (1).
            holder.label.setText(String.format("关键词(%s)：", position + 1));
            // An empty keyword hides the keyword text instead of showing a blank entry.
            if (!TextUtils.isEmpty(keyDetailBeanList.get(position).getKeyword())) {
                holder.keyword.setText(keyDetailBeanList.get(position).getKeyword());
            }else {
                holder.keyword.setVisibility(View.GONE);
            }
            Drawable keywordDrawable;
            // getCheck() == 1 gives orange text with the check drawable; any other value gives
            // dark text with the cross drawable.
            if (keyDetailBeanList.get(position).getCheck() == 1) {
                holder.keyword.setTextColor(getResources().getColor(R.color.dn_orange2e_brown1d));
                keywordDrawable = getResources().getDrawable(R.drawable.dn_check_orange_b1d);
            } else {
                holder.keyword.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                keywordDrawable = getResources().getDrawable(R.drawable.dn_x_gray_dark);
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            keywordDrawable.setBounds(0, 0, keywordDrawable.getMinimumWidth(), keywordDrawable.getMinimumHeight());
            holder.keyword.setCompoundDrawables(keywordDrawable, null, null, null);
            // The formula block shows only when the formula text is non-empty.
            if (!TextUtils.isEmpty(keyDetailBeanList.get(position).getFormula())) {
                holder.formulaLayout.setVisibility(View.VISIBLE);
                holder.describe.setText(keyDetailBeanList.get(position).getFormula());
            } else {
                holder.formulaLayout.setVisibility(View.GONE);
            }
            // Applied after the texts are set, so the label, describe and keyword views are
            // resized together.
            TopicPropertiesUtil.resizeText(SubjectiveResultActivity.this, holder.label, holder.describe, holder.keyword);
            return convertView;
        }

        class PointHolder {
            TextView describe, keyword, label;
            View formulaLayout;

            public PointHolder(View view) {
                label = view.findViewById(R.id.label);
                keyword = view.findViewById(R.id.keyword);
                describe = view.findViewById(R.id.describe);
                formulaLayout = view.findViewById(R.id.formula_layout);
            }
        }
    }

    /**
     * Launches the screen without the isFastSub extra, so onCreate falls back to false.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective,int recordId) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveResultActivity.class);
        // onCreate reads this back with getSerializableExtra, but only when TempData holds no
        // Subjective.
        intent.putExtra("subjective", subjective);
        intent.putExtra("recordId", recordId);
        // Request code 0 for the caller's onActivityResult, which receives recordId and isPosted
        // from onBackPressed.
        activity.startActivityForResult(intent, 0);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResultActivity", "method:startInstanceActivity");
    }

    /**
     * Same as the three-argument launcher but also passes isFastSub, which onCreate forwards to
     * SubjectiveResolveActivity.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int recordId, boolean isFastSub) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveResultActivity.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("recordId", recordId);
        intent.putExtra("isFastSub", isFastSub);
        activity.startActivityForResult(intent, 0);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResultActivity", "method:startInstanceActivity");
    }

    /**
     * Header views looked up in onCreate and filled by refreshView.
     */
    RoundProgressBar progressBar;
    TextView score, total, correct, correctLabel, teacherLabel, teacherContent, submitTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1033 is handled; it copies the returned note and
        // question list into the current subjective.
        if (resultCode == Activity.RESULT_OK && requestCode == 1033) {
            Subjective s = (Subjective) data.getSerializableExtra("subjective");
            // A missing extra or a missing current subjective leaves the state unchanged.
            if (s != null && subjective != null) {
                subjective.setNote(s.getNote());
                subjective.setQuestions(s.getQuestions());
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResultActivity", "method:onActivityResult");
    }
    View teacherLayout;
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity", "method:onBackPressed");
        MonitorTime.start();
        // The rating dialog needs all of: a loaded paper, at least 15 points earned, a positive
        // total, a ratio of at least 0.8 (20 of 25 gives 0.8 and passes), countEnter equal to 2,
        // and the "show_market_comment" flag still true.
        if (subjective != null && myScore >= 15 && totalScore > 0 && myScore / totalScore >= 0.8 && countEnter == 2 && SharedPreferencesUtil.getIsFirst(this, "show_market_comment")) {
            // Choice 1 opens the app market page through AppMarketUtil; other choices only close
            // the dialog.
            new MarketCommentDialog(this, new MarketCommentDialog.OnClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 1) {
                        AppMarketUtil.startMarket(SubjectiveResultActivity.this);
                    }
                }
            }).show();
            // The flag is stored as false so the dialog is shown at most once; this press does not
            // leave the screen, so the next back press takes the else branch.
            SharedPreferencesUtil.saveIsFirst(this, false, "show_market_comment");
            countEnter = 0;
        } else {
            countEnter = 0;
            // The caller receives recordId and isPosted with RESULT_OK before the activity
            // finishes.
            Intent intent = new Intent();
            intent.putExtra("recordId", recordId);
            intent.putExtra("isPosted", isPosted);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResultActivity", "method:onBackPressed");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity", "method:onClick");
        MonitorTime.start();
        // Only the check_resolve button is wired to this listener; it opens
        // SubjectiveResolveActivity in typeResolve mode for the same paper.
        if (v.getId() == R.id.check_resolve) { // 查看解析
            SubjectiveResolveActivity.startInstanceActivity(SubjectiveResultActivity.this, subjective, SubjectiveResolveActivity.typeResolve, isFastSub);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResultActivity", "method:onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_result);
        // Stored so the inner adapters can inflate layouts and convert dp values.
        context = this;
        recordId = getIntent().getIntExtra("recordId", 0);
        isFastSub = getIntent().getBooleanExtra("isFastSub", false);
        // A Subjective left in TempData takes priority over the intent extra; TempData is then
        // cleared so a later launch does not pick up the same object.
        if ((subjective = TempData.getSubjective()) == null) {
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        } else {
            TempData.setSubjective(null);
        }
        checkResolveBtn = findViewById(R.id.check_resolve);
        titleView = findViewById(R.id.title_view);
        root = findViewById(R.id.root);
        score = findViewById(R.id.score);
        listView = findViewById(R.id.list_view);
        teacherLayout = findViewById(R.id.teacher_layout);
        teacherLabel = findViewById(R.id.teacher_label);
        teacherContent = findViewById(R.id.teacher_content);
        submitTime = findViewById(R.id.time);
        correct = findViewById(R.id.correct_num);
        total = findViewById(R.id.total);
        progressBar = findViewById(R.id.progress);
        correctLabel = findViewById(R.id.correct_label);
        titleView.setTitle("批改结果");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        // The activity itself handles the click, which goes to onClick.
        checkResolveBtn.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list scrolls with its parent rather than by
        // itself.
        listView.setNestedScrollingEnabled(false);
        listView.setHasFixedSize(true);
        // A null paper or an id of 0 or below leaves the header and list empty.
        if (subjective != null && subjective.getId() > 0) {
            refreshView();
        }
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        // Run once at start-up; afterwards the view-mode broadcast triggers it.
        initNightMode();

        // Registered on the LocalBroadcastManager, so only broadcasts sent inside this app reach
        // the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // One receiver handles both the note and the collection actions and tells them apart by
        // the intent's action.
        IntentFilter filterNote = new IntentFilter();
        filterNote.addAction(Constant.ACTION_ADD_SUBJECTIVE_NOTE);
        filterNote.addAction(Constant.ACTION_COLLECTION_TOPIC);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiverNote, filterNote);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResultActivity", "method:onCreate");
    }
    /**
     * Style codes compared with subjective.getStyle() in ScoreAdapter to choose the row layout.
     */
    public static int jiandaType = 4;
    public static int lunshuType = 3;
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResultActivity", "method:onDestroy");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverNote);
        if (getSubjectiveResolve != null) {
            getSubjectiveResolve.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResultActivity", "method:onDestroy");
    }
}
