/*
 * Lets the user write an answer to one topic, parsed from the "data" extra, either by typing or by
 * cloud speech recognition, then posts it and hands the server's data back to the caller. The
 * draft text is kept per topic in SharedPreferences: onCreate restores it, onBackPressed saves it,
 * and a successful submit clears it. The inputMode field decides which of the voice and keyboard
 * icons looks active in toggleKbVoice, and the voice panel is shown or hidden alongside each mode
 * change. The recognizer is created in onCreate, configured by setParams, started and stopped by
 * the start_voice button, and its JSON results go through parseResult into the text field.
 * onDestroy cancels any pending submit and destroys the recognizer.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoryAnswerActivity extends BaseActivity {

    /**
     * Log tag passed to MyLog for the submit request.
     */
    String TAG = "MemoryAnswerActivity";

    /**
     * Request code used by startInstanceActivity; a successful submit returns under it with
     * RESULT_OK and a "data" extra holding the server's data.
     */
    public static int answerCode = 1002;

    View root;
    TextView question;
    EditText editContent;

    ImageView voiceBtn;
    ImageView keyboardBtn;
    View voiceLayout;
    View voiceBtnLayout;
    View backTopicLayout;

    ImageView startVoice;
    VoiceLineView voiceLineView;
    TextView voiceLabel;

    TitleView titleView;

    Topic topic;

    /**
     * The pending submit call, kept so a repeated submit or onDestroy can cancel it.
     */
    Call<BaseResponse> doTestCall;

    public static int inputModeVoice = 1;
    public static int inputModeKeyBoard = 2;

    /**
     * Starts in voice mode, so the toggleKbVoice call at the end of onCreate shows the voice icon
     * as active.
     */
    int inputMode = inputModeVoice;

    private SpeechRecognizer mAsr;

    /**
     * The data argument must be a JSON Topic because onCreate parses it and then reads it at once;
     * title goes to the title bar.
     */
    public static void startInstanceActivity(Activity context, String data, String title) {
        Intent intent = new Intent();
        intent.setClass(context, MemoryAnswerActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        context.startActivityForResult(intent, answerCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_answer);
        topic = JSON.parseObject(getIntent().getStringExtra("data"), Topic.class);

        voiceLineView = (VoiceLineView)findViewById(R.id.voice_line);

        titleView = (TitleView)findViewById(R.id.title_view);
        question = (TextView)findViewById(R.id.question);
        editContent = (EditText)findViewById(R.id.edit_content);
        voiceLayout = findViewById(R.id.voice_layout);
        voiceBtn = (ImageView)findViewById(R.id.voice_btn);
        keyboardBtn = (ImageView)findViewById(R.id.keyboard_btn);
        voiceBtnLayout = findViewById(R.id.voice_btn_layout);
        root = findViewById(R.id.root);
        backTopicLayout = findViewById(R.id.back_topic_layout);
        voiceLabel = (TextView)findViewById(R.id.voice_label);
        startVoice = (ImageView)findViewById(R.id.start_voice);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleView.setTitle(getIntent().getStringExtra("title"));
        // The right-hand title text acts as the submit button.
        titleView.rightText1.setText("提交");
        titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input such as "   " is rejected after trimming, and text with
                // emoji is rejected; otherwise the untrimmed text is submitted.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                } else if (DeviceUtil.containsEmoji(editContent.getText().toString())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                } else {
                    doTest(editContent.getText().toString());
                }
            }
        });

        question.setText(topic.getTitle());

        // Runs on every layout pass and keeps the waveform as tall as the voice panel; the
        // waveform's layout params must be FrameLayout params or the cast fails.
        voiceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) voiceLineView.getLayoutParams();
                layoutParams.height = voiceLayout.getHeight();
                voiceLineView.setLayoutParams(layoutParams);
            }
        });

        // Gaining focus switches to keyboard mode and hides the voice panel.
        editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    inputMode = inputModeKeyBoard;
                    toggleKbVoice();
                    voiceLayout.setVisibility(View.GONE);
                }
            }
        });

        // The click handler covers taps while the field already has focus, when no focus change
        // fires.
        editContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMode = inputModeKeyBoard;
                toggleKbVoice();
                voiceLayout.setVisibility(View.GONE);
            }
        });

        // 科大讯飞 语音识别
        mAsr = SpeechRecognizer.createRecognizer(MemoryAnswerActivity.this, new InitListener() {
            @Override
            public void onInit(int code) {
                // Any non-zero init code is reported as a failed voice setup; the recognizer
                // object is still kept.
                if (code != 0) {
                    MyApplication.getMyApplication().toast("初始化语音输入失败", Toast.LENGTH_SHORT);
                }
            }
        });
        // Parameters are set only when the recognizer was created; start_voice checks for null
        // again.
        if (mAsr != null) {
            setParams();
        }

        // Restores the saved draft for this topic before the first icon update.
        editContent.setText(SharedPreferencesUtil.getMemoryAnswer(this, topic));
        toggleKbVoice();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending submit makes its onFailure see a canceled call, which skips the
        // failure toast.
        if (doTestCall != null) {
            doTestCall.cancel();
        }
        if (mAsr != null) {
            mAsr.cancel();
            mAsr.destroy();
        }
        super.onDestroy();
    }

    public void onMemoryAnswerClick(View view) {
        switch (view.getId()) {
            case R.id.voice_btn:
                // requestFocus can fire the focus listener, which sets keyboard mode and hides the
                // panel, so voice mode and panel visibility are set after it and win.
                editContent.requestFocus();
                inputMode = inputModeVoice;
                DeviceUtil.hideSoftKeyboard(this, editContent);
                voiceLayout.setVisibility(View.VISIBLE);
                toggleKbVoice();
                break;

            case R.id.keyboard_btn:
                inputMode = inputModeKeyBoard;
                // Shows the keyboard before requesting focus; the focus listener would also pick
                // keyboard mode.
                DeviceUtil.showSoftKeyboard(this);
                voiceLayout.setVisibility(View.GONE);
                editContent.requestFocus();
                toggleKbVoice();
                break;

            case R.id.back:
                onBackPressed();
                break;

            // One button toggles recognition: stopListening while listening, otherwise
            // startListening with a fresh listener.
            case R.id.start_voice:
                if (mAsr == null) {
                    MyApplication.getMyApplication().toast("初始化语音输入失败", Toast.LENGTH_SHORT);
                } else if (mAsr.isListening()) {
                    mAsr.stopListening();
                } else {
                    int ret = mAsr.startListening(new RecognizerListener() {
                        @Override
                        public void onVolumeChanged(int i, byte[] bytes) {
                            // The volume level drives the waveform height.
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
                        public void onResult(RecognizerResult result, boolean b) {
                            MyLog.d("zch", "isLast=" + b + " result=" + result.getResultString());
                            // Each partial result is appended, not replacing the text. When isLast
                            // is true the session is cancelled and the button and label go back to
                            // their idle state.
                            editContent.append(parseResult(result.getResultString()));
                            if (b) {
                                mAsr.cancel();
                                voiceLineView.setVisibility(View.GONE);
                                startVoice.setImageResource(R.drawable.voice_btn_voice);
                                voiceLabel.setText("点击按钮，输入语音");
                            }
                        }

                        @Override
                        public void onEvent(int i, int i1, int i2, Bundle bundle) {

                        }

                        @Override
                        public void onError(SpeechError speechError) {
                            // Two specific codes each get their own message; any other code is
                            // shown after a generic failure text. The idle UI is restored in every
                            // case.
                            if (speechError.getErrorCode() == 10118) {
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
                    });
                    // A non-zero return means the session did not start, and its code is shown.
                    if (ret != 0) {
                        MyApplication.getMyApplication().toast("初始化失败" + ret, Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the current text as the draft, even when empty; both the title back button and
        // R.id.back come through here.
        SharedPreferencesUtil.saveMemoryAnswer(this, editContent.getText().toString(), topic);
        super.onBackPressed();
    }

    public void doTest(String answer) {
        // Cancels an earlier submit so only the latest response is handled.
        if (doTestCall != null) {
            doTestCall.cancel();
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // The request body carries topic id, answer text, the logged-in user's id and the topic's
        // category id.
        JSONObject object = new JSONObject();
        object.put("topicId", topic.getId());
        object.put("userAnswer", answer);
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        object.put("categoryId", topic.getCategoryId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        doTestCall = RestClient.getMockApiInterface().memoryPostAnswer(body);
        doTestCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed before any result check, so every response path closes
                // it.
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // Code 0 means success; any other code goes to ResponseDeal.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // Saving null clears the draft, so a later visit to this topic starts
                            // empty.
                            SharedPreferencesUtil.saveMemoryAnswer(MemoryAnswerActivity.this, null, topic);
                            Intent intent = new Intent();
                            intent.putExtra("data", result.getData());
                            setResult(Activity.RESULT_OK, intent);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            finish();
                        }
                    } else {
                        MyLog.d(TAG, "getMemoryList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                // A canceled call, from a re-submit or onDestroy, ends silently.
                if (!call.isCanceled()) {
                    MyLog.e(TAG, "getMemoryList onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * The active mode's button gets its "_p" drawable and the other its "_n" drawable, choosing
     * the night set when night mode is on.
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

    private void setParams() {
        // 设置听写引擎
        mAsr.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        // 设置返回结果格式
        mAsr.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mAsr.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        // 设置语音后端点:静音超时时间，即用户多长时间不说话则当做超时处理 (单位ms)
        mAsr.setParameter(SpeechConstant.VAD_EOS, "3000");
        // 设置音频保存格式和路径
        mAsr.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
        // The recorded audio is written as a wav file under the external storage root.
        mAsr.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/msc/asr.wav");
    }

    /**
     * Joins the "w" text of the first candidate in every "ws" entry. For example
     * {"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]} gives "你好。".
     */
    public String parseResult(String result) {
        // Any parse error is caught, and the text gathered before it is returned, so a malformed
        // result may append partial or empty text.
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(result);
            org.json.JSONObject joResult = new org.json.JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，取第一个候选结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                for (int j = 0; j < items.length(); j++) {
                    org.json.JSONObject obj = items.getJSONObject(j);
                    // A candidate containing "nomatch" is skipped for the next one; if every
                    // candidate is skipped, that word adds nothing. The break keeps only the first
                    // usable candidate.
                    if (obj.getString("w").contains("nomatch")) {
                        continue;
                    }
                    ret.append(obj.getString("w"));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
