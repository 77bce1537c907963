/*
 * Shows the worked solution for one question of a subjective exercise as a vertical stack of
 * SubResolveCardView cards. getFragment stores the question index and display flags as arguments.
 * onCreateView reads them back, takes the Subjective from whichever of two activities hosts the
 * fragment, looks up the views and calls initView, which picks the cards and their order from the
 * exercise style, the question's reading result and the flags. When the question has choice
 * questions, an inner adapter lists each question and answer with like and dislike icons; a tap
 * sends the vote through setGoodOrBad and updates the item locally. Tapping the error-report area
 * hands the Subjective over through TempData and opens the report screen.
 */
package com.sellatia.fakao.fragment.subjective;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubTopicReportActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResolveActivity1;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.resolve.SubResolveCardView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubResolveFragment1 extends Fragment implements View.OnClickListener {
    /**
     * These values are passed to SubResolveCardView.setData as the kind of card to build; initView
     * adds the cards in its own order, not in numeric order.
     */
    public static final int TYPE_QUESTION = 6000;
    public static final int TYPE_MY_ANSWER = 6001;
    public static final int TYPE_ANSWER = 6002;
    public static final int TYPE_POINT = 6003;
    public static final int TYPE_LAW = 6004;
    public static final int TYPE_CORE_POINT = 6005;
    public static final int TYPE_TOPIC_STRATEGY_POINT = 6006;
    public static final int TYPE_SOLVING_IDEAS = 6007;
    public static final int TYPE_DIRECT = 6008;


    /**
     * Holds the cards added by initView; the field shares its name with the onCreateView
     * parameter, which is why it is assigned through this.container.
     */
    ViewGroup container;
    /**
     * Index into subjective.getQuestions(); initView returns early when it is out of range, but
     * the adapter reads the same index with no check.
     */
    int position;

    Subjective subjective;
    int type;

    View chooseQuestionView, chooseQuestionLabel;
    ImageView chooseQuestionArrow;
    TextView chooseQuestionTitle;
    CustomListView customListView;
    Subjective.QuestionsBean questionsBean;

    View errorReportLayout;
    TextView errorReportTv;
    TextView errorReportTv1;
    /**
     * With showAll false only the my-answer card is shown. answerExpand moves the reference-answer
     * card from before the my-answer card to after the point and law cards, and is also passed to
     * the my-answer card.
     */
    boolean showAll = false;
    boolean answerExpand = false;

    /**
     * Holds the most recent vote request; each vote replaces it.
     */
    Call<BaseResponse> setGoodOrBad;

    /**
     * The bundle keys written here are the ones onCreateView reads back, so a renamed key must be
     * changed in both places.
     */
    public static SubResolveFragment1 getFragment(int position, int type, boolean showAll, boolean answerExpand) {
        LogSaveManager.getInstance().record(4,"/SubResolveFragment1", "method:getFragment");
            MonitorTime.start();
  SubResolveFragment1 fragment = new SubResolveFragment1();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        bundle.putBoolean("showAll", showAll);
        bundle.putBoolean("answerExpand", answerExpand);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Cuts the text to three displayed lines: getLineEnd(2) is the end offset of the third line,
     * and two more characters are dropped to make room for the ellipsis. For example, if the third
     * line ends at offset 60, characters 0 to 57 are kept and "..." is added. The TextView must
     * already be laid out, or getLayout() returns null. Joining with "..." builds a plain String,
     * so any spans in the text are lost.
     */
    private void collsString(TextView tv_release_desc){
    LogSaveManager.getInstance().record(4,"/SubResolveFragment1", "method:collsString");
        MonitorTime.start();
  int lineEnd = tv_release_desc.getLayout().getLineEnd(2); // 2表示display的行数.
        CharSequence display = tv_release_desc.getText().subSequence(0, lineEnd - 2);
        tv_release_desc.setText(display + "...");

            MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubResolveFragment1","method:collsString" );
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SubResolveFragment1", "method:onCreateView");
            MonitorTime.start();
  // attachToRoot is false because the fragment manager adds the returned view to the container
  // itself.
  View view = inflater.inflate(R.layout.fragment_sub_resolve_1, container, false);

        // With any other host activity subjective stays null, and initView then returns at once,
        // leaving the layout empty.
        if (getActivity() instanceof SubjectiveResolveActivity1) {
            subjective = ((SubjectiveResolveActivity1) getActivity()).getSubjective();
        }else if (getActivity() instanceof SubjectiveResultActivity1){
            subjective = ((SubjectiveResultActivity1) getActivity()).getSubjective();
        }

        // position defaults to 0 when the argument is missing, and type also falls back to 0.
        position = getArguments().getInt("position", 0);
        type = getArguments().getInt("type");
        showAll = getArguments().getBoolean("showAll", false);
        answerExpand = getArguments().getBoolean("answerExpand", false);
        this.container = view.findViewById(R.id.container);
        chooseQuestionView = view.findViewById(R.id.choose_question_view);
        chooseQuestionLabel = view.findViewById(R.id.choose_question_label);
        chooseQuestionArrow = view.findViewById(R.id.choose_question_arrow);
        chooseQuestionTitle = view.findViewById(R.id.choose_question_title);
        customListView = view.findViewById(R.id.list_view);

        errorReportLayout = view.findViewById(R.id.error_report_layout);
        errorReportTv=view.findViewById(R.id.error_report_tv);
        errorReportTv1=view.findViewById(R.id.error_report_tv_1);
        TopicPropertiesUtil.resizeText(getContext(), errorReportTv,errorReportTv1);

        // Must run after the findViewById calls above, since initView fills and shows or hides
        // these views.
        initView();

        return view;
    }

    /**
     * Makes the container animate size changes of its children. An existing transition is kept if
     * CHANGING is already on; otherwise it is replaced by a new LayoutTransition, which drops any
     * settings the old one had.
     */
    private void initAnim() {
        LogSaveManager.getInstance().record(4,"/SubResolveFragment1", "method:initAnim");
            MonitorTime.start();
  LayoutTransition transitioner = container.getLayoutTransition(); // 加入动画
        if (transitioner == null || !transitioner.isTransitionTypeEnabled(LayoutTransition.CHANGING)) {
            transitioner = new LayoutTransition();
            transitioner.enableTransitionType(LayoutTransition.CHANGING);
            container.setLayoutTransition(transitioner);
        }

            MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubResolveFragment1","method:initAnim" );
     }

    private void initView() {
        LogSaveManager.getInstance().record(4,"/SubResolveFragment1", "method:initView");
            MonitorTime.start();
  // Stops before any card is added when there is no exercise, no question list, or the index is
  // past the end, e.g. position 3 with only three questions.
  if (subjective == null || subjective.getQuestions() == null || position >= subjective.getQuestions().size()) {
            MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubResolveFragment1","method:initView" );
            return;
        }

        // The assignment inside the condition caches the question for the rest of the method and
        // also guards against a null entry in the list.
        if ((questionsBean = subjective.getQuestions().get(position)) == null) {
            MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubResolveFragment1","method:initView" );
            return;
        }
        // Card order when showing everything: question, solving ideas (style 3 only), reference
        // answer if not expanded, my answer, then the style-specific cards, reference answer if
        // expanded, the choice Q&A list and the error-report area.
        if (showAll) {

            //添加题目
            SubResolveCardView cardView = new SubResolveCardView(getContext());
            cardView.setData(subjective, position, TYPE_QUESTION);
            container.addView(cardView);

            //添加解题思路
            if (subjective.getStyle() == 3) {
                cardView = new SubResolveCardView(getContext());
                cardView.setData(subjective, position, TYPE_SOLVING_IDEAS);
                container.addView(cardView);
            }

            // This and the later check use opposite answerExpand values, so the reference-answer
            // card is added at most once and only when the answer list is not null.
            if (!answerExpand && questionsBean.getAnswers() != null) {
                cardView = new SubResolveCardView(getContext());
                cardView.setData(subjective, position, TYPE_ANSWER);
                container.addView(cardView);
            }


            //添加我的答案
            cardView = new SubResolveCardView(getContext());
            cardView.setData(subjective, position, TYPE_MY_ANSWER, answerExpand);
            container.addView(cardView);


            // Same object as questionsBean.getReadingResult(); the branch below calls the getter
            // again for its null checks.
            JSONObject jsonObject = questionsBean.getReadingResult();
            if (subjective.getStyle() == 3) {

                // With a reading result, the core-point card needs at least one answer; without a
                // reading result it is always added.
                if (questionsBean.getReadingResult() != null) {

                    if (questionsBean.getAnswers() != null && questionsBean.getAnswers().size() > 0) {
                        //添加核心知识点
                        cardView = new SubResolveCardView(getContext());
                        cardView.setData(subjective, position, TYPE_CORE_POINT);
                        container.addView(cardView);
                    }

                } else {
                    //添加核心知识点
                    cardView = new SubResolveCardView(getContext());
                    cardView.setData(subjective, position, TYPE_CORE_POINT);
                    container.addView(cardView);
                }

                //添加考点
                if (subjective.getTopicStrategyList() != null && subjective.getTopicStrategyList().size() > 0) {
                    //添加考点
                    cardView = new SubResolveCardView(getContext());
                    // Whether this card is added depends on the exercise-wide strategy list, not
                    // on the current question.
                    cardView.setData(subjective, position, TYPE_TOPIC_STRATEGY_POINT);
                    container.addView(cardView);
                }

                // The direct card is added only for style 3 questions that carry a sub point.
                if (questionsBean.getSubPoint() != null) {
                    cardView = new SubResolveCardView(getContext());
                    cardView.setData(subjective, position, TYPE_DIRECT);
                    container.addView(cardView);
                }

            } else {

                // The point card is skipped when the "detail" array is empty or missing. The law
                // card is added in both branches.
                if (questionsBean.getReadingResult() != null && jsonObject.getJSONObject("data") != null) {
                    // Both arrays are read from the "data" object of the reading result; a missing
                    // key gives a null array.
                    JSONArray pointResult = jsonObject.getJSONObject("data").getJSONArray("detail");
                    JSONArray lawResult = jsonObject.getJSONObject("data").getJSONArray("lawDetail");

                    // Each array is turned back into a JSON string and parsed into
                    // SubjectiveResult objects; only the size of the point list decides whether
                    // the point card is added.
                    List<SubjectiveResult> pointsBeans = JSON.parseArray(String.valueOf(pointResult), SubjectiveResult.class);
                    List<SubjectiveResult> lawBeans = JSON.parseArray(String.valueOf(lawResult), SubjectiveResult.class);

                    if (pointsBeans != null && pointsBeans.size() > 0) {
                        //添加知识点
                        cardView = new SubResolveCardView(getContext());
                        cardView.setData(subjective, position, TYPE_POINT);
                        container.addView(cardView);
                    }
                    //添加法律法规
                    cardView = new SubResolveCardView(getContext());
                    cardView.setData(subjective, position, TYPE_LAW);
                    container.addView(cardView);
                } else {
                    //添加知识点
                    cardView = new SubResolveCardView(getContext());
                    // Without a reading result, or without its "data" object, both the point and
                    // law cards are added with no further check.
                    cardView.setData(subjective, position, TYPE_POINT);
                    container.addView(cardView);
                    //添加法律法规
                    cardView = new SubResolveCardView(getContext());
                    cardView.setData(subjective, position, TYPE_LAW);
                    container.addView(cardView);
                }
            }

            if (answerExpand && questionsBean.getAnswers() != null) {
                cardView = new SubResolveCardView(getContext());
                cardView.setData(subjective, position, TYPE_ANSWER);
                container.addView(cardView);
            }

            // The choice Q&A section starts collapsed with a down arrow; tapping the label
            // switches the list between GONE and VISIBLE and flips the arrow to match.
            if (questionsBean.getChoiceQuestions() != null && questionsBean.getChoiceQuestions().size() > 0) {
                chooseQuestionView.setVisibility(View.VISIBLE);

                TopicPropertiesUtil.resizeText(getContext(), chooseQuestionTitle);
                customListView.setVisibility(View.GONE);
                chooseQuestionArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                chooseQuestionLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customListView.getVisibility() == View.VISIBLE) {
                            customListView.setVisibility(View.GONE);
                            chooseQuestionArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_down));
                        } else {
                            customListView.setVisibility(View.VISIBLE);
                            chooseQuestionArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dn_resolve_arrow_up));
                        }
                    }
                });

                // The adapter reads the choice questions through subjective and position each time
                // instead of keeping its own copy.
                customListView.setAdapter(new AnswerAndQuestionAdapter());

            } else {
                chooseQuestionView.setVisibility(View.GONE);
            }
            // The error-report area is shown only in the full view; the fragment itself handles
            // its clicks in onClick.
            errorReportLayout.setVisibility(View.VISIBLE);
            errorReportLayout.setOnClickListener(this);
        } else {
            // The reduced view shows only the my-answer card, with no Q&A section and no error
            // report.
            chooseQuestionView.setVisibility(View.GONE);
            SubResolveCardView cardView = new SubResolveCardView(getContext());
            cardView.setData(subjective, position, TYPE_MY_ANSWER, answerExpand);
            container.addView(cardView);

            errorReportLayout.setVisibility(View.GONE);
        }

            MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubResolveFragment1","method:initView" );
     }

    /**
     * One row for each choice question of the current question. getItem returns null and getItemId
     * returns 0 for every row, so callers cannot rely on them.
     */
    class AnswerAndQuestionAdapter extends BaseAdapter{

        @Override
        public int getCount() {
        return subjective.getQuestions().get(position).getChoiceQuestions().size();
        }

        @Override
        public Object getItem(int i) {
        return null;
        }

        @Override
        public long getItemId(int i) {
        return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
  // A new row is inflated on every call instead of reusing the passed view, so icons and listeners
  // always match the item's current vote state.
  view = LayoutInflater.from(getActivity()).inflate(R.layout.dn_sub_item_answer, viewGroup, false);

            TextView questionTv = view.findViewById(R.id.question);
            TextView answerTv = view.findViewById(R.id.answer);
            ImageView zanIc = view.findViewById(R.id.zan_ic);
            TextView zanNum = view.findViewById(R.id.zan_num);
            ImageView caiIc = view.findViewById(R.id.cai_ic);
            TextView caiNum = view.findViewById(R.id.cai_num);
            TopicPropertiesUtil.resizeText(getContext(), questionTv,answerTv,zanNum,caiNum);

            Subjective.ChoiceQuestionsBean topicQuestionItem = subjective.getQuestions().get(position).getChoiceQuestions().get(i);
            questionTv.setText(String.format("提问：%s", topicQuestionItem.getQuestionContent()));
            answerTv.setText(String.format("答：%s", topicQuestionItem.getAnswerContent()));
            zanNum.setText(String.valueOf(topicQuestionItem.getGood()));
            caiNum.setText(String.valueOf(topicQuestionItem.getBad()));

            // alreadyGood 0 means no vote yet and both icons can be tapped; 1 shows a like and any
            // other value shows a dislike, with no listeners. A tap sends the vote, raises the
            // local count (e.g. 4 likes become 5), records the vote and removes its own listener.
            // notifyDataSetChanged then rebuilds the rows with the pressed icon, whether or not
            // the server accepts the vote.
            if (topicQuestionItem.getAlreadyGood() == 0) {
                zanIc.setImageResource(R.drawable.dn_zan_n);
                caiIc.setImageResource(R.drawable.dn_cai_n);
                zanIc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setGoodOrBad(topicQuestionItem.getAnswerId(),1);
                        topicQuestionItem.setGood(topicQuestionItem.getGood() + 1);
                        topicQuestionItem.setAlreadyGood(1);
                        view.setOnClickListener(null);
                        notifyDataSetChanged();
                    }
                });
                caiIc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setGoodOrBad(topicQuestionItem.getAnswerId(), 2);
                        topicQuestionItem.setBad(topicQuestionItem.getBad() + 1);
                        topicQuestionItem.setAlreadyGood(2);
                        view.setOnClickListener(null);
                        notifyDataSetChanged();
                    }
                });
            } else if (topicQuestionItem.getAlreadyGood() == 1) {
                zanIc.setImageResource(R.drawable.dn_zan_p);
                caiIc.setImageResource(R.drawable.dn_cai_n);
            } else {
                zanIc.setImageResource(R.drawable.dn_zan_n);
                caiIc.setImageResource(R.drawable.dn_cai_p);
            }

            TopicPropertiesUtil.resizeText(getActivity(), questionTv,answerTv);
         return view;
        }
    }

    /**
     * Posts one vote as JSON with the current user id, the answer id and isGood (1 for like, 2 for
     * dislike), and runs it asynchronously. An HTTP success with a non-zero body code is passed to
     * ResponseDeal, and a zero code needs no action. An HTTP error is reported with its status
     * code, and a network failure shows a toast. The local count changed by the caller is not
     * undone in any of these cases.
     */
    private void setGoodOrBad(long answerId, int type) {
        LogSaveManager.getInstance().record(4,"/SubResolveFragment1", "method:setGoodOrBad");
            MonitorTime.start();
  JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",UserRouterService.getUserId());
        jsonObject.put("answerId",answerId);
        jsonObject.put("isGood",type);
        // This is the okhttp3 RequestBody.create(MediaType, String) form, which sends the JSON
        // text with a UTF-8 content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        setGoodOrBad = RestClient.getFaqApi().setGoodOrBad(requestBody);
        setGoodOrBad.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    int code = response.code();
                    ResponseDeal.dealHttpResponse("setSetGoodOrBad", code);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

            MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubResolveFragment1","method:setGoodOrBad" );
    }

    /**
     * The button's tag holds the expanded state as a Boolean and must be set before the first
     * call, since casting a null tag to boolean throws. When the tag is true the text is cut by
     * collsString and a down arrow is shown; when false the full content is restored and an up
     * arrow is shown. The tag is then flipped. setBounds is needed because setCompoundDrawables
     * draws with the drawable's own bounds.
     */
    private void toggleExpand(TextView mViewContent, TextView mButton, String content){
        LogSaveManager.getInstance().record(4,"/SubResolveFragment1", "method:toggleExpand");
            MonitorTime.start();
  Drawable drawable;
        if ((boolean) mButton.getTag()){
            collsString(mViewContent);
            drawable =  getResources().getDrawable(R.drawable.dn_arrow_down);
        }else{

            mViewContent.setText(content);
            drawable =  getResources().getDrawable(R.drawable.dn_arrow_up);
        }
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        mButton.setCompoundDrawables(drawable,null,null,null);
        mButton.setTag(!(boolean) mButton.getTag());

            MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubResolveFragment1","method:toggleExpand" );
     }

    @Override
    public void onClick(View view) {
        LogSaveManager.getInstance().record(4,"/SubResolveFragment1", "method:onClick");
            MonitorTime.start();
  // Runs on every click, before the switch, so the change animation is set up even before the
  // first click is handled.
  initAnim();

        switch (view.getId()) {
            case R.id.error_report_layout:
                // The Subjective goes to the report screen through TempData rather than through
                // intent extras; only the question index is passed directly.
                TempData.setSubjective(subjective);
                SubTopicReportActivity.startInstanceActivity(getContext(), null, position);
                break;
        }

            MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubResolveFragment1","method:onClick" );
     }
}
