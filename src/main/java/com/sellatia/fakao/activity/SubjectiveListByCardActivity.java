/*
 * Shows the subjective questions of one study card and lets the user answer them, submit them, or
 * unlock their analysis. The question list arrives as a JSON string in the launching intent.
 * Cached answers are read from the local database, keyed by question id, and drive the per-row
 * status label. A one-second timer runs from onCreate to measure the time spent. A successful
 * submit or unlock calls changeToResolveView, which switches the same list into analysis mode
 * (type becomes typeResolve) and picks a nextStep. The title button then returns that nextStep to
 * the caller instead of submitting again.
 */
package com.sellatia.fakao.activity;

import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.entry.PostSubjectiveAnswer;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.PdfDownLoadHelper;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen started for result through startInstanceActivity; its result carries the extra "nextStep"
 * when the user leaves through the title button after finishing.
 */
public class SubjectiveListByCardActivity extends BaseActivity {
    String TAG = SubjectiveListByCardActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult so the launching activity can recognise the
     * result coming back from this screen.
     */
    public static final int codeCardSubjective = 1001;
    public static final int typeNormal = 1;//普通类型
    public static final int typeResolve = 2;//解析类型

    List<Subjective> subjectiveList;
    TitleView titleView;
    TextView checkResolve;
    ListView listView;
    SubjectiveAdapter adapter;
    /**
     * Question id mapped to a JSON string that parses as a SubjectiveCache; it is loaded for the
     * subject of the first question in practice mode and reloaded in onResume.
     */
    Map<Integer,String> answers;
    int examId;
    int paperId;
    int courseId;
    /**
     * Seconds elapsed since onCreate; postAnswer converts it to whole minutes for the useTime
     * field.
     */
    int time;
    Handler handler = new Handler();
    /**
     * Each run adds one second and reposts itself after 1000 ms, so the chain keeps going until
     * onDestroy removes it.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            time++;
            handler.postDelayed(timeRunnable,1000);
        }
    };
    /**
     * The four pending calls are kept so each can be cancelled before it is reissued and again in
     * onDestroy.
     */
    Call<BaseResponse> getSubjective;
    Call<BaseResponse> unlockSubjective;
    Call<BaseResponse> postSubjective;
    /**
     * Shared by getSubjectiveResolve and getRecord, so starting either of them cancels whichever
     * of the two is still in flight.
     */
    Call<BaseResponse> getResolve;
    /**
     * Either typeNormal or typeResolve; it decides what a row tap does and whether the row status
     * label is shown.
     */
    int type;
    Card card;
    Card nextCard;
    /**
     * Set to 1 when the card status is unStudy or doneStudy, otherwise to the number returned by
     * the server; changeToResolveView acts on completion only when it equals 1.
     */
    int resultCode;
    /**
     * 3 means the title button submits answers; changeToResolveView may set 1 (study report), 2
     * (next card) or 4 (done), and those values are handed back to the caller.
     */
    int nextStep;
    /**
     * Question id mapped to record id, filled from the topicResult array of a successful submit;
     * it stays null until then.
     */
    SparseIntArray recordMap;
    /**
     * Record id mapped to the isPosted flag that a child screen returns through onActivityResult.
     */
    SparseBooleanArray postedMap;

