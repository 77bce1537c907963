/*
 * Shows one question-and-answer thread attached to either a topic or a subjective question, and
 * lets the user send a follow-up question on it. The two static launchers put the item and a type
 * flag into the intent. onCreate reads them back, binds the adapter to that item's rows, and
 * offers the follow-up entry only when the last row already has answer text. Opening the input
 * panel first asks AccountHelper for the remaining count. reQuestion then posts JSON through
 * RestClient and, on a zero code, appends a local row and redraws. The adapter's complaint and
 * rating dialogs patch the same model objects, and a local broadcast receiver keeps the item's
 * collection status in step while the screen is alive.
 */
package com.sellatia.fakao.activity.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubjectiveResolveActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResolveActivity1;
import com.sellatia.fakao.dialog.ComplainTopicDialog;
import com.sellatia.fakao.dialog.RatingDialog;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.entry.TopicQuestionItem;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicQuestionDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values stored in the "type" extra and in the type field, and compared against them
     * throughout. They are mutable statics, so assigning to either one changes every later
     * comparison in the process.
     */
    public static int typeSub = 1;
    public static int typeTopic = 2;
    TitleView titleView;
    /**
     * Set once in onCreate from the intent, defaulting to typeTopic when the extra is absent. It
     * decides which of topic or subjective is filled in and read by every method and by the
     * adapter.
     */
    int type;
    TextView topicNum;
    Topic topic;
    Subjective subjective;
    TextView content;
    CustomListView listView;
    Adapter adapter;
    TextView history;
    TextView save;
    TextView count;
    View questionLayout;
    View expand;
    EditText editContent;
    View topicLayout;
    TextView submit;
    AccountHelper accountHelper;
    /**
     * Remaining follow-up count last reported by AccountHelper. It stays 0 until a
     * showQuestionLayout(true) lookup answers, so until then the expand and submit handlers behave
     * as if none remain.
     */
    int questionTimes;
    CheckBox sameTeacher;

    //这个老师的id无效
    int invalidTeacherId=473;

    //是否在追问的时候 添加同一老师的解答
    boolean isSameTeacher=true;


    /**
     * Opens the screen for a subjective question, with type set to typeSub so onCreate reads the
     * "subjective" extra. The subjective's question position must name an existing entry of its
     * question list, because onCreate indexes that list at position minus one without a range
     * check.
     */
    public static void startInstanceActivity(Context context, Subjective subjective) {
        LogSaveManager.getInstance().record(4,"/TopicQuestionDetailActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, TopicQuestionDetailActivity.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("type", typeSub);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/TopicQuestionDetailActivity","method:startInstanceActivity");
    }

    /**
     * Opens the screen for a topic, with type set to typeTopic so onCreate reads the "topic" extra
     * and the adapter lists the topic's own questions.
     */
    public static void startInstanceActivity(Context context, Topic topic) {
        LogSaveManager.getInstance().record(4,"/TopicQuestionDetailActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, TopicQuestionDetailActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("type", typeTopic);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/TopicQuestionDetailActivity","method:startInstanceActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/TopicQuestionDetailActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1032 and RESULT_OK is used. Its "content" text replaces
        // the input and the cursor moves to the end so typing can continue. Any other result
        // leaves the input unchanged.
        if (requestCode == 1032 && resultCode == RESULT_OK) {
            String content = data.getStringExtra("content");
            editContent.setText(content);
            editContent.setSelection(editContent.getText().toString().length());
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/TopicQuestionDetailActivity","method:onActivityResult");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/TopicQuestionDetailActivity","method:onBackPressed");
        MonitorTime.start();
        // Back first closes an open question panel, which also hides the keyboard. Only a back
        // press with the panel hidden leaves the screen.
        if (questionLayout.getVisibility() == View.VISIBLE) {
            showQuestionLayout(false);
        } else {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/TopicQuestionDetailActivity","method:onBackPressed");
    }

    /**
     * Showing the panel is asynchronous: it becomes visible only inside the AccountHelper
     * callback, so a lookup that never answers leaves it hidden. Hiding it is immediate. The null
     * check covers calls made before onCreate has found the views.
     */
    private void showQuestionLayout(boolean show) {
        LogSaveManager.getInstance().record(4,"/TopicQuestionDetailActivity","method:showQuestionLayout");
        MonitorTime.start();
        if (questionLayout == null) {
            MonitorTime.end("com/sellatia/fakao/activity/study/TopicQuestionDetailActivity","method:showQuestionLayout");
            return;
        }
        if (show) {
            // The hint is cleared while the count is unknown, so no stale hint shows before the
            // callback picks one.
            editContent.setHint("");
            accountHelper.getQuestionTimes(this, 1, new AccountHelper.OnGetTimesListener() {
                @Override
                public void onGetTimes(int times) {
                    questionTimes = times;
                    questionLayout.setVisibility(View.VISIBLE);
                    count.setText(String.format("%s", times));
                    // With zero or fewer times left, the input is emptied and made unfocusable,
                    // and the button reads "取消". Because questionTimes is then at most 0, tapping
                    // that button goes to the close branch in onClick instead of submitting.
                    if (times <= 0) {
                        editContent.setText("");
                        save.setText("取消");
                        editContent.setFocusable(false);
                        editContent.setHint("您的答疑次数已用完");
                    } else {
                        editContent.setHint("输入提问内容");
                        save.setText("提交");
                        editContent.setFocusable(true);
                        editContent.requestFocus();
                        editContent.setSelection(editContent.getText().toString().length());
                        DeviceUtil.showSoftKeyboard(TopicQuestionDetailActivity.this);
                    }
                }
            });
        } else {
            questionLayout.setVisibility(View.GONE);
            DeviceUtil.hideSoftKeyboard(this, editContent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/TopicQuestionDetailActivity","method:showQuestionLayout");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/TopicQuestionDetailActivity","method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.expand_question:
                // The full-screen editor opens only while times remain. It receives the current
                // text and the count, and its result comes back through onActivityResult.
                if (questionTimes > 0) {
                    EditNoteActivity.startInstanceActivity(this, editContent.getText().toString(), questionTimes, false, 0, 0);
                }
                break;
            case R.id.submit_question:
                // The same button either closes the panel or submits, depending on the count saved
                // by the last lookup.
                if (questionTimes <= 0) {
                    showQuestionLayout(false);
                } else {
                    reQuestion();
                }
                break;
            case R.id.topic_layout:
                // The topic header opens the full resolve screen. For a subjective question with
                // app type 2, the object is passed directly. For other app types it is handed over
                // through TempData and null is passed instead. A topic is wrapped in a one-item
                // list and passed with the constant 7.
                if (type == typeSub) {
                    if(Config.getCurrentAppType()==2){
                        SubjectiveResolveActivity.startInstanceActivity(this, subjective, SubjectiveResolveActivity.typeQuestion);
                    }else{
                        TempData.setSubjective(subjective);
                        SubjectiveResolveActivity1.startInstanceActivity(this, null, SubjectiveResolveActivity1.typeQuestion);
                    }
                } else {
                    List<Topic> topic = new ArrayList<>();
                    topic.add(this.topic);
                    ResolveActivity.startInstanceActivity(this, 7, topic, null, null, false,null);
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/TopicQuestionDetailActivity","method:onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/TopicQuestionDetailActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_question_detail);
        // A missing "type" extra falls back to typeTopic, and the topic branch below then expects
        // a "topic" extra.
        type = getIntent().getIntExtra("type", typeTopic);
        titleView = findViewById(R.id.title_view);
        topicNum = findViewById(R.id.topic_num);
        content = findViewById(R.id.content);
        listView = findViewById(R.id.list_view);
        history = findViewById(R.id.history_question);
        save = findViewById(R.id.submit_question);
        count = findViewById(R.id.times);
        questionLayout = findViewById(R.id.question_layout);
        expand = findViewById(R.id.expand_question);
        editContent = findViewById(R.id.edit_content);
        topicLayout = findViewById(R.id.topic_layout);
        submit = findViewById(R.id.requestion);
        sameTeacher = findViewById(R.id.same_teacher);

        // The history entry is hidden on every open of this screen.
        history.setVisibility(View.GONE);
        expand.setOnClickListener(this);
        save.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        titleView.setTitle("答疑详情");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));

        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The header reads the item's type name and topic number separated by three spaces, for
        // example a type name, then "   题号" and the number.
        if (type == typeTopic) {
            topic = (Topic) getIntent().getSerializableExtra("topic");
            topicNum.setText(String.format("%s   题号%s", topic.getTypeName(), topic.getTopicNumber()));
            content.setText(topic.getTitle());
        } else {
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
            topicNum.setText(String.format("%s   题号%s", subjective.getTypeName(), subjective.getTopicNumber()));
            content.setText(subjective.getContent());
        }
        adapter = new Adapter();
        listView.setAdapter(adapter);
        accountHelper = new AccountHelper();

        // Holds the first answer text of the last row in the thread. Example: with two rows where
        // only the first is answered, it stays null and the follow-up controls are hidden.
        String answerContent = null;

        if (type == typeSub) {
            // questionPosition is 1-based, so position 2 reads index 1. Unlike getCount, nothing
            // here checks the range.
            Subjective.QuestionsBean questionsBean = subjective.getQuestions().get(subjective.getQuestionPosition() - 1);
            List<Subjective.UserQuestionsBean> questionsBeanList = questionsBean.getUserQuestions();
            if (questionsBeanList != null && questionsBeanList.size() > 0) {
                Subjective.UserQuestionsBean userQuestionsBean = questionsBeanList.get(questionsBeanList.size() - 1);
                if (userQuestionsBean.getAnswers() != null && userQuestionsBean.getAnswers().size() > 0) {
                    Subjective.UserQuestionsBean.AnswersBean answer = userQuestionsBean.getAnswers().get(0);
                    answerContent=answer.getAnswerContent();
                }
            }
        } else {
            if (topic.getQuestions() != null && topic.getQuestions().size() > 0) {
                TopicQuestionItem item = topic.getQuestions().get(topic.getQuestions().size() - 1);
                if (item.getAnswers() != null && item.getAnswers().size() > 0) {
                    Subjective.UserQuestionsBean.AnswersBean answer = item.getAnswers().get(0);
                    answerContent=answer.getAnswerContent();
                }
            }
        }

        // The follow-up button and the same-teacher checkbox appear together, and only when the
        // latest row has a non-empty answer. reQuestion relies on that check when it reads the
        // latest answer's teacher id.
        if(!TextUtils.isEmpty(answerContent)){
            sameTeacher.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showQuestionLayout(true);
                }
            });
            sameTeacher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isSameTeacher=b;
                }
            });
        }else{
            sameTeacher.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        }

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(Constant.ACTION_COLLECTION_TOPIC));
        MonitorTime.end("com/sellatia/fakao/activity/study/TopicQuestionDetailActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/TopicQuestionDetailActivity","method:onDestroy");
        MonitorTime.start();
        // Cancelling makes Retrofit call onFailure with a cancelled call, and that callback
        // returns before touching any views.
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        if (accountHelper != null) {
            accountHelper.cancel();
        }
        // Must pair with the registration in onCreate. Unregistering a receiver that was never
        // registered throws.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/TopicQuestionDetailActivity","method:onDestroy");
    }

    /**
     * The latest follow-up request. It is kept so that a new submit or onDestroy can cancel it.
     */
    Call<BaseResponse> addQuestion;

    public void reQuestion() {
        LogSaveManager.getInstance().record(4,"/TopicQuestionDetailActivity","method:reQuestion");
        MonitorTime.start();
        // Save is disabled to block double submits. Each validation failure and each response path
        // re-enables it, except a failure caused by cancellation.
        save.setClickable(false);
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            save.setClickable(true);
            MyApplication.getMyApplication().toast("请输入问题", Toast.LENGTH_SHORT);
        } else if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            save.setClickable(true);
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
        } else {
            addLoading();
            // Cancelling an earlier request means its callbacks no longer touch the screen, since
            // its failure path returns early once cancelled.
            if (addQuestion != null) {
                addQuestion.cancel();
            }
            // The body carries the user id, the item id, the trimmed text, and type 3 for a
            // subjective question or 1 for a topic. The object is final so the success callback
            // can read the submitted text back.
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", UserRouterService.getUserId());
            jsonObject.put("topicId", type == typeSub ? subjective.getId() : topic.getId());
            jsonObject.put("content", editContent.getText().toString().trim());
            jsonObject.put("type", type == typeSub ? 3 : 1);
            int parentId;
            // parentId always comes from the first row, so every follow-up attaches to the opening
            // question rather than to the latest one. For a subjective question, squestionId also
            // carries the id of the current question entry.
            if (type == typeSub) {
                parentId = subjective.getQuestions().get(subjective.getQuestionPosition() - 1).getUserQuestions().get(0).getQuestionId();
                jsonObject.put("squestionId", subjective.getQuestions().get(subjective.getQuestionPosition() - 1).getQuestionId());
            } else {
                parentId = topic.getQuestions().get(0).getQuestionId();
            }
            jsonObject.put("parentId", parentId);
            // The teacher comes from the first answer of the last row. That is the same row
            // onCreate checked before showing the follow-up button, so its answer list is
            // non-empty here.
            if(isSameTeacher){
                int teacherId;
                if (type == typeSub) {
                    Subjective.QuestionsBean questionsBean= subjective.getQuestions().get(subjective.getQuestionPosition() - 1);
                    List<Subjective.UserQuestionsBean> list=questionsBean.getUserQuestions();
                    Subjective.UserQuestionsBean question=list.get(list.size()-1);
                    List<Subjective.UserQuestionsBean.AnswersBean> answersBeans=question.getAnswers();
                    teacherId=answersBeans.get(0).getTeacherId();
                } else {
                    TopicQuestionItem item=topic.getQuestions().get(topic.getQuestions().size()-1);
                    List<Subjective.UserQuestionsBean.AnswersBean> answersBeans=item.getAnswers();
                    teacherId=answersBeans.get(0).getTeacherId();
                }
                jsonObject.put("teacherId",teacherId);
            }
            // The JSON string is sent as a UTF-8 JSON request body.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , jsonObject.toJSONString());
            addQuestion = RestClient.getFaqApi().reQuestion(requestBody);
            addQuestion.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    save.setClickable(true);
                    removeLoading();
                    // Only HTTP success with a non-null body and code 0 counts as success. A
                    // non-zero code goes to ResponseDeal.dealResponse, and an HTTP error goes to
                    // dealHttpResponse with the status code.
                    if (response.isSuccessful()) {
                        BaseResponse base = response.body();
                        if (base != null) {
                            if (base.getCode() != 0) {
                                ResponseDeal.dealResponse(base);
                            } else {
                                // The new row is appended locally instead of reloading. It carries
                                // only the text, so getView shows it as a follow-up with no
                                // answer.
                                showQuestionLayout(false);
                                if (type == typeSub) {
                                    Subjective.UserQuestionsBean questionsBean = new Subjective.UserQuestionsBean();
                                    questionsBean.setQuestContent(jsonObject.getString("content"));
                                    subjective.getQuestions().get(subjective.getQuestionPosition() - 1).getUserQuestions().add(questionsBean);
                                } else {
                                    TopicQuestionItem item = new TopicQuestionItem();
                                    item.setQuestContent(jsonObject.getString("content"));
                                    topic.getQuestions().add(item);
                                }
                                adapter.notifyDataSetChanged();

                                // After one successful follow-up, the entry controls stay hidden
                                // for the rest of this screen's life.
                                sameTeacher.setVisibility(View.GONE);
                                submit.setVisibility(View.GONE);

                                MyApplication.getMyApplication().toast("你的追问已经提交", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("addQuestion", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    removeLoading();
                    // A cancelled call returns silently and leaves save's clickability to
                    // whichever request is still in flight.
                    if (call.isCanceled()) {
                        return;
                    }
                    save.setClickable(true);
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/TopicQuestionDetailActivity","method:reQuestion");
    }

    /**
     * Reads rows straight from topic or subjective with no copy of its own. A change to those
     * objects shows only after notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (type == typeTopic) {
                return topic.getQuestions() != null ? topic.getQuestions().size() : 0;
            } else {
                // Zero rows are returned for a missing question list, a position below 1, a
                // position past the end, or missing user questions. Example: position 3 with two
                // questions gives 0 rows instead of an index error.
                if (subjective.getQuestions() == null || subjective.getQuestionPosition() < 1 ||
                        subjective.getQuestionPosition() - 1 >= subjective.getQuestions().size() ||
                        subjective.getQuestions().get(subjective.getQuestionPosition() - 1).getUserQuestions() == null) {
                    return 0;
                } else {
                    return subjective.getQuestions().get(subjective.getQuestionPosition() - 1).getUserQuestions().size();
                }
            }
        }

        /**
         * Returns the index itself rather than a model object.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // New rows are inflated and get a Holder stored as their tag. Recycled rows reuse that
            // Holder, so every view it holds must be set on each call to clear state left by the
            // row's previous use.
            if (convertView == null) {
                convertView = LayoutInflater.from(TopicQuestionDetailActivity.this)
                        .inflate(R.layout.item_question_detail, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Only the first row of a subjective thread shows the label: "问题" followed by the
            // question position formatted through DeviceUtil.numToChinese.
            if (type == typeSub && position == 0) {
                holder.num.setVisibility(View.VISIBLE);
                holder.num.setText(String.format("问题%s", DeviceUtil.numToChinese(subjective.getQuestionPosition())));
            } else {
                holder.num.setVisibility(View.GONE);
            }
            String question = null;
            String answer = null;
            // These defaults hold when a row has no answer: no rating, 5 stars, and no comment.
            boolean hasRate = false;
            int rate = 5;
            String comment = null;
            Subjective.UserQuestionsBean.AnswersBean answerBean = null;

            int qId = -1;

            if (type == typeSub) {
                Subjective.UserQuestionsBean questionsBean = subjective.getQuestions().get(subjective.getQuestionPosition() - 1).getUserQuestions().get(position);
                question = questionsBean.getQuestContent();
                // A row counts as rated only when isAppraise equals 2, the same value the rating
                // callback below writes.
                hasRate = questionsBean.getIsAppraise() == 2;

                qId = questionsBean.getQuestionId();

                if (questionsBean.getAnswers() != null && questionsBean.getAnswers().size() > 0) {
                    answerBean = questionsBean.getAnswers().get(0);
                }
            } else {
                TopicQuestionItem item = topic.getQuestions().get(position);
                question = item.getQuestContent();
                hasRate = item.getIsAppraise() == 2;


                qId = item.getQuestionId();

                if (item.getAnswers() != null && item.getAnswers().size() > 0) {
                    answerBean = item.getAnswers().get(0);
                }
            }
            if (answerBean != null) {
                answer = answerBean.getAnswerContent();
                rate = answerBean.getAppraise();
                comment = answerBean.getAppraiseContent();
            }
            // Row 0 is labelled as the original question "提问" and every later row as a follow-up
            // "追问".
            if (position == 0) {
                holder.question.setText(String.format("提问：%s", question));
            } else {
                holder.question.setText(String.format("追问：%s", question));
            }
            // A row without answer text hides both the answer and the whole rating layout. The
            // rating branch below can still change the visibility of views inside that layout.
            if (TextUtils.isEmpty(answer)) {
                holder.answer.setVisibility(View.GONE);
                holder.rateLayout.setVisibility(View.GONE);
            } else {
                holder.answer.setVisibility(View.VISIBLE);

                //如果这个答案的老师id是无效的。那么  这种情况下，是不是显示评价的这一行的

                if(answerBean.getTeacherId()==invalidTeacherId){
                    holder.rateLayout.setVisibility(View.GONE);
                }else{
                    holder.rateLayout.setVisibility(View.VISIBLE);
                }

                holder.answer.setText(String.format("答：%s", answer));
                // Complaints are offered only while isFeedback is 2. A successful complaint sets
                // it to 1, so the redraw shows "已投诉" with no click action.
                if (answerBean.getIsFeedback() == 2) {
                    holder.complain.setText("投诉");
                    final Subjective.UserQuestionsBean.AnswersBean finalAnswersBean = answerBean;
                    holder.complain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ComplainTopicDialog(TopicQuestionDetailActivity.this, finalAnswersBean.getTeacherId(), finalAnswersBean.getAnswerId()
                                    , finalAnswersBean.getAnswerContent(), new ComplainTopicDialog.OnComplainSucccessLisentner() {
                                @Override
                                public void onComplainSuccess(int answerId) {
                                    // The answer is looked up again by row position at callback
                                    // time, instead of reusing the bean the dialog was opened
                                    // with.
                                    Subjective.UserQuestionsBean.AnswersBean answerBean = null;
                                    if (type == typeSub) {
                                        Subjective.UserQuestionsBean questionsBean = subjective.getQuestions().get(subjective.getQuestionPosition() - 1).getUserQuestions().get(position);
                                        if (questionsBean.getAnswers() != null && questionsBean.getAnswers().size() > 0) {
                                            answerBean = questionsBean.getAnswers().get(0);
                                        }
                                    } else {
                                        TopicQuestionItem item = topic.getQuestions().get(position);
                                        if (item.getAnswers() != null && item.getAnswers().size() > 0) {
                                            answerBean = item.getAnswers().get(0);
                                        }
                                    }
                                    if (answerBean != null) {
                                        answerBean.setIsFeedback(1);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }).show();
                        }
                    });
                } else {
                    holder.complain.setText("已投诉");
                    holder.complain.setOnClickListener(null);
                }
            }
            // A rated row hides the rate button and shows the label, the stars set to the stored
            // appraisal, and the stored comment.
            if (hasRate) {
                holder.rate.setVisibility(View.GONE);
                holder.rateLabel.setVisibility(View.VISIBLE);
                holder.ratingBar.setVisibility(View.VISIBLE);

                //这里是为评价留的位置,这种情况下。是不会有评价内容的。所以，也就不存在评价内容,评价内容就应该是不显示的
                if(answerBean.getTeacherId()==invalidTeacherId){
                    holder.rateLayout.setVisibility(View.GONE);
                }else{
                    holder.commentLayout.setVisibility(View.VISIBLE);
                }

                holder.ratingBar.setStar(rate);
                holder.comment.setText(comment);
            } else {
                holder.rate.setVisibility(View.VISIBLE);
                holder.rateLabel.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);


                holder.commentLayout.setVisibility(View.GONE);
                // Copied into a final local so the click listener can pass the row's question id
                // to RatingDialog.
                final int finalQId = qId;
                holder.rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new RatingDialog(TopicQuestionDetailActivity.this, finalQId, new RatingDialog.CommentSuccessListener() {
                            @Override
                            public void onSuccess(int questionId, String content, int star) {

                                Subjective.UserQuestionsBean.AnswersBean answersBean=null;
                                if(type==typeTopic){
                                    // The id RatingDialog returns is matched against the rows, and
                                    // the first match is used. Setting isAppraise to 2 sends that
                                    // row down the rated branch on the next redraw.
                                    for(TopicQuestionItem bean:topic.getQuestions()){
                                        if(bean.getQuestionId()==questionId){
                                            answersBean=bean.getAnswers().get(0);
                                            bean.setIsAppraise(2);
                                            break;
                                        }
                                    }
                                }else{
                                    for(Subjective.UserQuestionsBean bean:subjective.getQuestions().get(subjective.getQuestionPosition() - 1).getUserQuestions()){
                                        if(bean.getQuestionId()==questionId){
                                            answersBean=bean.getAnswers().get(0);
                                            bean.setIsAppraise(2);
                                            break;
                                        }
                                    }
                                }

                                // The star count and comment text are stored on the answer so the
                                // rated branch can show them without a reload.
                                if(answersBean!=null){
                                    answersBean.setAppraise(star);
                                    answersBean.setAppraiseContent(content);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }).show();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Caches one row's views so a recycled row avoids repeated findViewById calls.
     */
    class Holder {
        TextView num;
        TextView question;
        TextView answer;
        TextView rate;
        TextView rateLabel;
        TextView complain;
        TextView comment;
        MyRatingBar ratingBar;
        View rateLayout;
        View commentLayout;

        Holder(View itemView) {
            num = itemView.findViewById(R.id.num);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            rate = itemView.findViewById(R.id.rate);
            rateLabel = itemView.findViewById(R.id.rate_label);
            complain = itemView.findViewById(R.id.complain);
            comment = itemView.findViewById(R.id.comment);
            ratingBar = itemView.findViewById(R.id.rating);
            rateLayout=itemView.findViewById(R.id.rate_layout);
            commentLayout=itemView.findViewById(R.id.comment_layout);

            // Question and answer text can be selected, for copying.
            question.setTextIsSelectable(true);
            answer.setTextIsSelectable(true);
        }
    }

    /**
     * A broadcast updates the collection status only when its type matches this screen's type and
     * its id matches the shown item. Missing extras fall back to typeTopic's value. Example: a
     * topic screen for id 10 that receives type 2, id 10 and status s sets topic.collectionStatus
     * to s.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_COLLECTION_TOPIC.equals(intent.getAction())) {
                // This local type shadows the field, which is why the comparison below names
                // TopicQuestionDetailActivity.this.type.
                int type = intent.getIntExtra("type", typeTopic);
                int id = intent.getIntExtra("id", typeTopic);
                int status = intent.getIntExtra("collectionStatus", typeTopic);
                if (TopicQuestionDetailActivity.this.type == type && topic != null && topic.getId() == id) {
                    topic.collectionStatus = status;
                } else if (TopicQuestionDetailActivity.this.type == type && subjective != null && subjective.getId() == id) {
                    subjective.setCollectionStatus(status);
                }
            }
        }
    };
}
