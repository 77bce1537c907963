/*
 * Shows one subjective question from the Subjective held by FastSubResolveActivity: the question
 * text, the user's own answer and one FastSubResolveView per reference answer. An answer longer
 * than three lines is cut to three with an arrow that expands it. The expanded state lives as a
 * Boolean in the arrow's tag, and toggleExpand flips it. collsString cuts the text using its
 * laid-out lines, which is why the first cut is posted to run after layout.
 */
package com.sellatia.fakao.fragment.fastSub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.fastSub.FastSubResolveActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.widget.FastSubResolveView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class FastSubResolveFragment extends BaseFragment implements View.OnClickListener
{
    int position;
    Subjective.QuestionsBean questionsBean;
    TextView question;
    TextView myAnswer;
    ImageView arrow;
    LinearLayout contentView;
    TextView answer;
    Subjective subjective;

    /**
     * Only the arrow is handled here; clicks from any other view fall through the switch
     * unchanged.
     */
    @Override
    public void onClick(View v)
    {
        LogSaveManager.getInstance().record(4,"/FastSubResolveFragment","method:onClick");
        MonitorTime.start();
         switch (v.getId()){
             case R.id.arrow:{
                 toggleExpand(myAnswer, questionsBean.getOwnAnswer());
                 break;
             }
         }
        MonitorTime.end("com/sellatia/fakao/fragment/fastSub/FastSubResolveFragment","method:onClick");
    }

    public static FastSubResolveFragment getInstance(int position){
        LogSaveManager.getInstance().record(4,"/FastSubResolveFragment","method:getInstance");
        MonitorTime.start();
        FastSubResolveFragment practiceFragment = new FastSubResolveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        practiceFragment.setArguments(bundle);
        return practiceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogSaveManager.getInstance().record(4,"/FastSubResolveFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_fast_sub_resolve, container, false);
        question = view.findViewById(R.id.question);
        myAnswer = view.findViewById(R.id.my_answer);
        arrow = (ImageView) view.findViewById(R.id.arrow);
        contentView = view.findViewById(R.id.content);
        answer = view.findViewById(R.id.answer);
        arrow.setOnClickListener(this);
        // A tag of false means collapsed. toggleExpand casts the tag to boolean, so it must be set
        // before any click can arrive.
        arrow.setTag(false);
        position = getArguments().getInt("position", 0);
        subjective = ((FastSubResolveActivity)getActivity()).getSubjective();
        // The position must be a valid index into the questions list, otherwise get throws
        // IndexOutOfBoundsException.
        questionsBean = subjective.getQuestions().get(position);
        question.setText(questionsBean.getQuestionContent());
        myAnswer.setText(questionsBean.getOwnAnswer());
        // Posting defers this until the TextView has been laid out; before that getLayout returns
        // null and the line count is not yet known.
        myAnswer.post(new Runnable()
        {
            @Override
            public void run()
            {
                //设置隐藏
                if (myAnswer.getLineCount() <= 3)
                    arrow.setVisibility(View.GONE);
                else{
                    // Answers of three lines or fewer keep their full text and the arrow is
                    // removed; longer ones are cut to three lines here.
                    collsString(myAnswer);
                }
            }
        });
        initView();
        return view;
    }

    private void initView(){
        LogSaveManager.getInstance().record(4,"/FastSubResolveFragment","method:initView");
        MonitorTime.start();
        for(int i = 0;i<questionsBean.getAnswers().size();i++){
            // The index is passed only when there are several answers. With 2 answers the views
            // get 0 and 1; a single answer gets -1.
            FastSubResolveView fastSubResolveView = new FastSubResolveView(getActivity(),questionsBean.getAnswers().get(i),questionsBean.getAnswers().size()>1?i:-1);
            contentView.addView(fastSubResolveView);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/fastSub/FastSubResolveFragment","method:initView");
    }

    private void toggleExpand(TextView textView,String answer){
        LogSaveManager.getInstance().record(4,"/FastSubResolveFragment","method:toggleExpand");
        MonitorTime.start();
        // A tag of true means expanded, so this branch collapses the text again and shows the down
        // arrow.
        if((boolean)arrow.getTag()){
            collsString(textView);
            arrow.setImageResource(R.drawable.arrow_down);
        }else{
            // The full text comes from the answer parameter, because collsString has already
            // replaced the TextView's text with the shortened copy.
            textView.setText(answer);
            arrow.setImageResource(R.drawable.arrow_up);
        }
        arrow.setTag(!(boolean)arrow.getTag());
        MonitorTime.end("com/sellatia/fakao/fragment/fastSub/FastSubResolveFragment","method:toggleExpand");
    }

    private void collsString(TextView textView){
        LogSaveManager.getInstance().record(4,"/FastSubResolveFragment","method:collsString");
        MonitorTime.start();
        // getLineEnd(2) is the character offset just past the third line, since lines count from
        // 0. Two characters are dropped to make room for the ellipsis. For example, if the third
        // line ends at offset 60, characters 0 to 57 are kept and "..." is appended.
        int index = textView.getLayout().getLineEnd(2);
        textView.setText(textView.getText().subSequence(0, index-2)+"...");
        MonitorTime.end("com/sellatia/fakao/fragment/fastSub/FastSubResolveFragment","method:collsString");
    }
}
