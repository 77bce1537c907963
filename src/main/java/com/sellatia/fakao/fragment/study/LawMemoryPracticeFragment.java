/*
 * One page of a fill-in-the-blank law memorization quiz, showing the topic at `position` in the
 * hosting LawMemoryPracticeActivity's topic list. In practice mode, tapping a blank moves a
 * floating EditText over it. A TextWatcher copies what is typed into that blank through
 * SpansManager and saves all blanks as a JSON string array in the topic's LocalDrawTopic, kept in
 * the activity's map by topic id. In resolve mode it colours the user's answers against
 * `correctAnswer` and shows a per-blank explanation. It also lets the user add the topic to, or
 * remove it from, the server-side error book.
 */
package com.sellatia.fakao.fragment.study;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.LawMemoryPracticeActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.tiankong.ReplaceSpan;
import com.sellatia.fakao.util.tiankong.SpansManager;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives three kinds of callbacks: blank taps from ReplaceSpan, taps on the error-book buttons,
 * and text changes in the floating input.
 */
public class LawMemoryPracticeFragment extends BaseFragment implements ReplaceSpan.OnClickListener, View.OnClickListener, TextWatcher {

    /**
     * Index into the activity's topic list, read from the arguments in onCreateView.
     */
    int position;

    /**
     * Owns the drawn blanks, the checked-blank index `mOldSpan` (-1 when none) and the answer list
     * serialized in afterTextChanged.
     */
    SpansManager mSpansManager;

    /**
     * Per-topic answer record; shared with the activity once afterTextChanged puts it in the map.
     */
    LocalDrawTopic localDrawTopic;

    TextView answer;
    EditText editText;
    TextView question;
    View addError;
    TextView time;
    View answerCard;
    View resolveLayout;
    TextView resolve;
    TextView isCorrect;
    View deleteLayout;
    View delete;
    Topic topic;
    /**
     * Either LawMemoryPracticeActivity.typePractice (editable blanks) or typeResolve (read-only
     * review), copied from the activity.
     */
    int type;
    /**
     * Kept so a new add/remove request can cancel one still in flight.
     */
    Call<BaseResponse> addErrorCall;
    View timeUpHint;
    View timeLayout;

