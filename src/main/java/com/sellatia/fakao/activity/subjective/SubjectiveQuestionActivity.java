/*
 * Shows one question-and-answer thread. onCreate parses a Subjective from the JSON "data" extra,
 * then shows its content and the first answer of its first question. QuestionAdapter lists the
 * user's question and follow-ups with the teachers' answers, reading the same subjective object
 * that the add-question callback appends to. The follow-up checkbox and add button are visible
 * only while the newest user question has at least one answer. A successful post appends an
 * unanswered entry locally, refreshes the list and hides those controls again.
 */
package com.sellatia.fakao.activity.subjective;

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
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.AddQuestionDialog;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;

import java.util.List;

public class SubjectiveQuestionActivity extends BaseActivity {

    Subjective subjective;

    TitleView titleView;
    TextView title;
    TextView resolve;
    TextView checkResolve;
    TextView addQuestions;
    CheckBox checkBox;
    CustomListView listView;

    /**
     * The extra must be a JSON string that fastjson can map to Subjective, because onCreate
     * dereferences the parsed object straight away.
     */
    public static void startInstanceActivity(Activity activity, String data) {
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveQuestionActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_question);
        subjective = JSON.parseObject(getIntent().getStringExtra("data"), Subjective.class);

        titleView = findViewById(R.id.title_view);
        title = findViewById(R.id.title);
        resolve = findViewById(R.id.resolve);
        checkResolve = findViewById(R.id.check_resolve);
        addQuestions = findViewById(R.id.add_question);
        checkBox = findViewById(R.id.checkbox);
        listView = findViewById(R.id.list);

