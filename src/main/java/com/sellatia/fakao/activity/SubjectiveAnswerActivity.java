/*
 * Lets the user write or dictate an answer to one subjective question, then hands the text back to
 * the activity that started it. startInstanceActivity passes the question as JSON, a draft answer
 * and a keyboard flag. onCreate wires the editor, the cloud speech recognizer and a once-a-second
 * timer. The timer reads countdown state held in static fields of SubjectiveDetailActivity and
 * shows hint dialogs when those limits reach zero. onBackPressed returns the question id, the
 * answer text and showType with RESULT_OK. A local broadcast re-applies the day or night colours
 * whenever the view mode changes.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.HintDialog;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PermisionUtils;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.TitleView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SubjectiveAnswerActivity extends BaseActivity {

    View root;
    TitleView titleView;
    TextView question;
    TextView count;
    EditText editContent;
    View voiceLayout;
    ImageView voiceBtn;
    ImageView keyboardBtn;
    View voiceBtnLayout;
    View backTopicLayout;
    TextView btnContent;
    TextView btnQuestion;
    TextView voiceLabel;
    ImageView startVoice;
    TextView time;
    Handler handler;
    /**
     * Set true in onResume and false in onStop, onDestroy and finish. The timer only touches the
     * UI or shows dialogs while it is true.
     */
    boolean isAlive;


    /**
     * Request code passed to startActivityForResult, so the caller can match the returned answer
     * in onActivityResult.
     */
    public static int answerCode = 1002;
    public static int inputModeVoice = 1;
    public static int inputModeKeyBoard = 2;
    /**
     * Voice is the starting mode. Focusing or tapping the editor, or pressing the keyboard button,
     * switches it to keyboard mode; toggleKbVoice turns it into button icons.
     */
    int inputMode = inputModeVoice;
    private SpeechRecognizer mAsr;
    VoiceLineView voiceLineView;
    Subjective.QuestionsBean questionsEntity;

    /**
     * Sent back as the "showType" extra. It stays 0 unless btn_content sets 1, or btn_question or
     * the save button sets 2.
     */
    int showType;

    /**
     * Ticks once a second on the main looper and reads countdowns owned by
     * SubjectiveDetailActivity. answerTimeLeft is multiplied by 1000 before formatting, so a value
     * of 90 is passed as 90000.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // The label colour follows the same rule as initNightMode: the grey or forward colour
            // once answer time is used up, the yellow colour otherwise.
            if (isAlive) {
                if (SharedPreferencesUtil.isNightMode(SubjectiveAnswerActivity.this)) {
                    if (SubjectiveDetailActivity.answerTimeLeft <= 0) {
                        time.setBackgroundColor(ContextCompat.getColor(SubjectiveAnswerActivity.this, R.color.night_bg_forward));
                    } else {
                        time.setBackgroundColor(ContextCompat.getColor(SubjectiveAnswerActivity.this, R.color.bg_yellow_night));
                    }
                } else {
                    if (SubjectiveDetailActivity.answerTimeLeft <= 0) {
                        time.setBackgroundColor(ContextCompat.getColor(SubjectiveAnswerActivity.this, R.color.background_gray3));
                    } else {
                        time.setBackgroundColor(ContextCompat.getColor(SubjectiveAnswerActivity.this, R.color.bg_yellow));
                    }
                }
                // A time-up hint is raised only when a limit was configured (source time above
                // zero) and has reached exactly zero. The hint appears only if this screen is the
                // foreground activity.
                if (SubjectiveDetailActivity.topicTimeLeft == 0 && SubjectiveDetailActivity.sourceTopicTime > 0) {
                    if (ActivityCollector.getForegroundActivity() != null && ActivityCollector.getForegroundActivity() instanceof SubjectiveAnswerActivity) {
                        HintDialog dialog = new HintDialog(SubjectiveAnswerActivity.this, HintDialog.typeTopic);
                        dialog.show();
                    }
                }
                if (SubjectiveDetailActivity.answerTimeLeft == 0 && SubjectiveDetailActivity.sourceAnswerTime > 0) {
                    if (ActivityCollector.getForegroundActivity() != null && ActivityCollector.getForegroundActivity() instanceof SubjectiveAnswerActivity) {
                        HintDialog dialog = new HintDialog(SubjectiveAnswerActivity.this, HintDialog.typeAnswer);
                        dialog.show();
                    }
                }
                SubjectiveAnswerActivity.this.time.setText(String.format("作答总时间剩余 %s", DateUtil.formatMinutesAndSeconds(SubjectiveDetailActivity.answerTimeLeft * 1000)));
            }
            // Rescheduling does not depend on isAlive, so ticking goes on while stopped and
            // updates resume after onResume. It ends once answerTimeLeft goes negative, or when
            // onDestroy removes the callback.
            if (SubjectiveAnswerActivity.this.handler != null && SubjectiveDetailActivity.answerTimeLeft >= 0) {
                SubjectiveAnswerActivity.this.handler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    /**
     * qData must be JSON that maps to Subjective.QuestionsBean. temAnswer is the draft shown in
     * the editor. showKB opens the soft keyboard on entry.
     */
    public static void startInstanceActivity(Activity context, String qData, String temAnswer, boolean showKB) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectiveAnswerActivity.class);
        intent.putExtra("qData", qData);
        intent.putExtra("temAnswer", temAnswer);
        intent.putExtra("showKB", showKB);
        context.startActivityForResult(intent, SubjectiveAnswerActivity.answerCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_answer);

        // The rest of onCreate reads questionsEntity, and onBackPressed reads it for the qid.
        questionsEntity = JSON.parseObject(getIntent().getStringExtra("qData"), Subjective.QuestionsBean.class);

        voiceLineView = (VoiceLineView) findViewById(R.id.voice_line);
        titleView = (TitleView) findViewById(R.id.title_view);
        question = (TextView) findViewById(R.id.question);
        count = (TextView) findViewById(R.id.count);
        editContent = (EditText) findViewById(R.id.edit_content);
        voiceLayout = findViewById(R.id.voice_layout);
        voiceBtn = (ImageView) findViewById(R.id.voice_btn);
        keyboardBtn = (ImageView) findViewById(R.id.keyboard_btn);
        voiceBtnLayout = findViewById(R.id.voice_btn_layout);
        root = findViewById(R.id.root);
        backTopicLayout = findViewById(R.id.back_topic_layout);
        time = (TextView) findViewById(R.id.time);
        btnContent = (TextView) findViewById(R.id.btn_content);
        btnQuestion = (TextView) findViewById(R.id.btn_question);
        voiceLabel = (TextView) findViewById(R.id.voice_label);
        startVoice = (ImageView) findViewById(R.id.start_voice);


        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("作答");
        titleView.rightText1.setText("保存");
        titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
        titleView.rightText1.setVisibility(View.VISIBLE);
        // Saving is refused for empty or whitespace-only text. Otherwise it returns with showType
        // 2 through the same path as back.
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                } else {
                    showType = 2;
                    onBackPressed();
                }
            }
        });

        question.setText(questionsEntity.getQuestionContent());

        handler = new Handler(getMainLooper());

        // Registered before setText below, so the character counter already reflects the preloaded
        // draft.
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
        editContent.setText(getIntent().getStringExtra("temAnswer"));
        // Runs on every layout pass and gives the volume wave the current height of the voice
        // panel. The cast requires the wave view's parent to be a FrameLayout.
        voiceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                        @Override
                                                                        public void onGlobalLayout() {
                                                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) voiceLineView.getLayoutParams();
                                                                            layoutParams.height = voiceLayout.getHeight();
                                                                            voiceLineView.setLayoutParams(layoutParams);
                                                                        }
                                                                    }
        );
        // Both this focus listener and the click listener below switch to keyboard mode. A tap on
        // an editor that already has focus fires no focus change, so the click listener covers
        // that case.
        editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMode = inputModeKeyBoard;
                    toggleKbVoice();
                    voiceLayout.setVisibility(View.GONE);
                }
            }
        });


        editContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMode = inputModeKeyBoard;
                toggleKbVoice();
                voiceLayout.setVisibility(View.GONE);
            }
        });

        // Initialisation is reported asynchronously through onInit, so a failure there only shows
        // a toast. A null recognizer is also checked at each use in onSubjectiveAnswerClick.
        mAsr = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int i) {
                if (i != ErrorCode.SUCCESS) {
                    MyApplication.getMyApplication().toast("初始化语音输入失败", Toast.LENGTH_SHORT);
                }
            }
        });
        if (mAsr != null) {
            setParams();
        }

        MyLog.d("zch", "answer time=" + SubjectiveDetailActivity.answerTimeLeft);
        // Posted immediately, so the remaining time appears on the first frame instead of after
        // one second.
        handler.post(timeRunnable);

        // The initial text sizes are kept in the view tags before initNightMode passes these views
        // to TopicPropertiesUtil.resizeText.
        time.setTag(time.getTextSize());
        time.setVisibility(SubjectiveDetailActivity.showAnswerTime ? View.VISIBLE : View.GONE);

        editContent.setTag(editContent.getTextSize());
        boolean showKB = getIntent().getBooleanExtra("showKB", false);
        if (showKB) {
            editContent.requestFocus();
            // After 200 ms the keyboard is shown and the editor clicked. The click listener then
            // switches to keyboard mode and hides the voice panel.
            editContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceUtil.showSoftKeyboard(SubjectiveAnswerActivity.this);
                    editContent.performClick();
                }
            }, 200);
        }
        // Applies the current theme once, then listens for the mode-change broadcast. The receiver
        // is unregistered in onDestroy.
        initNightMode();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        PermisionUtils.checkPermission(this);
    }

    @Override
    protected void onResume() {
        isAlive = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        isAlive = false;
        super.onStop();
    }

    /**
     * Removing the callback stops the timer from rescheduling itself. The recognizer is cancelled
     * before it is destroyed, so a running session ends.
     */
    @Override
    protected void onDestroy() {
        isAlive = false;
        handler.removeCallbacks(timeRunnable);
        if (mAsr != null) {
            mAsr.cancel();
            mAsr.destroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE".equals(intent.getAction())) {
                initNightMode();
            }
        }
    };

    /**
     * Recolours every themed view for the current night-mode setting. It runs on creation and on
     * each mode-change broadcast. The time label colour repeats the rule in timeRunnable, so a
     * theme switch does not wait for the next tick.
     */
    private void initNightMode() {
        if (SharedPreferencesUtil.isNightMode(this)) {
            titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.night_card_bg));
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.night_text_title));
            titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.night_text_title));
            titleView.right1.setImageResource(R.drawable.night_setting_light);
            titleView.back.setImageResource(R.drawable.ic_back_night);
            root.setBackgroundColor(ContextCompat.getColor(this, R.color.night_bg));
            question.setBackgroundColor(ContextCompat.getColor(this, R.color.night_card_bg));
            backTopicLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_card_bg));
            question.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            editContent.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            btnContent.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            btnQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_left_night);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (SubjectiveDetailActivity.answerTimeLeft <= 0) {
                time.setBackgroundColor(ContextCompat.getColor(this, R.color.night_bg_forward));
            } else {
                time.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_yellow_night));
            }
            setStatusBar(ContextCompat.getColor(this, R.color.night_card_bg));
        } else {
            // -1 as an ARGB int is opaque white.
            titleView.setBackgroundColor(-1);
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            titleView.right1.setImageResource(R.drawable.night_setting);
            titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
            titleView.back.setImageResource(R.drawable.ic_back_day);
            root.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray2));
            question.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            backTopicLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            question.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            editContent.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            btnContent.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            btnQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_left);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (SubjectiveDetailActivity.answerTimeLeft <= 0) {
                time.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray3));
            } else {
                time.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_yellow));
            }
            // The light theme passes the same -1 white to setStatusBar.
            setStatusBar(-1);
        }
        // It finishes by calling toggleKbVoice, because the input-mode icons come in separate day
        // and night sets.
        TopicPropertiesUtil.resizeText(this, question, editContent, time, editContent);
        toggleKbVoice();
    }

    /**
     * Gives the active input mode's button one drawable and the other button its opposite,
     * choosing from the night or day set.
     */
    private void toggleKbVoice() {
        if (SharedPreferencesUtil.isNightMode(this)) {
            if (inputMode == inputModeVoice) {
                voiceBtn.setImageResource(R.drawable.voice_night_p);
                keyboardBtn.setImageResource(R.drawable.kb_night_n);
            } else {
                voiceBtn.setImageResource(R.drawable.voice_night_n);
                keyboardBtn.setImageResource(R.drawable.kb_night_p);
            }
        } else {
            if (inputMode == inputModeVoice) {
                voiceBtn.setImageResource(R.drawable.voice_p);
                keyboardBtn.setImageResource(R.drawable.kb_n);
            } else {
                voiceBtn.setImageResource(R.drawable.voice_n);
                keyboardBtn.setImageResource(R.drawable.kb_p);
            }
        }
    }

    /**
     * Handles taps for several views, chosen by view id. start_voice toggles the recognizer: a tap
     * while listening stops capture, and any remaining results still arrive through onResult.
     */
    public void onSubjectiveAnswerClick(View v) {
        switch (v.getId()) {
            case R.id.start_voice:
                if (mAsr == null) {
                    MyApplication.getMyApplication().toast("初始化语音输入失败", Toast.LENGTH_SHORT);
                } else {
                    if (mAsr.isListening()) {
                        mAsr.stopListening();
                    } else {
                        // Each tap that starts a session creates a fresh listener. startListening
                        // returns a code synchronously, and a non-success code is only reported by
                        // toast.
                        int ret = mAsr.startListening(new RecognizerListener() {
                            @Override
                            public void onVolumeChanged(int i, byte[] bytes) {
                                voiceLineView.setVolume(i);
                            }

                            @Override
                            public void onBeginOfSpeech() {
                                voiceLineView.setVisibility(View.VISIBLE);
                                startVoice.setImageResource(R.drawable.voice_btn_stop);
                                voiceLabel.setText("完成语音输入");
                            }

                            @Override
                            public void onEndOfSpeech() {
                                voiceLineView.setVisibility(View.GONE);
                                startVoice.setImageResource(R.drawable.voice_btn_voice);
                                voiceLabel.setText("点击按钮，输入语音");
                            }

                            @Override
                            public void onResult(RecognizerResult recognizerResult, boolean b) {
                                MyLog.d("zch", "isLast=" + b + " result=" + recognizerResult.getResultString());
                                // Every result chunk, partial or last, is appended at the end of
                                // the editor rather than at the cursor.
                                editContent.append(parseResult(recognizerResult.getResultString()));
                                // The flag marks the last chunk. The session is then cancelled and
                                // the panel reset to its idle prompt.
                                if (b) {
                                    mAsr.cancel();
                                    voiceLineView.setVisibility(View.GONE);
                                    startVoice.setImageResource(R.drawable.voice_btn_voice);
                                    voiceLabel.setText("点击按钮，输入语音");
                                }
                            }

                            @Override
                            public void onError(SpeechError speechError) {
                                // No-data errors and code 20006 each get their own message; any
                                // other code is shown with its number. The voice panel is reset in
                                // every case.
                                if (speechError.getErrorCode() == ErrorCode.MSP_ERROR_NO_DATA) {
                                    MyApplication.getMyApplication().toast("没听清，请重说", Toast.LENGTH_SHORT);
                                } else if (speechError.getErrorCode() == 20006) {
                                    MyApplication.getMyApplication().toast("请打开录音权限", Toast.LENGTH_SHORT);
                                } else {
                                    MyApplication.getMyApplication().toast("识别失败" + speechError.getErrorCode(), Toast.LENGTH_SHORT);
                                }
                                voiceLineView.setVisibility(View.GONE);
                                startVoice.setImageResource(R.drawable.voice_btn_voice);
                                voiceLabel.setText("点击按钮，输入语音");
                            }

                            @Override
                            public void onEvent(int i, int i1, int i2, Bundle bundle) {

                            }
                        });
                        if (ret != ErrorCode.SUCCESS) {
                            MyApplication.getMyApplication().toast("初始化失败" + ret, Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            // Keyboard mode hides the voice panel and shows the soft keyboard. Voice mode does the
            // reverse. Both then request editor focus and refresh the icons.
            case R.id.keyboard_btn:
                inputMode = inputModeKeyBoard;
                DeviceUtil.showSoftKeyboard(this);
                voiceLayout.setVisibility(View.GONE);
                editContent.requestFocus();
                toggleKbVoice();
                break;
            case R.id.voice_btn:
                inputMode = inputModeVoice;
                DeviceUtil.hideSoftKeyboard(this, editContent);
                voiceLayout.setVisibility(View.VISIBLE);
                editContent.requestFocus();
                toggleKbVoice();
                break;
            // Both buttons leave the screen through onBackPressed, so the answer is still
            // returned. showType tells the caller which button was used.
            case R.id.btn_content:
                showType = 1;
                onBackPressed();
                break;
            case R.id.btn_question:
                showType = 2;
                onBackPressed();
                break;
        }
    }

    /**
     * Configures cloud dictation with JSON results, which is the format parseResult reads. VAD_EOS
     * ends speech after 3000 ms of trailing silence. The recorded audio is saved as a wav file
     * under the external storage directory.
     */
    private void setParams() {
        // 设置听写引擎
        mAsr.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        // 设置返回结果格式
        mAsr.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // A null value clears any cloud grammar, so recognition is free-form dictation.
        mAsr.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        // 设置后端点静音超时
        mAsr.setParameter(SpeechConstant.VAD_EOS, "3000");

        // 设置音频保存格式与路径
        mAsr.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        mAsr.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/asr.wav");
    }

    /**
     * Every exit goes through here: back, save, btn_content and btn_question. Text with emoji
     * blocks leaving completely, and the user stays on the screen until it is removed.
     */
    @Override
    public void onBackPressed() {
        if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }
        if (editContent != null)
            DeviceUtil.hideSoftKeyboard(this, editContent);

        //内容只有空白时清空
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            editContent.setText("");
        }

        Intent intent = new Intent();
        intent.putExtra("qid", questionsEntity.getQid());
        String answerString = editContent.getText().toString();
        intent.putExtra("answerString", answerString);
        intent.putExtra("showType", showType);
        // The result is always RESULT_OK, with "qid", "answerString" and "showType". An empty
        // answer comes back as "".
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        // Clearing isAlive here stops timer UI updates and dialogs at once, before onStop runs.
        isAlive = false;
        super.finish();
    }

    /**
     * Joins, for every "ws" entry, the "w" of its first "cw" candidate that does not contain
     * "nomatch". For example, ws [{cw:[{w:"a"},{w:"b"}]},{cw:[{w:","}]}] gives "a,".
     */
    public String parseResult(String json) {
        // Words are appended in the order of "ws". Any parse error is caught, so whatever was
        // collected before it is returned, and a missing "ws" gives "".
        StringBuffer ret = new StringBuffer();
        JSONTokener tokener = new JSONTokener(json);
        try {
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 每个词取第一个候选结果，跳过 nomatch
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject obj = items.getJSONObject(j);
                    // If every candidate of a word contains "nomatch", that word adds nothing.
                    if (!obj.getString("w").contains("nomatch")) {
                        ret.append(obj.getString("w"));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