    /**
     * Only the position goes into the arguments; the topic is looked up again from the activity on
     * each onCreateView.
     */
    public static LawMemoryPracticeFragment getFragment(int position) {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:getFragment");
        MonitorTime.start();

        LawMemoryPracticeFragment fragment = new LawMemoryPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Returns one string per blank in blank order; afterTextChanged serializes this list as the
     * saved answer.
     */
    private List<String> getMyAnswerStr() {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:getMyAnswerStr");
        MonitorTime.start();

        List<String> myAnswer = mSpansManager.getMyAnswer();

        return myAnswer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:onCreateView");
        MonitorTime.start();

        View inflate = inflater.inflate(R.layout.fragment_law_memory_practice, container, false);
        position = getArguments().getInt("position");

        // The cast means this fragment only works inside LawMemoryPracticeActivity, and position
        // must be a valid index into its topic list.
        topic = ((LawMemoryPracticeActivity)(getActivity())).getTopicList().get(position);
        type = ((LawMemoryPracticeActivity)(getActivity())).getType();


        answer = inflate.findViewById(R.id.answer);
        editText = inflate.findViewById(R.id.et_input);
        addError = inflate.findViewById(R.id.add_error);
        time = inflate.findViewById(R.id.time);
        answerCard = inflate.findViewById(R.id.answer_card);
        resolveLayout = inflate.findViewById(R.id.resolve_layout);
        resolve = inflate.findViewById(R.id.resolve);
        isCorrect = inflate.findViewById(R.id.is_correct);
        deleteLayout = inflate.findViewById(R.id.delete_layout);
        delete = inflate.findViewById(R.id.delete);
        timeLayout = inflate.findViewById(R.id.time_layout);
        timeUpHint = inflate.findViewById(R.id.time_up_hint);

        question = inflate.findViewById(R.id.question);

        question.setText(topic.getTitle());

        mSpansManager = new SpansManager(this, answer, editText);


        // Segments of getAnswer() are separated by "|", and each holds an "[input]" marker for its
        // blank. For example, "甲[input]|乙[input]" becomes "甲____<br><br>乙____", one blank per
        // segment.
        final String correctAnswer = topic.getAnswer().replace("[input]", "____").replace("|", "<br><br>");
        mSpansManager.doFillBlank(correctAnswer);

        // A saved record means this page was already answered in this session; otherwise a fresh
        // one is seeded from the server's `userAnswer`, e.g. "x|y" becomes ["x","y"].
        localDrawTopic = ((LawMemoryPracticeActivity)getActivity()).getLocalDrawTopicMap().get(topic.getId());

        if (localDrawTopic == null) {
            // 重做题目
            localDrawTopic = ((LawMemoryPracticeActivity)getActivity()).createLocalDrawTopic();
            localDrawTopic.setTopicId(topic.getId());
            if (!TextUtils.isEmpty(topic.userAnswer)) {
                localDrawTopic.setAnswer(JSON.toJSONString(Arrays.asList(topic.userAnswer.split("\\|"))));
            }
        }

        // Blank indices to paint red in the answer text, and indices whose explanation keyword
        // stays uncoloured.
        ArrayList<Integer> redSpans = new ArrayList<>();
        ArrayList<Integer> greenSpans = new ArrayList<>();

        if (localDrawTopic.getAnswer()!=null) {
            List<String> myanswer = JSON.parseArray(localDrawTopic.getAnswer(), String.class);

            mSpansManager.setData(myanswer);

            // Each blank is judged by its whole filled-in sentence, not its bare word. With
            // segments "甲[input]|乙[input]" and correctAnswer "x|y", the expected sentences are
            // "甲x","乙y". User answers ["x","y"] give green [0,1]; ["y","x"] give "甲y","乙x", so red
            // [0,1].
            if (type == LawMemoryPracticeActivity.typeResolve) {
                String[] newAnswer = topic.correctAnswer.split("\\|");
                List<String> answerList = new ArrayList<>(Arrays.asList(topic.getAnswer().split("\\|")));
                List<String> filterAnswer = new ArrayList<>();
                List<Integer> filterIndex = new ArrayList<>();
                List<String> newAnswerList = new ArrayList<>();
                for (int i = 0; i < newAnswer.length; i++) {
                    newAnswerList.add(answerList.get(i).replace("[input]", newAnswer[i]));
                    // Empty or missing answers are skipped, so unanswered blanks end up in neither
                    // list.
                    if (myanswer.size() > i && !TextUtils.isEmpty(myanswer.get(i))) {
                        filterIndex.add(i);
                        // A sentence that was already matched once is replaced by a marker, so one
                        // expected sentence can't be matched twice by identical segments with
                        // identical answers.
                        if (filterAnswer.contains(answerList.get(i).replace("[input]", myanswer.get(i)))) {
                            // 重复的答案视为做错
                            filterAnswer.add("做错了");
                        } else {
                            filterAnswer.add(answerList.get(i).replace("[input]", myanswer.get(i)));
                        }
                    }
                }

                for (int i = 0; i < filterAnswer.size(); i++) {
                    if (!newAnswerList.contains(filterAnswer.get(i))) {
                        redSpans.add(filterIndex.get(i));
                    } else {
                        // Green uses the index of the matching expected sentence. That equals the
                        // blank's own index unless two segments have identical text.
                        greenSpans.add(newAnswerList.indexOf(filterAnswer.get(i)));
                    }
                }
                mSpansManager.setSpanRed(redSpans);
            }
        }



        if (type == LawMemoryPracticeActivity.typeResolve) {
            timeLayout.setVisibility(View.GONE);
            resolveLayout.setVisibility(View.VISIBLE);
            // Explanation keywords are "|"-separated in blank order. Keyword i is red unless blank
            // i landed in greenSpans, including unanswered blanks.
            String[] keyword = topic.getResolve().split("\\|");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < keyword.length; i++) {
                SpannableString red = new SpannableString(keyword[i]);
                if (!greenSpans.contains(i)) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red3c));
                    red.setSpan(foregroundColorSpan, 0, red.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (i > 0) {
                    builder.append("\n\n");
                }
                builder.append(red);
            }
            resolve.setText(builder);

            // isCorrect == 1 comes from the topic itself. Otherwise isAllAnswered on the saved
            // answer decides between "wrong" and "not answered".
            if(topic.isCorrect == 1){
                isCorrect.setTextColor(getResources().getColor(R.color.theme_color));
                isCorrect.setText("回答正确");
            } else {
                if(LawMemoryPracticeActivity.isAllAnswered(localDrawTopic.getAnswer(), topic.correctAnswer)){
                    isCorrect.setTextColor(getResources().getColor(R.color.red3c));
                    isCorrect.setText("回答错误");
                } else {
                    isCorrect.setTextColor(getResources().getColor(R.color.text_dark));
                    isCorrect.setText("未答");
                }
            }
            // The error-book buttons are only wired up in resolve mode.
            refreshUi();
            delete.setOnClickListener(this);
            addError.setOnClickListener(this);
        }