        titleView.setTitle("答疑详情");
        SharedPreferencesUtil.clearSubjectiveCopyQuestion(this);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText(subjective.getContent());
        // The whole chain is guarded, so a thread with no questions, or whose first question has
        // no answers, hides the resolve view instead of indexing an empty list.
        if(subjective.getQuestions()!=null&&subjective.getQuestions().size()>0&&subjective.getQuestions().get(0).getAnswers()!=null&&subjective.getQuestions().get(0).getAnswers().size()>0) {
            resolve.setText(subjective.getQuestions().get(0).getAnswers().get(0).getAnswerContent());
        }else{
            resolve.setVisibility(View.GONE);
        }
        checkResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fresh JSON copy of the current object, so follow-ups added locally on
                // this screen are included.
                SubjectiveDetailActivity.startInstanceActivity(SubjectiveQuestionActivity.this, JSON.toJSONString(subjective),null, SubjectiveDetailActivity.typeQuestion);
            }
        });

        // The adapter is created and attached only when at least one user question exists;
        // otherwise adapter stays null and the checkbox and add button keep their layout
        // visibility.
        if(subjective.getUserQuestions()!=null&&subjective.getUserQuestions().size()>0){
            adapter = new QuestionAdapter();
            listView.setAdapter(adapter);
            // Only the newest entry decides whether a follow-up may be asked. For example, with
            // [Q1 answered, Q2 unanswered], Q2 has no answers, so both controls are hidden until
            // Q2 is answered.
            List<Subjective.UserQuestionsBean.AnswersBean> answersBeanList = subjective.getUserQuestions().get(subjective.getUserQuestions().size() - 1).getAnswers();
            if(answersBeanList!=null&&answersBeanList.size()>0){
                checkBox.setVisibility(View.VISIBLE);
                addQuestions.setVisibility(View.VISIBLE);
            }else{
                checkBox.setVisibility(View.GONE);
                addQuestions.setVisibility(View.GONE);
            }
        }
        addQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state is read at click time and passed with a JSON copy of
                // subjective, so the dialog sees every entry added so far.
                new AddQuestionDialog(SubjectiveQuestionActivity.this, remindDialog, JSON.toJSONString(subjective), checkBox.isChecked(), new AddQuestionDialog.OnPostSuccess() {
                    @Override
                    public void onSuccess(String question) {
                        // The new entry carries only its text and no answers, so getView shows it
                        // without answer or comment views. Hiding the controls matches the rule
                        // above that an unanswered last question blocks further follow-ups.
                        Subjective.UserQuestionsBean userQuestionsBean = new Subjective.UserQuestionsBean();
                        userQuestionsBean.setQuestContent(question);
                        // Appends to the same list that getCount reads, so notifyDataSetChanged
                        // adds exactly one row.
                        subjective.getUserQuestions().add(userQuestionsBean);
                        adapter.notifyDataSetChanged();
                        checkBox.setVisibility(View.GONE);
                        addQuestions.setVisibility(View.GONE);
                    }
                }).show();
            }
        });
    }

    class ViewHolder{
        TextView question;
        TextView answer;
        TextView comment;
        Drawable commentBackground;

        public ViewHolder(View view){
            question = view.findViewById(R.id.question);
            answer = view.findViewById(R.id.answer);
            comment = view.findViewById(R.id.comment);
            // Keeps the layout's original background once, so that a recycled row which was shown
            // as scored (background null) can get it back.
            commentBackground = comment.getBackground();
        }
    }

    /**
     * Null until onCreate finds at least one user question.
     */
    QuestionAdapter adapter;

    /**
     * The row count is the number of user questions. getItem and getItemId return null and 0, so
     * rows are identified only by their position.
     */
    class QuestionAdapter extends BaseAdapter{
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

            ViewHolder holder;
            if(convertView==null){
                convertView = LayoutInflater.from(SubjectiveQuestionActivity.this).inflate(R.layout.item_subjective_question,parent,false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            String question;
            // The first row gets the original-question prefix, and every later row gets the
            // follow-up prefix.
            if(position==0){
                question = "提问："+subjective.getUserQuestions().get(position).getQuestContent();
            }else{
                question = "追问："+ subjective.getUserQuestions().get(position).getQuestContent();
            }
            holder.question.setText(question);

            final List<Subjective.UserQuestionsBean.AnswersBean> answersBeanList = subjective.getUserQuestions().get(position).getAnswers();
            // Every branch sets visibility explicitly, because a recycled holder may carry the
            // state of another row.
            if(answersBeanList==null||answersBeanList.size()<=0){
                holder.comment.setVisibility(View.GONE);
                holder.answer.setVisibility(View.GONE);
            }else{
                holder.comment.setVisibility(View.VISIBLE);
                holder.answer.setVisibility(View.VISIBLE);

                // Answers are joined in order: the first as "name答：text", and each later one
                // appended after a blank line as "name追答：text". Two answers from A then B give
                // "A答：x\n\nB追答：y".
                String answer = "";
                for (int j = 0; j < answersBeanList.size(); j++) {
                    if (j == 0) {
                        answer = String.format("%s答：%s", answersBeanList.get(j).getTeacherName(), answersBeanList.get(j).getAppraiseContent());
                    } else {
                        answer = String.format("%s\n\n%s追答：%s", answer, answersBeanList.get(j).getTeacherName(), answersBeanList.get(j).getAppraiseContent());
                    }
                }
                holder.answer.setText(answer);

                // When the value is 2, the comment shows a gray, backgroundless label with a check
                // icon. Any other value shows the white scoring button with the saved background.
                if (2 == subjective.getUserQuestions().get(position).getIsAppraise()) {//2:已打分
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.comment.setText("已打分");
                    holder.comment.setBackground(null);
                    Drawable drawable = getResources().getDrawable(R.drawable.correct_gray_ic);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.comment.setCompoundDrawables(drawable, null, null, null);
                    holder.comment.setTextColor(ContextCompat.getColor(SubjectiveQuestionActivity.this, R.color.text_gray2_input));
                } else{
                    if(subjective.getUserQuestions().get(position).getAnswers() == null|| subjective.getUserQuestions().get(position).getAnswers().size() ==0){
                        holder.comment.setVisibility(View.GONE);
                    }else {
                        holder.comment.setText("给回答打分");
                        holder.comment.setBackground(holder.commentBackground);
                        holder.comment.setVisibility(View.VISIBLE);
                        // Clears the check icon that a recycled scored row may still carry.
                        holder.comment.setCompoundDrawables(null, null, null, null);
                        holder.comment.setTextColor(ContextCompat.getColor(SubjectiveQuestionActivity.this, R.color.white));
                    }
                }
            }

            return convertView;
        }
    }
}
