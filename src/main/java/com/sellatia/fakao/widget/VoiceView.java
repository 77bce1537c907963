/*
 * Turns a tap on its centred label into iFlytek speech recognition and passes the recognised text
 * to a listener. The first tap creates the recognizer. Later taps stop it while it is listening
 * and start a new session otherwise. Each result is flattened from its JSON word list into plain
 * text before it is passed on. The last result of a session cancels the recognizer and resets the
 * label, whose text shows whether a tap will start or finish input.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.sellatia.fakao.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Voice input panel: a tap starts or stops iFlytek recognition, each recognised piece of text goes
 * to the listener.
 */
public class VoiceView extends LinearLayout {
    /**
     * Null until the first tap, then reused for every later session.
     */
    private SpeechRecognizer mAsr;
    private final TextView label;
    private OnGetStringListener onGetStringListener;

    public interface OnGetStringListener {
        void onGetString(String s);
    }

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        label = new TextView(context);
        label.setText("点击按钮，输入语音");
        // 24 dp converted to pixels; at a density of 3.0 that is 72 px of padding on each side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        addView(label);
        label.setOnClickListener(v -> toggle());
    }

    public void setOnGetStringListener(OnGetStringListener onGetStringListener) {
        this.onGetStringListener = onGetStringListener;
    }

    private void toggle() {
        if (mAsr == null) {
            mAsr = SpeechRecognizer.createRecognizer(getContext(), new InitListener() {
                @Override
                public void onInit(int code) {
                    if (code != 0) {
                        MyApplication.getMyApplication().toast("初始化语音输入失败", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
        // Covers a creation that returned no recognizer: the user gets the same failure toast as a
        // non-zero init code, nothing starts, and the next tap tries to create it again.
        if (mAsr == null) {
            MyApplication.getMyApplication().toast("初始化语音输入失败", Toast.LENGTH_SHORT);
        } else if (mAsr.isListening()) {
            mAsr.stopListening();
        } else {
            mAsr.startListening(new RecognizerListener() {
                @Override
                public void onVolumeChanged(int i, byte[] bytes) {
                }

                @Override
                public void onBeginOfSpeech() {
                    label.setText("完成语音输入");
                }

                @Override
                public void onEndOfSpeech() {
                    label.setText("点击按钮，输入语音");
                }

                @Override
                public void onResult(RecognizerResult result, boolean isLast) {
                    if (onGetStringListener != null) {
                        onGetStringListener.onGetString(parseResult(result.getResultString()));
                    }
                    if (isLast) {
                        stop();
                    }
                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {
                }

                @Override
                public void onError(SpeechError speechError) {
                    MyApplication.getMyApplication().toast("识别失败" + speechError.getErrorCode(), Toast.LENGTH_SHORT);
                    label.setText("点击按钮，输入语音");
                }
            });
        }
    }

    /**
     * Ends any running recognition.
     */
    public void stop() {
        if (mAsr != null) {
            mAsr.cancel();
        }
        label.setText("点击按钮，输入语音");
    }

    /**
     * For each entry of the ws array, takes the w of the first cw candidate that does not contain
     * nomatch and appends it, so {"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]} gives 你好。.
     * Malformed JSON is logged, and whatever was gathered before the error is returned, possibly
     * an empty string.
     */
    private String parseResult(String result) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(result).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                for (int j = 0; j < items.length(); j++) {
                    String w = items.getJSONObject(j).getString("w");
                    if (!w.contains("nomatch")) {
                        ret.append(w);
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
