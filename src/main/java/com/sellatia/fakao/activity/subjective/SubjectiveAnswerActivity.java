/*
 * Edits the answer to one subjective question and hands it back to the screen that opened it.
 * startInstanceActivity launches it for a result with the question as JSON, a draft answer and a
 * flag that says whether to open the keyboard. onCreate parses the question, fills the views and
 * keeps a live character count. Leaving by back, by the expand button or by the save button all go
 * through onBackPressed, which returns qid, the answer text, inputMode and isSave, unless the text
 * contains emoji. A local receiver for view-mode changes is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.util.PermisionUtils;

/**
 * 主观题答案编辑窗口
 */
public class SubjectiveAnswerActivity extends BaseActivity {
    TextView btnContent, btnQuestion;
    TextView question, count;
    ImageView expand;
    Handler handler;
    /**
     * Set true in onResume, and false in onStop, finish and onDestroy.
     */
    boolean isAlive;
    TextView time;
    View timeLayout;
    ImageView timeOutIv;
    /**
     * Request code passed to startActivityForResult, so the caller can recognise this screen's
     * result in onActivityResult.
     */
    public static int answerCode = 1002;
    View root;
    EditText editContent;
    /***
     * 输入模式，2 为键盘输入模式，默认是键盘输入模式
     */
    int inputMode = inputModeKeyBoard;
    /**
     * Static, so it already holds 2 when the instance field inputMode is initialised, even though
     * it is declared later.
     */
    public static int inputModeKeyBoard = 2;

    /**
     * Parsed from the "qData" extra in onCreate; its qid is sent back with the answer.
     */
    Subjective.QuestionsBean questionsEntity;
    TextView save;
    View backTopicLayout;
    boolean isSave;//是否执行保存事件

    /**
     * Called by the receiver on each view-mode change broadcast; it only records and times the
     * call.
     */
    private void initNightMode() {
        LogSaveManager.getInstance().record(4,"/SubjectiveAnswerActivity","method:initNightMode");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnswerActivity","method:initNightMode");
    }

    /**
     * qData must be JSON of a Subjective.QuestionsBean, temAnswer pre-fills the editor, and showKB
     * decides whether the editor takes focus and shows the keyboard on open.
     */
    public static void startInstanceActivity(Activity context, String qData, String temAnswer, boolean showKB) {
        LogSaveManager.getInstance().record(4,"/SubjectiveAnswerActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, SubjectiveAnswerActivity.class);
        intent.putExtra("qData", qData);
        intent.putExtra("temAnswer", temAnswer);
        intent.putExtra("showKB", showKB);
        context.startActivityForResult(intent, answerCode);
        context.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnswerActivity","method:startInstanceActivity");
    }


    @Override
    public void finish() {
        LogSaveManager.getInstance().record(4,"/SubjectiveAnswerActivity","method:finish");
        MonitorTime.start();
        // Cleared before super.finish so the flag is already false while the activity is closing.
        isAlive = false;
        super.finish();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnswerActivity","method:finish");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/SubjectiveAnswerActivity","method:onBackPressed");
        MonitorTime.start();
        //检查是否包含表情字符
        if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
        } else {
            if (editContent != null) {
                DeviceUtil.hideSoftKeyboard(this, editContent);
            }

            // Whitespace-only text is replaced by "", so the caller gets an empty answer. Other
            // text is returned untrimmed: "  " becomes "", but " a " stays " a ".
            if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                editContent.setText("");
            }

            Intent intent = new Intent();
            intent.putExtra("qid", questionsEntity.getQid());
            intent.putExtra("answerString", editContent.getText().toString());
            intent.putExtra("inputMode", inputMode);
            // isSave is true only when the save button started this call; the expand button and
            // the system back key leave it false.
            intent.putExtra("isSave", isSave);
            setResult(RESULT_OK, intent);
            finish();
            // Slides out the opposite way from the opening animation in startInstanceActivity.
            overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnswerActivity","method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SubjectiveAnswerActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_answer);
        Intent intent = getIntent();
        questionsEntity = JSON.parseObject(intent.getStringExtra("qData"), Subjective.QuestionsBean.class);
        question = this.<TextView>findViewById(R.id.question);
        count = this.<TextView>findViewById(R.id.count);
        editContent = this.<EditText>findViewById(R.id.edit_content);
        root = this.<View>findViewById(R.id.root);
        time = this.<TextView>findViewById(R.id.time);
        timeLayout = this.<View>findViewById(R.id.time_layout);
        timeOutIv = this.<ImageView>findViewById(R.id.time_out_iv);
        btnContent = this.<TextView>findViewById(R.id.btn_content);
        btnQuestion = this.<TextView>findViewById(R.id.btn_question);
        expand = this.<ImageView>findViewById(R.id.expand);
        save = this.<TextView>findViewById(R.id.save_answer);
        handler = new Handler(getMainLooper());
        // Recounts after every edit using the full length, including spaces and line breaks; for
        // example "ab c" shows 已录入4字.
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SubjectiveAnswerActivity.this.count.setText(String.format("已录入%s字", s.length()));
            }
        });

        // Set after the watcher is added, so the count reflects the draft answer as soon as the
        // screen opens.
        editContent.setText(getIntent().getStringExtra("temAnswer"));
        question.setText(questionsEntity.getQuestionContent());
        // Gaining focus switches inputMode back to keyboard input.
        editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMode = inputModeKeyBoard;
                }
            }
        });

        MyLog.d("zch","answer time="+SubjectiveTestActivity.answerTimeLeft);

        EditText editText = SubjectiveAnswerActivity.this.editContent;
        // Keeps the editor's starting text size, a float, in its tag.
        editText.setTag(editText.getTextSize());

        if (getIntent().getBooleanExtra("showKB", false)) {

            editContent.requestFocus();
            // Focus is requested at once, but the keyboard is shown 200 ms later, after the window
            // is laid out.
            editContent.postDelayed(new Runnable() {
                @Override
                public void run() {

                    DeviceUtil.showSoftKeyboard(SubjectiveAnswerActivity.this);
                    editContent.performClick();
                }
            }, 200);


        }

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        // Must be paired with the unregisterReceiver call in onDestroy; both use this same
        // receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        PermisionUtils.checkPermission(this);

        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnswerActivity","method:onCreate");
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                initNightMode();
            }
        }
    };


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/SubjectiveAnswerActivity","method:onDestroy");
        MonitorTime.start();
        isAlive = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnswerActivity","method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/SubjectiveAnswerActivity","method:onResume");
        MonitorTime.start();
        isAlive = true;
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnswerActivity","method:onResume");
    }


    @Override
    protected void onStop() {
        LogSaveManager.getInstance().record(4,"/SubjectiveAnswerActivity","method:onStop");
        MonitorTime.start();
        isAlive = false;
        super.onStop();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnswerActivity","method:onStop");
    }

    /**
     * Handles clicks on the expand and save views by id; any other id only records the call.
     */
    public void onSubjectiveAnswerClick(View view) {
        LogSaveManager.getInstance().record(4,"/SubjectiveAnswerActivity","method:onSubjectiveAnswerClick");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.expand) {

            onBackPressed();

        } else if (id == R.id.save_answer) {
            // Blank or whitespace-only text cannot be saved; timing is ended before the early
            // return so start and end stay paired.
            if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnswerActivity","method:onSubjectiveAnswerClick");
                return;
            }
            // Set before onBackPressed. If emoji then keep the screen open, the flag stays true,
            // so a later back press still reports a save.
            isSave = true;
            onBackPressed();

        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnswerActivity","method:onSubjectiveAnswerClick");
    }


}