        // The watcher is only attached while a blank is being edited. Dropping it on focus loss
        // stops later setText calls from overwriting the checked blank.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    editText.removeTextChangedListener(LawMemoryPracticeFragment.this);
                }
            }
        });

        answerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LawMemoryPracticeActivity)getActivity()).showAnswerFragment();
            }
        });

        return inflate;
    }

    private void refreshUi() {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:refreshUi");
        MonitorTime.start();

        if(topic.wrong == 1){
            addError.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            addError.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:refreshUi");
    }


    /**
     * `str` is the tapped blank's index and `span` its drawing. Resolve mode ignores taps so
     * answers can't be changed.
     */
    @Override
    public void OnClick(final TextView tv, int str, final ReplaceSpan span) {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:OnClick");
        MonitorTime.start();

        if (type != LawMemoryPracticeActivity.typePractice) {
            MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:OnClick");
            return;
        }

        // 第一次点击空格的情况，加入老的textView的内容
        if (mSpansManager.mOldSpan == -1) {
            // Before switching blanks, the input box's text is stored into the previously checked
            // blank (`mOldSpan`). On the first tap `mOldSpan` is -1.
            mSpansManager.setData(editText.getText().toString(), null, mSpansManager.mOldSpan);
        } else {
            //把老的span里的内容设置更新到老的spans中去 !!! 非常重要
            mSpansManager.setData(editText.getText().toString(), null, mSpansManager.mOldSpan);
        }

        // From here on, afterTextChanged writes into blank `str`.
        mSpansManager.mOldSpan = str;

        editText.setVisibility(View.VISIBLE);

        // 文字变化的监听会触发刷新控件里的内容   !!! 非常重要
        editText.removeTextChangedListener(this);
        // The watcher is removed around this setText. Otherwise loading the tapped blank's text
        // would fire afterTextChanged and write it into the blank being left.
        editText.setText(TextUtils.isEmpty(span.mText) ? "" : span.mText);
        editText.addTextChangedListener(this);
        editText.setSelection(span.mText.length());
        // Emptying the span makes drawSpanRect draw it as a bare blank, with its text shown only
        // in the EditText placed over it.
        span.mText = "";

        // 重新绘制document的TextView，绘制所有的RectF
        // 在这里清空老的span的内容会让它回归到 [点击填空] 的状态
        RectF frame = mSpansManager.drawSpanRect(span);

        // Moves the EditText onto the rectangle just computed for the tapped blank.
        mSpansManager.setEtXY(frame);

        mSpansManager.setSpanChecked(str);

        // After 100 ms the span takes back whatever the input box then holds, so the blank's text
        // is restored once layout has settled.
        answer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟把输入框的内容写回当前点击的span
                span.mText = editText.getText().toString();
            }
        }, 100);

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:OnClick");

    }

    /**
     * isAdd true adds the topic to the error book, false removes it. A success flips topic.wrong
     * between 1 and 2, broadcasts the change and redraws the buttons.
     */
    public void addError(boolean isAdd){

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:addError");
        MonitorTime.start();

        // Only the latest request counts; the cancelled one is ignored in onFailure.
        if (addErrorCall != null) {
            addErrorCall.cancel();
        }
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("topicId", topic.getId());
        param.put("categoryId", topic.getCategoryId());
        //1表示添加错题 2表示删除错题
        param.put("operateType", isAdd ? 1 :2);

        // The body is JSON with user id, topic id, category id and operateType.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        addErrorCall = RestClient.getTopicApi().lawErrorBook(body);
        addErrorCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The fragment may have been detached before the reply, so the UI and
                            // broadcast steps are skipped then.
                            if(getActivity() != null){
                                if(isAdd){
                                    ((LawMemoryPracticeActivity)(getActivity())).showCollectionAnim();
                                } else {
                                    MyApplication.getMyApplication().toast("错题移除成功", 0);
                                }
                                // refreshUi shows the remove button only when wrong == 1, so 2
                                // brings back the add button.
                                topic.wrong = isAdd ? 1 : 2;
                                // Other screens listening for ACTION_REFRESH_LAW_ERROR receive the
                                // topic id and its new `wrong` value.
                                Intent intent = new Intent(Constant.ACTION_REFRESH_LAW_ERROR);
                                intent.putExtra("id", topic.getId());
                                intent.putExtra("wrong", topic.wrong);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                refreshUi();
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addError", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel from a newer addError call ends here silently instead of showing a
                // network error.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:addError");

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:beforeTextChanged");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:onTextChanged");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:onTextChanged");
    }

    @Override
    public void afterTextChanged(Editable editable) {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:afterTextChanged");
        MonitorTime.start();

        // Writes the typed text into the blank checked in OnClick. The list from getMyAnswerStr is
        // then saved in full, so every edit stores all blanks.
        mSpansManager.setLastCheckedSpanText(editText.getText().toString());

        // Putting the record into the activity's map is what keeps a freshly created
        // LocalDrawTopic, so later onCreateView calls find it.
        localDrawTopic.setAnswer(JSON.toJSONString(getMyAnswerStr()));

        ((LawMemoryPracticeActivity)getActivity()).getLocalDrawTopicMap().put(topic.getId(), localDrawTopic);

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:afterTextChanged");
    }

    @Override
    public void onClick(View view) {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:onClick");
        MonitorTime.start();

        switch (view.getId()){
            case R.id.add_error:
                addError(true);
                break;
            case R.id.delete:
                addError(false);
                break;
        }

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:onClick");
    }

    @Override
    public void onPause() {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:onPause");
        MonitorTime.start();

        // Runs before super.onPause so the input box is cleared while the view still exists.
        pageChange();
        super.onPause();

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:onPause");
    }

    /**
     * Leaves the page with no blank in edit. The watcher is removed first so setText(null) doesn't
     * erase the saved answer, and mOldSpan goes back to -1 so the next tap is treated as a first
     * tap.
     */
    public void pageChange(){

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:pageChange");
        MonitorTime.start();

        if (editText != null && type == LawMemoryPracticeActivity.typePractice) {
            editText.removeTextChangedListener(this);
            editText.setText(null);
            DeviceUtil.hideSoftKeyboard(getActivity(), editText);
            answer.invalidate();
            editText.setVisibility(View.GONE);
            mSpansManager.mOldSpan = -1;
        }

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:pageChange");

    }

    /**
     * Can be called before onCreateView; `time` is then null and nothing happens. The hint appears
     * only while the timer row is visible and the activity's getTime() is below 60.
     */
    public void updateTimeView(String timeStr) {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:updateTimeView");
        MonitorTime.start();

        if (time != null) {
            time.setText(timeStr);
            if(getActivity() != null){
                if(timeLayout.getVisibility() == View.VISIBLE && ((LawMemoryPracticeActivity)getActivity()).getTime() < 60){
                    timeUpHint.setVisibility(View.VISIBLE);
                }
            }
        }

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:updateTimeView");
    }

    /**
     * Only hides the input box; unlike pageChange it keeps the watcher and mOldSpan, so the same
     * blank is still the checked one.
     */
    public void onKeyboardClose() {

        LogSaveManager.getInstance().record(4, "/LawMemoryPracticeFragment", "method:onKeyboardClose");
        MonitorTime.start();

        answer.invalidate();
        editText.setVisibility(View.GONE);

        MonitorTime.end("com/sellatia/fakao/fragment/study/LawMemoryPracticeFragment", "method:onKeyboardClose");
    }

}
