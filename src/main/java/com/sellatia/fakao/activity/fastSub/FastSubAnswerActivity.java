/*
 * Full-screen editor where the user writes the answer to one subjective question. A caller opens
 * it for a result, passing the question as JSON, any draft answer and a keyboard flag. The screen
 * shows the question text and a live character count. Leaving by back, expand or save sends the
 * question id, the text, the input mode and a save flag back to the caller. Every method is
 * wrapped in a log record and a MonitorTime start/end pair.
 */
package com.sellatia.fakao.activity.fastSub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.util.PermisionUtils;

public class FastSubAnswerActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult; the caller's onActivityResult uses it to
     * recognise the answer coming back from this screen.
     */
    public static int answerCode = 1002;
    //输入方式，1voice，2keyboard
    public static int inputModeVoice = 1;
    public static int inputModeKeyBoard = 2;
    /**
     * Returned to the caller as the "inputMode" extra; the shown code leaves it at the voice
     * default.
     */
    int inputMode = inputModeVoice;

    TextView question;//题干
    TextView count;//作答字数
    EditText editContent;
    View root;
    TextView time;
    View timeLayout;
    ImageView timeOutIv;
    TextView btnContent;
    TextView btnQuestion;
    TextView voiceLabel;
    ImageView expand;
    TextView save;

    /**
     * Parsed from the "qData" extra in onCreate; its qid is the key the caller gets back with the
     * answer.
     */
    Subjective.QuestionsBean questionsEntity;
    View backTopicLayout;

    private void initNightMode(){
        LogSaveManager.getInstance().record(4, "/FastSubAnswerActivity", "method:initNightMode");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:initNightMode");
    }

    /**
     * qData must be JSON that parses into Subjective.QuestionsBean, because onCreate reads the
     * question content from it; temAnswer prefills the editor. The screen slides in from the
     * bottom.
     */
    public static void startInstanceActivity(Activity activity, String qData,String temAnswer,boolean showKB) {
        LogSaveManager.getInstance().record(4, "/FastSubAnswerActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, FastSubAnswerActivity.class);
        intent.putExtra("qData", qData);
        intent.putExtra("temAnswer", temAnswer);
        intent.putExtra("showKB",showKB);
        activity.startActivityForResult(intent, answerCode);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:startInstanceActivity");
    }

    Handler handler;

    boolean isAlive;
    /**
     * Set only on the save path, just before leaving, so the caller can tell a deliberate save
     * from simply closing the editor.
     */
    boolean isSave;//是否要保存答案

    @Override
    public void finish() {
        LogSaveManager.getInstance().record(4, "/FastSubAnswerActivity", "method:finish");
        MonitorTime.start();
        isAlive = false;
        super.finish();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:finish");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/FastSubAnswerActivity", "method:onBackPressed");
        MonitorTime.start();
        // Text containing emoji blocks leaving: a toast is shown and no result is set, so the user
        // stays here. Save and expand also leave through this method, so the same check applies to
        // them.
        if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
            MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:onBackPressed");
            return;
        }
        // Hides the soft keyboard before closing so it does not stay open over the caller.
        if (null != editContent)DeviceUtil.hideSoftKeyboard(this, editContent);

        // Whitespace-only text is cleared, so the caller gets "" instead of, for example, three
        // spaces. Other text is returned untrimmed.
        if(TextUtils.isEmpty(editContent.getText().toString().trim())){
            editContent.setText("");
        }

        // Builds the result every caller reads: qid, raw text, input mode and whether this was a
        // save.
        Intent intent = new Intent();
        intent.putExtra("qid", questionsEntity.getQid());
        intent.putExtra("answerString", editContent.getText().toString());
        intent.putExtra("inputMode", inputMode);
        intent.putExtra("isSave",isSave);
        setResult(RESULT_OK, intent);

        finish();
        // The exit slides out to the bottom, reversing the entry animation from
        // startInstanceActivity.
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:onBackPressed");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/FastSubAnswerActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_sub_answer);

        questionsEntity = JSON.parseObject(getIntent().getStringExtra("qData"), Subjective.QuestionsBean.class);

        question = findViewById(R.id.question);

        count = findViewById(R.id.count);

        //答案内容
        editContent = findViewById(R.id.edit_content);


        root = findViewById(R.id.root);

        time = findViewById(R.id.time);
        timeLayout = findViewById(R.id.time_layout);
        timeOutIv = findViewById(R.id.time_out_iv);
        btnContent = findViewById(R.id.btn_content);
        btnQuestion = findViewById(R.id.btn_question);
        voiceLabel = findViewById(R.id.voice_label);
        expand = findViewById(R.id.expand);
        save = findViewById(R.id.save_answer);

        handler = new Handler(getMainLooper());


        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        //字数监听
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                FastSubAnswerActivity.this.count.setText(String.format("已录入%s字", s.length()));
            }
        });
        // Filled only after the watcher is attached, so the counter shows the draft's length
        // straight away.
        editContent.setText(getIntent().getStringExtra("temAnswer"));

        question.setText(questionsEntity.getQuestionContent());

        MyLog.d("zch","answer time="+FastSubTestActivity.answerTimeLeft);

        // Stores the editor's starting text size in its tag.
        editContent.setTag(editContent.getTextSize());

        PermisionUtils.checkPermission(this);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/FastSubAnswerActivity", "method:onDestroy");
        MonitorTime.start();
        // isAlive is true only from onResume until onStop, finish or onDestroy clears it.
        isAlive = false;
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/FastSubAnswerActivity", "method:onResume");
        MonitorTime.start();
        isAlive = true;
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:onResume");
    }

    @Override
    protected void onStop() {
        LogSaveManager.getInstance().record(4, "/FastSubAnswerActivity", "method:onStop");
        MonitorTime.start();
        isAlive = false;
        super.onStop();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:onStop");
    }

    /**
     * Handles the expand and save buttons by view id. Both leave through onBackPressed, so the
     * emoji check and result building run for each.
     */
    public void onSubjectiveAnswerClick(View view) {
        LogSaveManager.getInstance().record(4, "/FastSubAnswerActivity", "method:onSubjectiveAnswerClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.expand:
                onBackPressed();
                break;
            case R.id.save_answer:
                // Saving refuses blank input: for example, "  " trims to empty, a toast is shown
                // and the screen stays open with no result.
                if(TextUtils.isEmpty(editContent.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("请输入内容",Toast.LENGTH_SHORT);
                    MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:onSubjectiveAnswerClick");
                    return;
                }
                isSave = true;
                onBackPressed();
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubAnswerActivity", "method:onSubjectiveAnswerClick");
    }

}
