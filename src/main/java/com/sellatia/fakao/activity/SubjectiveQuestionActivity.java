/*
 * Shows one subjective question that arrives as a JSON string in the "data" extra. It displays the
 * question text, the first answer of the first entry in questions as its analysis, and a list of
 * the user's own questions with the teachers' replies. onCreate parses the JSON into the
 * subjective field, which the click handlers and the inner adapter all read and change. A posted
 * follow-up from AddQuestionDialog is appended to the user question list, and a rating from
 * RatingDialog sets isAppraise to 2. After either change the adapter is told to redraw from that
 * same model.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.AddQuestionDialog;
import com.sellatia.fakao.dialog.RatingDialog;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;

import java.util.List;

/**
 * 主观题-题目详情
 */
public class SubjectiveQuestionActivity extends BaseActivity {

    TitleView titleView;
    TextView title;
    TextView resolve;
    TextView checkResolve;
    TextView addQuestions;
    CheckBox checkBox;
    CustomListView listView;

    Subjective subjective;
    QuestionAdapter adapter;

    /**
     * The caller must pass the Subjective already serialized as JSON, since onCreate parses the
     * "data" extra back into a Subjective with fastjson.
     */
    public static void startInstanceActivity(Activity context, String data) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectiveQuestionActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_question);
        subjective = JSON.parseObject(getIntent().getStringExtra("data"), Subjective.class);
        titleView = (TitleView) findViewById(R.id.title_view);
        title = (TextView) findViewById(R.id.title);
        resolve = (TextView) findViewById(R.id.resolve);
        checkResolve = (TextView) findViewById(R.id.check_resolve);
        addQuestions = (TextView) findViewById(R.id.add_question);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        listView = (CustomListView) findViewById(R.id.list);
        titleView.setTitle("答疑详情");
        SharedPreferencesUtil.clearSubjectiveCopyQuestion(this);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText(subjective.getContent());
        //设置答案解析
        if (subjective.getQuestions() != null &&
                subjective.getQuestions().size() > 0 &&
                subjective.getQuestions().get(0).getAnswers() != null &&
                subjective.getQuestions().get(0).getAnswers().size() > 0) {
            // Only the first answer of the first question is shown as the analysis; any further
            // questions or answers are not displayed here.
            Subjective.QuestionsBean.AnswersBean answersBean = subjective.getQuestions().get(0).getAnswers().get(0);
            resolve.setText(answersBean.getAnswerContent());
        } else {
            resolve.setVisibility(View.GONE);
        }
        //查看题目解析
        checkResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole current model, including any follow-ups added on this screen, to
                // the detail screen as JSON, with null as the third argument and typeQuestion as
                // the fourth.
                SubjectiveDetailActivity.startInstanceActivity(SubjectiveQuestionActivity.this,
                        JSON.toJSONString(subjective), null, SubjectiveDetailActivity.typeQuestion);
            }
        });
        // The adapter is only created when the user has asked at least once, so adapter stays null
        // otherwise and the checkbox and add button keep whatever visibility the layout gives
        // them.
        if (subjective.getUserQuestions() != null && subjective.getUserQuestions().size() > 0) {
            //设置问题解析
            adapter = new QuestionAdapter();
            listView.setAdapter(adapter);
            //追问显示提交按钮
            List<Subjective.UserQuestionsBean.AnswersBean> answersBeanList = subjective.getUserQuestions().get(subjective.getUserQuestions().size() - 1).getAnswers();
            if (null != answersBeanList && answersBeanList.size() > 0) {
                checkBox.setVisibility(View.VISIBLE);
                addQuestions.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
                addQuestions.setVisibility(View.GONE);
            }
        }
        //追问或者提问弹出对话框
        addQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state is read at click time, so toggling it before tapping changes
                // what the dialog receives.
                new AddQuestionDialog(SubjectiveQuestionActivity.this, remindDialog, JSON.toJSONString(subjective)
                        , checkBox.isChecked(),
                        new AddQuestionDialog.OnPostSuccess() {
                            @Override
                            public void onSuccess(String question) {
                                Subjective.UserQuestionsBean userQuestionsBean = new Subjective.UserQuestionsBean();
                                userQuestionsBean.setQuestContent(question);
                                // With no prior questions there is no list or adapter to add the row to.
                                if (adapter != null) {
                                    subjective.getUserQuestions().add(userQuestionsBean);
                                    adapter.notifyDataSetChanged();
                                }
                                // After a successful post the newest question has no answers,
                                // which matches the rule above, so the follow-up controls are
                                // hidden until answers exist.
                                checkBox.setVisibility(View.GONE);
                                addQuestions.setVisibility(View.GONE);
                            }
                        }).show();
            }
        });
    }

    /**
     * Reads subjective's user question list on every call, so rows added in onSuccess appear after
     * notifyDataSetChanged. getItem returns null and getItemId returns 0, so rows cannot be looked
     * up through them.
     */
    class QuestionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return subjective.getUserQuestions().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SubjectiveQuestionActivity.this).inflate(R.layout.item_subjective_question, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String question = "";
            // Row 0 is the original question and is labelled 提问; every later row is a follow-up
            // labelled 追问.
            if (position == 0) {
                question = "提问：" + subjective.getUserQuestions().get(position).getQuestContent();
            } else {
                question = "追问：" + subjective.getUserQuestions().get(position).getQuestContent();
            }
            holder.question.setText(question);
            //回答信息
            List<Subjective.UserQuestionsBean.AnswersBean> answersBeanList = subjective.getUserQuestions().get(position).getAnswers();
            if (answersBeanList != null && answersBeanList.size() > 0) {
                holder.comment.setVisibility(View.VISIBLE);
                holder.answer.setVisibility(View.VISIBLE);
                String answer = "";
                // Joins all replies into one text, with a blank line between replies; for replies
                // A by T1 and B by T2 the result is "T1答：A\n\nT2追答：B".
                for (int j = 0; j < answersBeanList.size(); j++) {
                    if (j == 0) {
                        answer = String.format("%s答：%s", answersBeanList.get(j).getTeacherName(), answersBeanList.get(j).getAnswerContent());
                    } else {
                        answer = String.format("%s\n\n%s追答：%s", answer, answersBeanList.get(j).getTeacherName(),
                                answersBeanList.get(j).getAnswerContent());
                    }
                }
                holder.answer.setText(answer);
                //修改打分
                if (2 == subjective.getUserQuestions().get(position).getIsAppraise()) {
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.comment.setText("已打分");
                    holder.comment.setBackground(null);
                    holder.comment.setOnClickListener(null);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.correct_gray_ic);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    holder.comment.setCompoundDrawables(drawable1, null, null, null);
                    holder.comment.setTextColor(ContextCompat.getColor(SubjectiveQuestionActivity.this, R.color.text_gray2_input));
                    //答案加载出来之后才能评分
                } else if (subjective.getUserQuestions().get(position).getAnswers() != null &&
                        subjective.getUserQuestions().get(position).getAnswers().size() != 0) {
                    holder.comment.setText("给回答打分");
                    // Restores the background saved when the row was inflated, because a recycled
                    // view may have had it cleared by the rated branch.
                    holder.comment.setBackground(holder.commentBackground);
                    holder.comment.setVisibility(View.VISIBLE);
                    //打分响应
                    holder.comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is final so this listener rates the question of the row it
                            // was bound to, using that question's id.
                            new RatingDialog(SubjectiveQuestionActivity.this,
                                    subjective.getUserQuestions().get(position).getQuestionId(),
                                    new RatingDialog.CommentSuccessListener() {
                                        @Override
                                        public void onSuccess(int id, String content, int score) {
                                            // Updating the local model and redrawing makes the row
                                            // switch to the rated look without reloading data.
                                            subjective.getUserQuestions().get(position).setIsAppraise(2);
                                            notifyDataSetChanged();
                                        }
                                    }).show();
                        }
                    });

                    // Clears the check icon that a recycled view may still carry from the rated
                    // branch.
                    holder.comment.setCompoundDrawables(null, null, null, null);
                    holder.comment.setTextColor(ContextCompat.getColor(SubjectiveQuestionActivity.this, R.color.white));

                } else {
                    holder.comment.setVisibility(View.GONE);
                }
            } else {
                //没回答信息
                holder.comment.setVisibility(View.GONE);
                holder.answer.setVisibility(View.GONE);
            }

            return convertView;
        }
    }


    /**
     * Caches a row's views so getView can skip findViewById on reused rows. commentBackground
     * keeps the layout's original button background so a row can be restored after the rated state
     * removed it.
     */
    class ViewHolder {
        TextView question;
        TextView answer;
        TextView comment;
        Drawable commentBackground;

        public ViewHolder(View view) {
            question = (TextView) view.findViewById(R.id.question);
            answer = (TextView) view.findViewById(R.id.answer);
            comment = (TextView) view.findViewById(R.id.comment);
            commentBackground = comment.getBackground();
        }
    }
}