    /**
     * subjectives must be a JSON array of Subject objects, parsed again in onCreate; both cards
     * are read back as Serializable extras, and nextCard may be null.
     */
    public static void startInstanceActivity(Activity context, String subjectives, int examId, int paperId, int courseId, Card card, Card nextCard, int type){
        Intent intent = new Intent();
        intent.setClass(context,SubjectiveListByCardActivity.class);
        intent.putExtra("data",subjectives);
        intent.putExtra("examId",examId);
        intent.putExtra("paperId",paperId);
        intent.putExtra("courseId",courseId);
        intent.putExtra("type",type);
        intent.putExtra("card",card);
        intent.putExtra("nextCard",nextCard);
        context.startActivityForResult(intent, codeCardSubjective);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null){
            answers = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this,subjectiveList.get(0).getSubject(),SubjectiveCache.typePractice);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (getSubjective != null){
            getSubjective.cancel();
        }
        if (unlockSubjective != null){
            unlockSubjective.cancel();
        }
        if (postSubjective != null){
            postSubjective.cancel();
        }
        if (getResolve != null){
            getResolve.cancel();
        }
        if (handler != null){
            handler.removeCallbacks(timeRunnable);
        }
        PdfDownLoadHelper.cancelRequest();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_list_by_card);

        // Many lines below read subjectiveList.get(0), so the list must be non-empty; the first
        // question's subject stands for the whole list.
        subjectiveList = JSON.parseArray(getIntent().getStringExtra("data"),Subjective.class);
        examId = getIntent().getIntExtra("examId",0);
        paperId = getIntent().getIntExtra("paperId",0);
        courseId = getIntent().getIntExtra("courseId",0);
        // A missing type extra falls back to normal answering mode.
        type = getIntent().getIntExtra("type",typeNormal);
        card = (Card) getIntent().getSerializableExtra("card");
        nextCard = (Card) getIntent().getSerializableExtra("nextCard");

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        checkResolve = findViewById(R.id.check_resolve);
        time = 0;
        postedMap = new SparseBooleanArray();

        // Removing any queued run before posting keeps exactly one timer chain alive, so time
        // advances by one per second.
        handler.removeCallbacks(timeRunnable);
        handler.post(timeRunnable);

        checkResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking uses the first question's card id, so the whole card is unlocked and
                // not a single question.
                unlockSubjective(subjectiveList.get(0));
            }
        });

       titleView.setBackListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });

        titleView.rightText1.setText("提交");
        titleView.rightText1.setTextColor(ContextCompat.getColor(this,R.color.click_text_color));
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While nextStep is 3 the button submits; after changeToResolveView has set 1, 2
                // or 4, it returns that value with RESULT_OK and closes the screen.
                if (nextStep == 3)
                    postAnswer(subjectiveList.get(0));
                else {
                    Intent intent = new Intent();
                    intent.putExtra("nextStep",nextStep);
                    setResult(RESULT_OK,intent);
                    onBackPressed();
                }
            }
        });
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.setTitle("主观题");

        answers =  DBManager.getInstance().getSubjectiveAnswerByCategoryId(this,subjectiveList.get(0).getSubject(),SubjectiveCache.typePractice);

        adapter = new SubjectiveAdapter();
        listView.setAdapter(adapter);
        // In normal mode a tap fetches the full question for answering. In analysis mode it
        // prefers the record id from this session's submit, then the record id carried by the
        // question, and falls back to the plain analysis. Example: if recordMap maps question 12
        // to record 40, getRecord(40, postedMap.get(40)) runs, and the flag is false unless a
        // child screen has reported record 40.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == typeNormal)
                    getSubjective(subjectiveList.get(position));
                else {
                    if (recordMap != null && recordMap.get(subjectiveList.get(position).getId()) > 0)
                        getRecord(recordMap.get(subjectiveList.get(position).getId()),postedMap.get(recordMap.get(subjectiveList.get(position).getId())));
                    else if (subjectiveList.get(position).getRecordId() > 0)
                        getRecord(subjectiveList.get(position).getRecordId(),false);
                    else
                        getSubjectiveResolve(subjectiveList.get(position));
                }
            }
        });

        // Only answered questions in analysis mode can export their record as a PDF; returning
        // true consumes the long press so the normal click does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == typeResolve){
                    if (subjectiveList.get(position).getRecordId() > 0)
                        PdfDownLoadHelper.downloadPdf(SubjectiveListByCardActivity.this,subjectiveList.get(position).getTopicId()
                                ,subjectiveList.get(position).getRecordId());
                    else
                        MyApplication.getMyApplication().toast("该题未作答，不能导出做题记录",0);
                }
                return true;
            }
        });

        // When launched directly in analysis mode there is nothing to unlock or submit, so both
        // controls are hidden.
        if (type == typeResolve){
            titleView.setTitle("主观题");
            checkResolve.setVisibility(View.GONE);
            titleView.rightText1.setVisibility(View.GONE);
        }
        // Set after the listeners are registered; in analysis mode the button it controls is
        // already hidden.
        nextStep=3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            int recordId = data.getIntExtra("recordId",0);
            boolean isPosted = data.getBooleanExtra("isPosted",false);
            postedMap.put(recordId,isPosted);
        }
    }

    /**
     * Loads the full question by id and opens it in card practice mode. The style comes from the
     * list item, and a Category is built from the first question's subject, which the detail
     * screen receives with it.
     */
    private void getSubjective(final Subjective subjective){
        if (!remindDialog.isShowing())
            remindDialog.show();

        if (getSubjective != null)
            getSubjective.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("topicId",subjective.getId());
        // The JSON object is sent as the raw request body with a UTF-8 JSON media type; the other
        // requests are built the same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        getSubjective = RestClient.getStudyApiInterface().getSubjectListById(body);
        getSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null){
                        if (result.getCode() != 0)
                            ResponseDeal.dealResponse(result);
                        else {
                            if (!TextUtils.isEmpty(result.getData())){
                                JSONArray array = JSON.parseArray(result.getData());
                                if (array != null && array.size() > 0){
                                    // Only the first element of the returned array is used.
                                    Subjective tem = JSON.parseObject(array.getJSONObject(0).toString(),Subjective.class);
                                    tem.setStyle(subjective.getStyle());
                                    Category category = new Category();
                                    category.setId(subjectiveList.get(0).getSubject());
                                    SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this,JSON.toJSONString(tem),JSON.toJSONString(category),SubjectiveDetailActivity.typeCardPractice);
                                }else
                                    MyApplication.getMyApplication().toast("未找到相关题目",0);
                            }else
                                MyApplication.getMyApplication().toast("未找到相关题目",0);
                        }
                    }else
                        MyLog.d(TAG,"getSubjective result == null");
                }else
                    ResponseDeal.dealHttpResponse("getSubjective",response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG,"getSubjective onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                // No toast on failure when the call was cancelled on purpose, either by a newer
                // request or in onDestroy.
                if (!call.isCanceled())
                    MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Marks the card's analysis as unlocked without submitting answers; useTime is sent as a fixed
     * 1.
     */
    private void unlockSubjective(final Subjective subjective){
        if (!remindDialog.isShowing())
            remindDialog.show();

        if (unlockSubjective != null)
            unlockSubjective.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("cardId",subjective.getCardId());
        jsonObject.put("courseId",courseId);
        jsonObject.put("useTime",1);
        jsonObject.put("paperId",paperId);
        jsonObject.put("examId",examId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        unlockSubjective = RestClient.getManagerClient().unlockSubjective(body);
        unlockSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null){
                        if (result.getCode() != 0)
                            ResponseDeal.dealResponse(result);
                        else {
                            // Example: a card in unStudy state yields 1 whatever the server
                            // returns; otherwise data such as "0" is parsed to 0 and completion
                            // handling is skipped.
                            resultCode = card.getStatus() == Card.unStudy || card.getStatus() == Card.doneStudy ? 1 : Integer.parseInt(result.getData());
                            changeToResolveView();
                        }
                    }else
                        MyLog.d(TAG,"unlockSubjective result == null");
                }else
                    ResponseDeal.dealHttpResponse("unlockSubjective",response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG,"unlockSubjective onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled())
                    MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Submits every cached answer of the listed questions in one request. On success it clears the
     * local cache, records the returned record ids and switches to analysis mode.
     */
    private void postAnswer(final Subjective subjective){
        if (!remindDialog.isShowing())
            remindDialog.show();

        if (postSubjective != null)
            postSubjective.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("cardId",subjective.getCardId());
        jsonObject.put("courseId",courseId);
        // Whole minutes, at least 1: time 150 gives 2, while 45 and 60 both give 1 because only
        // values above 60 are divided.
        jsonObject.put("useTime",time > 60? (time / 60) : 1);
        jsonObject.put("paperId",paperId);
        jsonObject.put("examId",examId);

        List<PostSubjectiveAnswer> postSubjectiveAnswerList = new ArrayList<>();
        // A question is included only when it has a cached entry with a non-empty answer map.
        // Within it, only sub-answers with non-empty text are kept, so a question can go out with
        // an empty answers list.
        for (int i = 0; i < subjectiveList.size(); i++){
            String answer = answers.get(subjectiveList.get(i).getId());
            if (!TextUtils.isEmpty(answer)){
                SubjectiveCache cache = JSON.parseObject(answer,SubjectiveCache.class);
                if (cache.getAnswerBeanMap() != null && cache.getAnswerBeanMap().size() > 0){
                    PostSubjectiveAnswer postSubjectiveAnswer = new PostSubjectiveAnswer();
                    postSubjectiveAnswer.setStopicId(subjectiveList.get(i).getId());
                    postSubjectiveAnswer.setStyle(subjectiveList.get(i).getStyle());
                    List<PostSubjectiveAnswer.AnswersBean> answersBeans = new ArrayList<>();
                    for (int key : cache.getAnswerBeanMap().keySet()){
                        SubjectiveCache.AnswerBean answerBean = cache.getAnswerBeanMap().get(key);
                        PostSubjectiveAnswer.AnswersBean answersBean = new PostSubjectiveAnswer.AnswersBean();
                        if (!TextUtils.isEmpty(answerBean.getAnswer())){
                            answersBean.setSquestionId(answerBean.getqId());
                            answersBean.setAnswer(answerBean.getAnswer());
                            answersBeans.add(answersBean);
                        }
                    }
                    postSubjectiveAnswer.setAnswers(answersBeans);
                    postSubjectiveAnswerList.add(postSubjectiveAnswer);
                }
            }
        }

        // topicList is stored as a JSON string inside the outer object, so the server receives it
        // as an encoded string, not as a nested array.
        jsonObject.put("topicList",JSON.toJSONString(postSubjectiveAnswerList));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        postSubjective = RestClient.getStudyApiInterface().postSubjectiveAnswerList(body);
        postSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null){
                        if (result.getCode() != 0)
                            ResponseDeal.dealResponse(result);
                        else {
                            /**删除数据库答案**/
                            for (Subjective subjective : subjectiveList){
                                // Cached answers for every listed question are deleted once the
                                // server accepts the submission, answered or not.
                                DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveListByCardActivity.this,SubjectiveCache.typePractice,subjective.getSubject(),subjective.getId());
                            }
                            JSONObject data = JSON.parseObject(result.getData());
                            if (data != null){
                                JSONArray array = data.getJSONArray("topicResult");
                                if (array != null && array.size() > 0){
                                    recordMap = new SparseIntArray();
                                    for (int i = 0; i < array.size(); i++){
                                        // Each result item maps its stopicId to its recordId,
                                        // which the analysis-mode row tap looks up.
                                        recordMap.put(array.getJSONObject(i).getIntValue("stopicId"),array.getJSONObject(i).getIntValue("recordId"));
                                    }
                                }

                                // Same rule as in unlocking, except the count comes from
                                // cardUpdateNum; a missing key reads as 0.
                                resultCode = card.getStatus() == Card.unStudy || card.getStatus() == Card.doneStudy ? 1 : data.getIntValue("cardUpdateNum");
                            }
                            // Runs even when data is null, in which case resultCode keeps its
                            // earlier value, 0 unless set before.
                            changeToResolveView();
                        }
                    }else
                        MyLog.d(TAG,"unlockSubjective result == null");
                }else
                    ResponseDeal.dealHttpResponse("unlockSubjective",response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG,"unlockSubjective onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled())
                    MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches the analysis of a question that has no record and shows it in analysis-only mode,
     * passing the raw response data through.
     */
    private void getSubjectiveResolve(Subjective subjective){
        if (!remindDialog.isShowing())
            remindDialog.show();

        if (getResolve != null)
            getResolve.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("stopicId",subjective.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        getResolve = RestClient.getStudyApiInterface().getSubjectiveAnswer(body);
        getResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null){
                        if (result.getCode() != 0)
                            ResponseDeal.dealResponse(result);
                        else {
                            if (TextUtils.isEmpty(result.getData()))
                                MyApplication.getMyApplication().toast("获取解析异常",0);
                            else
                                SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this,result.getData(),null,SubjectiveDetailActivity.typeOnlyResolve);
                        }
                    }else
                        MyLog.d(TAG,"getSubjectiveResolve result == null");
                }else
                    ResponseDeal.dealHttpResponse("getSubjectiveResolve",response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG,"getSubjectiveResolve onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled())
                    MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches the answer record for recordId and opens it. Questions whose style equals
     * SubjectiveResultActivity.lunshuType go to the detail screen in analysis mode; others go to
     * SubjectiveResultActivity with the record id.
     */
    private void getRecord(int recordId,final boolean posted){
        if (!remindDialog.isShowing())
            remindDialog.show();

        if (getResolve != null)
            getResolve.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordId",recordId);
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        getResolve = RestClient.getStudyApiInterface().getSubjectiveByRecordId(body);
        getResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null){
                        if (result.getCode() != 0)
                            ResponseDeal.dealResponse(result);
                        else {
                            if (TextUtils.isEmpty(result.getData()))
                                MyApplication.getMyApplication().toast("获取解析异常",0);
                            else{
                                Subjective subjective = JSON.parseObject(result.getData(),Subjective.class);
                                if (subjective != null && subjective.getStyle() == SubjectiveResultActivity.lunshuType)
                                    SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this,result.getData(),null,SubjectiveDetailActivity.typeResolve);
                                else
                                    SubjectiveResultActivity.startInstanceActivity(SubjectiveListByCardActivity.this,subjective,recordId);
                            }
                        }
                    }else
                        MyLog.d(TAG,"getDetailRecord result == null");
                }else
                    ResponseDeal.dealHttpResponse("getDetailRecord",response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG,"getDetailRecord onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled())
                    MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 提交解锁答案后，变化到解析
     */
    private void changeToResolveView(){
        // Switches the list to analysis mode; notifyDataSetChanged makes every row hide its status
        // label.
        checkResolve.setVisibility(View.GONE);
        titleView.setTitle("主观题解析");
        titleView.rightText1.setVisibility(View.GONE);
        type = typeResolve;
        adapter.notifyDataSetChanged();
        // Completion handling runs only for resultCode 1; otherwise the title button stays hidden
        // and nextStep keeps its value of 3.
        if (resultCode == 1){
            ProjectInfo projectInfo = SharedPreferencesUtil.getTheDayPlan(this);
            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_STUDY_CARD_COMPLETE");
            intent.putExtra("id",0);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // Key 0 of today's plan holds a card list. If this card is its last entry and still
            // studying, the button offers the study report (nextStep 1); otherwise it offers the
            // next card (2) when one exists, or finish (4).
            if (projectInfo != null && projectInfo.getCardListMap().get(0) != null && projectInfo.getCardListMap().get(0).size() > 0){
                PlanCard planCard = projectInfo.getCardListMap().get(0).get(projectInfo.getCardListMap().get(0).size() - 1);
                if (card.getId() == planCard.getCardId() && planCard.getStatus() == Card.studying){
                    titleView.rightText1.setVisibility(View.VISIBLE);
                    titleView.rightText1.setText("学习报告");
                    nextStep = 1;
                    return ;
                }
            }

            if (nextCard != null){
                nextStep = 2;
                titleView.rightText1.setVisibility(View.VISIBLE);
                titleView.rightText1.setText("下一节");
            }else {
                nextStep = 4;
                titleView.rightText1.setVisibility(View.VISIBLE);
                titleView.rightText1.setText("完成");
            }
        }
    }

    /**
     * Caches the row's child views on the convert view's tag so recycled rows skip findViewById.
     */
    class Holder{
        TextView content,typeName,status,year,lawLabel;
        ImageView check;
        public Holder(View root){
            content = root.findViewById(R.id.content);
            typeName = root.findViewById(R.id.type_name);
            status = root.findViewById(R.id.status);
            check = root.findViewById(R.id.check);
            year = root.findViewById(R.id.year);
            lawLabel = root.findViewById(R.id.law_label);
        }
    }

    /**
     * Rows are built straight from subjectiveList; the click listeners index that list by position
     * rather than through getItem.
     */
    class SubjectiveAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return subjectiveList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A recycled row carries its Holder in the tag; a new row is inflated and tagged once.
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subjective,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else
                holder = (Holder) convertView.getTag();

            Subjective subjective = subjectiveList.get(position);
            // Marked questions get the character 改 prepended, and only that first character (span
            // 0 to 1) is coloured blue.
            if (subjective.getIsMark() == 1){
                SpannableString spannableString = new SpannableString("改" + subjective.getContent());
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            }else
                holder.content.setText(subjective.getContent());

            // Year and status string are joined; the " · " separator before the type name is added
            // only when that joined text is non-empty.
            holder.year.setText(String.format("%s%s", subjective.getYear(), subjective.getStatusString()));
            if (TextUtils.isEmpty(holder.year.getText()))
                holder.typeName.setText(subjective.getTypeName());
            else
                holder.typeName.setText(String.format(" · %s", subjective.getTypeName()));
            // In analysis mode the status is hidden. Otherwise a non-empty cached answer shows 已作答
            // and anything else shows 作答中.
            if (type == typeResolve)
                holder.status.setVisibility(View.GONE);
            else if (!TextUtils.isEmpty(answers.get(subjective.getId()))){
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("已作答");
                holder.status.setTextColor(Color.WHITE);
                holder.status.setBackgroundColor(ContextCompat.getColor(parent.getContext(),R.color.click_text_color));
            }else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("作答中");
                holder.status.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.text_gray2_input));
                holder.status.setBackgroundResource(R.drawable.shape_gray2_input_border);
            }
            // The check icon is hidden on every row on this screen.
            holder.check.setVisibility(View.GONE);
            holder.lawLabel.setText(subjectiveList.get(position).getIsLawString());
            // The law label is shown only when the current app type is typeFashuo, though its text
            // and colours are set in every case.
            if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo)
                holder.lawLabel.setVisibility(View.VISIBLE);
            else
                holder.lawLabel.setVisibility(View.GONE);

            // isLaw 1 uses the blue border and text, and every other value uses yellow.
            if (subjectiveList.get(position).getIsLaw() == 1){
                holder.lawLabel.setBackgroundResource(R.drawable.shape_blue_border);
                holder.lawLabel.setTextColor(ContextCompat.getColor(SubjectiveListByCardActivity.this,R.color.text_blue));
            }else {
                holder.lawLabel.setBackgroundResource(R.drawable.shape_yellow_border);
                holder.lawLabel.setTextColor(ContextCompat.getColor(SubjectiveListByCardActivity.this,R.color.text_yellow));
            }
            return convertView;
        }
    }
}
