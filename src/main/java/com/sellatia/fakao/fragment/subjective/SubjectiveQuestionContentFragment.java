/*
 * Shows one question of a case set as a pager page. The page index comes from the arguments, the
 * question text comes from the host BaseSubTestActivity's subjective bean, and the saved answer is
 * looked up in the activity's draw cache by the question's qid. onCreateView fills the views,
 * applies text sizing, calls refreshAnswer, then registers a local receiver that reruns the sizing
 * on view-mode changes; onDestroy removes that receiver. When an answer exists, refreshAnswer
 * clamps the question area to a scrollable four-line window above it.
 */
package com.sellatia.fakao.fragment.subjective;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.BaseSubTestActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class SubjectiveQuestionContentFragment extends Fragment {

    TextView content;
    TextView myAnswer;
    View line;
    NestedScrollView nestedScrollView;
    NestedScrollView answerScroll;
    /**
     * Index into the activity's question list, read from the arguments in onCreateView.
     */
    int position;
    /**
     * Host activity, set in onCreateView; while it is still null, refreshAnswer returns at once.
     */
    BaseSubTestActivity context;

    /**
     * The index travels in the argument bundle under "position", so a page the framework recreates
     * still knows its question.
     */
    public static SubjectiveQuestionContentFragment getInstance(int position){
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionContentFragment","method:getInstance");
        MonitorTime.start();
        SubjectiveQuestionContentFragment fragment = new SubjectiveQuestionContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionContentFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_subjective_question_content,container,false);
        // The host must be a BaseSubTestActivity, or this cast throws ClassCastException.
        context = (BaseSubTestActivity) getActivity();
        content = view.findViewById(R.id.content);
        line = view.findViewById(R.id.line);
        myAnswer = view.findViewById(R.id.answer);
        nestedScrollView = view.findViewById(R.id.scroll);
        answerScroll = view.findViewById(R.id.answer_scroll);
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        // Each text view's starting size is stored as its tag here, before initNightMode first
        // resizes the text.
        content.setTag(content.getTextSize());
        myAnswer.setTag(myAnswer.getTextSize());

        // position must be a valid index into the activity's question list, or get throws
        // IndexOutOfBoundsException.
        Subjective.QuestionsBean questionsBean = context.getSubjectiveBean().getQuestions().get(this.position);
        content.setText(questionsBean.getQuestionContent());
        initNightMode();
        // refreshAnswer needs context and all the views above, so it runs only after they are
        // assigned.
        refreshAnswer();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,filter);
        return view;
    }

    /**
     * Reruns the text sizing whenever a view-mode-change broadcast arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())){
                initNightMode();
            }
        }
    };

    /**
     * Only applies the current text sizing to the question and answer views through
     * TopicPropertiesUtil.resizeText; no colours are set here.
     */
    private void initNightMode(){
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionContentFragment","method:initNightMode");
        MonitorTime.start();
        TopicPropertiesUtil.resizeText(getActivity(),content,myAnswer);
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveQuestionContentFragment","method:initNightMode");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionContentFragment","method:onDestroy");
        MonitorTime.start();
        // Removes the receiver registered in onCreateView, so view-mode broadcasts stop reaching
        // this page.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveQuestionContentFragment","method:onDestroy");
    }

    public void refreshAnswer(){
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionContentFragment","method:refreshAnswer");
        MonitorTime.start();
        // The activity's data and the views are needed below, so the method does nothing before
        // onCreateView or after detaching.
        if(context == null || isDetached()){
            MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveQuestionContentFragment","method:refreshAnswer");
            return ;
        }
        // Nested scrolling starts off and is switched on only when the question is clamped to four
        // lines.
        nestedScrollView.setNestedScrollingEnabled(false);
        Subjective.QuestionsBean questionsBean = context.getSubjectiveBean().getQuestions().get(this.position);
        // The answer map is keyed by qid; a missing entry or an empty answer string takes the else
        // branch.
        SubjectiveCache.AnswerBean answerBean = context.getDrawCache().getAnswerBeanMap().get(questionsBean.getQid());
        if(answerBean != null && !TextUtils.isEmpty(answerBean.getAnswer())){
            line.setVisibility(View.VISIBLE);
                    // Posting defers the measurement until after layout, when getLineCount and
                    // getHeight return real values.
                    content.post(new Runnable() {
                        @Override
                        public void run() {

                            // 题干超过4行时，把题干区域限制为4行高度并允许其滚动
                            if(content.getLineCount() > 4){
                                ViewGroup.LayoutParams layoutParams = nestedScrollView.getLayoutParams();
                                // Four times the average line height: 10 lines in 500 px gives 500
                                // * 4 / 10 = 200 px, and the integer division truncates.
                                layoutParams.height = content.getHeight() * 4 / content.getLineCount();
                                MyLog.d("zch","height=" + layoutParams.height);
                                nestedScrollView.setLayoutParams(layoutParams);
                                nestedScrollView.setNestedScrollingEnabled(true);
                            }

                        }
                    });
            myAnswer.setText(answerBean.getAnswer());

        }else{
            line.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = nestedScrollView.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so with no answer the question area takes
            // its full text height again.
            layoutParams.height = -2;
            nestedScrollView.setLayoutParams(layoutParams);
            myAnswer.setText(null);
        }

        // While the question area can still scroll up or down, it asks its parents not to
        // intercept touches, so vertical drags scroll the text; returning false leaves normal
        // handling to the view.
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MyLog.d("zch","p=" + position);
                nestedScrollView.requestDisallowInterceptTouchEvent(nestedScrollView.canScrollVertically(1)||nestedScrollView.canScrollVertically(-1));
                return false;
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveQuestionContentFragment","method:refreshAnswer");
    }

}
