/*
 * Shows the worked solution for one question of a subjective exercise, taken by index from the
 * Subjective object held by the hosting SubjectiveResolveActivity. The question text and the
 * user's own answer start cut to three lines, and expand links let the user toggle each one, with
 * a layout transition animating the height change. Answers are shown either as one
 * SubAnliAnswerView per answer or as a single SubLunshuAnswerView, chosen by the exercise style.
 * Follow-up questions are listed by an inner adapter, whose like and dislike taps update the
 * shared bean right away and send the vote through setGoodOrBad.
 */
package com.sellatia.fakao.fragment.subjective;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubjectiveResolveActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.SubAnliAnswerView;
import com.sellatia.fakao.widget.SubLunshuAnswerView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubResolveFragment extends Fragment implements View.OnClickListener {

    /**
     * Owned by the host activity and shared with it; votes change its ChoiceQuestionsBean items in
     * place.
     */
    Subjective subjective;
    TextView expandQuestion;
    TextView expandMyAnswer;
    TextView question;
    TextView myAnswer;
    SubAnliAnswerView anliAnswerView;
    SubLunshuAnswerView lunshuAnswerView;
    LinearLayout answerContentLayout;
    /**
     * Parent whose layout transition initAnim sets up; it is separate from the container argument
     * of onCreateView.
     */
    ViewGroup container;
    View myAnswerLayout;
    View chosenQuestionLayout;
    CustomListView customListView;
    /**
     * Index into subjective.getQuestions(); the adapter also uses it, since its own row index is
     * named p.
     */
    int position;
    int type;
    Subjective.QuestionsBean questionsBean;
    /**
     * Holds only the most recent vote request; each new vote replaces it.
     */
    Call<BaseResponse> setGoodOrBad;

    /**
     * Only position and type travel in the arguments; the question data itself comes from the
     * activity.
     */
    public static SubResolveFragment getFragment(int position, int type) {
        LogSaveManager.getInstance().record(4, "/SubResolveFragment",
                "method:getFragment");
        MonitorTime.start();
        SubResolveFragment fragment = new SubResolveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubResolveFragment",
                "method:onCreateView");
        MonitorTime.start();
        View root = inflater.inflate(R.layout.fragment_sub_resolve, container, false);
        // The cast requires the host to be a SubjectiveResolveActivity; any other host throws
        // ClassCastException here.
        subjective = ((SubjectiveResolveActivity) getActivity()).getSubjective();
        position = getArguments().getInt("position");
        type = getArguments().getInt("type");
        expandQuestion = root.findViewById(R.id.expand_question);
        expandMyAnswer = root.findViewById(R.id.expand_my_answer);
        question = root.findViewById(R.id.question);
        myAnswer = root.findViewById(R.id.my_answer);
        answerContentLayout = root.findViewById(R.id.answer_content_layout);
        anliAnswerView = root.findViewById(R.id.anli_answer_view);
        this.container = root.findViewById(R.id.container);
        myAnswerLayout = root.findViewById(R.id.my_answer_layout);
        chosenQuestionLayout = root.findViewById(R.id.chosen_question_layout);
        lunshuAnswerView = root.findViewById(R.id.lunshu_answer_view);
        customListView = root.findViewById(R.id.list_view);
        initView();
        return root;
    }

    /**
     * Called on each click before the toggle, so the text change animates. It replaces the
     * container's transition only when there is none or when CHANGING is off.
     */
    private void initAnim() {
        LogSaveManager.getInstance().record(4, "/SubResolveFragment",
                "method:initAnim");
        MonitorTime.start();
        LayoutTransition transition = container.getLayoutTransition();
        if (transition == null || !transition.isTransitionTypeEnabled(LayoutTransition.CHANGING)) {
            transition = new LayoutTransition();
            transition.enableTransitionType(LayoutTransition.CHANGING);
            container.setLayoutTransition(transition);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubResolveFragment",
                "method:initAnim");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/SubResolveFragment",
                "method:initView");
        MonitorTime.start();
        // The user's own answer is shown only in the typeResolve mode.
        if (type != SubjectiveResolveActivity.typeResolve) {
            myAnswerLayout.setVisibility(View.GONE);
        }

        questionsBean = subjective.getQuestions().get(position);
        question.setText(questionsBean.getQuestionContent());
        myAnswer.setText(questionsBean.getOwnAnswer());
        // Line counts are known only after layout, so the check is posted. Text of three lines or
        // fewer hides the expand link; longer text is cut at once.
        question.post(new Runnable() {
            @Override
            public void run() {
                if (question.getLineCount() <= 3) {
                    expandQuestion.setVisibility(View.GONE);
                } else {
                    collsString(question);
                }
            }
        });

        myAnswer.post(new Runnable() {
            @Override
            public void run() {
                if (myAnswer.getLineCount() <= 3) {
                    expandMyAnswer.setVisibility(View.GONE);
                } else {
                    collsString(myAnswer);
                }
            }
        });

        // false means collapsed. toggleExpand reads this tag and needs it set before any click.
        expandQuestion.setTag(false);
        expandMyAnswer.setTag(false);
        expandQuestion.setOnClickListener(this);
        expandMyAnswer.setOnClickListener(this);

        // For any style other than lunshuType, one SubAnliAnswerView per answer is added, and the
        // answer index i is passed in. Otherwise the lunshu view gets the whole question and the
        // anli view is hidden.
        if (subjective.getStyle() != SubjectiveResultActivity.lunshuType) {
            lunshuAnswerView.setVisibility(View.GONE);
            List<Subjective.QuestionsBean.AnswersBean> answers = subjective.getQuestions().get(position).getAnswers();
            for (int i = 0; i < answers.size(); i++) {
                SubAnliAnswerView answerView = new SubAnliAnswerView(getContext());
                answerView.setData(subjective.getQuestions().get(position), answers.get(i), subjective.getStyle(), i);
                answerContentLayout.addView(answerView);
            }
        } else {
            lunshuAnswerView.setData(subjective.getQuestions().get(position));
            anliAnswerView.setVisibility(View.GONE);
            lunshuAnswerView.setVisibility(View.VISIBLE);
        }

        // A null or empty choice-question list hides the whole section and sets no adapter.
        if (questionsBean.getChoiceQuestions() != null && questionsBean.getChoiceQuestions().size() > 0) {
            chosenQuestionLayout.setVisibility(View.VISIBLE);
            customListView.setAdapter(new AnswerAndQuestionAdapter());
        } else {
            chosenQuestionLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubResolveFragment",
                "method:initView");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/SubResolveFragment",
                "method:onClick");
        MonitorTime.start();
        initAnim();
        // Only the two expand links use this listener; they pass the full original text so an
        // expand restores exactly that text.
        switch (v.getId()) {
            case R.id.expand_question:
                toggleExpand(question, expandQuestion, questionsBean.getQuestionContent());
                break;
            case R.id.expand_my_answer:
                toggleExpand(myAnswer, expandMyAnswer, questionsBean.getOwnAnswer());
                break;
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubResolveFragment",
                "method:onClick");
    }

    /**
     * Keeps the text up to two characters before the end of the third line and adds "...".
     * Example: a third line ending at offset 60 keeps characters 0–57. A laid-out text of more
     * than three lines is needed; initView calls it only in that case.
     */
    private void collsString(TextView textView) {
        LogSaveManager.getInstance().record(4, "/SubResolveFragment",
                "method:collsString");
        MonitorTime.start();
        Layout layout = textView.getLayout();
        int end = layout.getLineEnd(2);
        CharSequence text = textView.getText().subSequence(0, end - 2) + "...";
        textView.setText(text);
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubResolveFragment",
                "method:collsString");
    }

    /**
     * The tag true means the text is expanded, so it collapses and shows the down arrow. false
     * expands to contentStr and shows the up arrow. The tag is flipped afterwards.
     */
    private void toggleExpand(TextView content, TextView iconTextView, String contentStr) {
        LogSaveManager.getInstance().record(4, "/SubResolveFragment",
                "method:toggleExpand");
        MonitorTime.start();
        Drawable arrow;
        if ((Boolean) iconTextView.getTag()) {
            collsString(content);
            arrow = getResources().getDrawable(R.drawable.dn_arrow_down);
        } else {
            content.setText(contentStr);
            arrow = getResources().getDrawable(R.drawable.dn_arrow_up);
        }
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        iconTextView.setCompoundDrawables(arrow, null, null, null);
        iconTextView.setTag(!(Boolean) iconTextView.getTag());
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubResolveFragment",
                "method:toggleExpand");
    }

    /**
     * Lists the follow-up questions of the current question, each with its answer and like and
     * dislike counts.
     */
    class AnswerAndQuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The outer position field picks the question; it is not the row index.
            return subjective.getQuestions().get(position).getChoiceQuestions().size();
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
        public View getView(int p, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no old listener
            // can carry over to another row.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dn_sub_item_answer, parent, false);
            TextView title = convertView.findViewById(R.id.question);
            TextView answer = convertView.findViewById(R.id.answer);
            ImageView zan = convertView.findViewById(R.id.zan_ic);
            TextView zanNum = convertView.findViewById(R.id.zan_num);
            ImageView cai = convertView.findViewById(R.id.cai_ic);
            TextView caiNum = convertView.findViewById(R.id.cai_num);
            // p is the row index within the choice questions of question position.
            final Subjective.ChoiceQuestionsBean topicQuestionItem = subjective.getQuestions().get(position).getChoiceQuestions().get(p);
            title.setText(String.format("提问：%s", topicQuestionItem.getQuestionContent()));
            answer.setText(String.format("答：%s", topicQuestionItem.getAnswerContent()));
            zanNum.setText(String.valueOf(topicQuestionItem.getGood()));
            caiNum.setText(String.valueOf(topicQuestionItem.getBad()));
            // getAlreadyGood 0 means not yet voted, so both icons are normal and tappable. 1 marks
            // a like and 2 a dislike, and both icons are then left without listeners.
            if (topicQuestionItem.getAlreadyGood() == 0) {
                zan.setImageResource(R.drawable.dn_zan_n);
                cai.setImageResource(R.drawable.dn_cai_n);
                zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is sent, and the count and vote flag are updated locally
                        // without waiting for the reply. Removing the listener and redrawing the
                        // list shows the pressed icon and blocks a second vote.
                        setGoodOrBad(topicQuestionItem.getAnswerId(), 1);
                        topicQuestionItem.setGood(topicQuestionItem.getGood() + 1);
                        topicQuestionItem.setAlreadyGood(1);
                        view.setOnClickListener(null);
                        notifyDataSetChanged();
                    }
                });
                cai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dislike path sends isGood 2 and sets alreadyGood to 2, so the next
                        // redraw shows the pressed dislike icon.
                        setGoodOrBad(topicQuestionItem.getAnswerId(), 2);
                        topicQuestionItem.setBad(topicQuestionItem.getBad() + 1);
                        topicQuestionItem.setAlreadyGood(2);
                        view.setOnClickListener(null);
                        notifyDataSetChanged();
                    }
                });
            } else {
                if (topicQuestionItem.getAlreadyGood() == 1) {
                    zan.setImageResource(R.drawable.dn_zan_p);
                    cai.setImageResource(R.drawable.dn_cai_n);
                } else {
                    zan.setImageResource(R.drawable.dn_zan_n);
                    cai.setImageResource(R.drawable.dn_cai_p);
                }
            }
            // Applies the text sizes to each row's question and answer as the row is built.
            TopicPropertiesUtil.resizeText(getActivity(), title, answer);
            return convertView;
        }
    }

    /**
     * Posts the vote for one answer: type 1 is a like and 2 a dislike, matching the adapter's
     * alreadyGood values.
     */
    private void setGoodOrBad(long answerId, int type) {
        LogSaveManager.getInstance().record(4, "/SubResolveFragment",
                "method:setGoodOrBad");
        MonitorTime.start();
        JSONObject param = new JSONObject();
        // The body is a JSON object with the current user id, the answer id and isGood.
        param.put("ruserId", UserRouterService.getUserId());
        param.put("answerId", answerId);
        param.put("isGood", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        setGoodOrBad = RestClient.getFaqApi().setGoodOrBad(body);
        setGoodOrBad.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    // A code-0 reply needs no action, since the adapter has already updated the
                    // counts.
                    if (body != null && body.getCode() != 0) {
                        ResponseDeal.dealResponse(body);
                    }
                } else {
                    // A non-2xx status goes to ResponseDeal under the label "setSetGoodOrBad".
                    ResponseDeal.dealHttpResponse("setSetGoodOrBad", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure only shows a toast; the counts already raised in the adapter
                // stay raised.
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubResolveFragment",
                "method:setGoodOrBad");
    }
}
