/*
 * Builds one block per reference answer of an essay question. Each block has a numbered answer
 * label and direction label, the answer collapsed to three lines behind an expand toggle, and a
 * button to OfficialAnswerActivity shown only when an official answer exists. Expanding or
 * collapsing first installs a LayoutTransition on that block so the height change animates, then
 * swaps the text. Each toggle keeps its own expanded state in its tag.
 */
package com.sellatia.fakao.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.OfficialAnswerActivity;
import com.sellatia.fakao.entry.Subjective;

//论述题答案
public class SubLunshuAnswerView extends LinearLayout {

    public SubLunshuAnswerView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public SubLunshuAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public SubLunshuAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Rebuilds from scratch on each call; an empty answers list leaves the view empty.
     */
    public void setData(Subjective.QuestionsBean questionsBean){
        removeAllViews();

        for(int i=0;i<questionsBean.getAnswers().size();i++){
            View root = LayoutInflater.from(getContext()).inflate(R.layout.sub_lunshu_answer_view, this,false);
            TextView label = root.findViewById(R.id.label);
            TextView answer = root.findViewById(R.id.answer);
            TextView direction = root.findViewById(R.id.direction);
            TextView label_direction = root.findViewById(R.id.label_direction);
            TextView expand_answer=root.findViewById(R.id.expand_answer);
            // false means collapsed. toggleExpand casts this tag, so it must be set before any
            // click.
            expand_answer.setTag(false);
            View check_official=root.findViewById(R.id.check_official);
            addView(root);
            // A single answer gets unnumbered labels. With several answers, index 0 becomes 参考答案1
            // and 论述方向1.
            if(questionsBean.getAnswers().size()==1){
                label.setText("参考答案");
                label_direction.setText("论述方向");
            }else {
                label.setText(String.format("参考答案%s",(i+1)));
                label_direction.setText(String.format("论述方向%s",(i+1)));
            }

            answer.setText(questionsBean.getAnswers().get(i).getAnswerContent());
            direction.setText(questionsBean.getAnswers().get(i).getDirection());
            if(!TextUtils.isEmpty(questionsBean.getAnswers().get(i).getOfficialAnswer())){
                check_official.setVisibility(View.VISIBLE);
            }else {
                check_official.setVisibility(View.GONE);
            }

            answer.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after layout so the line count is known: three lines or fewer hide the
                    // toggle, and more lines are cut to three.
                    if (answer.getLineCount() <= 3){
                        expand_answer.setVisibility(View.GONE);
                    }else {
                        collsString(answer);
                    }
                }
            });

            // Effectively final copy of i for the listeners, which read the answer from the list
            // at click time.
            int finalI = i;
            expand_answer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The transition must be in place before the text changes, or the height
                    // change won't animate.
                    initAnim((ViewGroup) root);
                    toggleExpand(answer,(TextView)view,questionsBean.getAnswers().get(finalI).getAnswerContent());
                }
            });

            check_official.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Subjective.QuestionsBean.AnswersBean answersBean = questionsBean.getAnswers().get(finalI);
                    OfficialAnswerActivity.startInstanceActivity(getContext(), answersBean.getAnswerContent(),answersBean.getOfficialAnswer(),answersBean.getChangeReason(),true);
                }
            });
        }

    }

    /**
     * A tag of true means expanded: the text is collapsed with a down arrow. Otherwise
     * finalAnswerStr is restored with an up arrow. Bounds are set because setCompoundDrawables
     * needs them, and then the tag flips.
     */
    private  void toggleExpand(TextView answer,TextView expand_answer, String finalAnswerStr){
        Drawable drawable;
        if ((boolean)expand_answer.getTag()) {
            // 由展开变收起
            collsString(answer);
            drawable = getResources().getDrawable(R.drawable.dn_arrow_down);
        } else {
            answer.setText(finalAnswerStr);
            drawable = getResources().getDrawable(R.drawable.dn_arrow_up);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        expand_answer.setCompoundDrawables(drawable, null, null, null);
        expand_answer.setTag(!(boolean)expand_answer.getTag());
    }


    /**
     * Cuts after the third line (index 2) minus two characters and adds "...". It needs the
     * TextView laid out with at least three lines.
     */
    private void collsString(TextView answer){
        int endIndex = answer.getLayout().getLineEnd(2);
        answer.setText(answer.getText().subSequence(0, endIndex-2) + "...");
    }

    private void initAnim(ViewGroup root){
        LayoutTransition transition = root.getLayoutTransition();
        // CHANGING is off by default in a new LayoutTransition, so it is enabled explicitly. An
        // existing transition that already animates changes is reused.
        if (transition == null || !transition.isTransitionTypeEnabled(LayoutTransition.CHANGING)) {
            // 过渡效果
            transition = new LayoutTransition();
            transition.enableTransitionType(LayoutTransition.CHANGING);
            root.setLayoutTransition(transition);
        }
    }

}
