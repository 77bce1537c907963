// Stand-in for iFlytek MSC (not served here): there is no speech service on this host, so a recognition
// starts, hears nothing and ends with error 10118 (no data); the events reach the listener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private boolean listening;
    private int session;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer r = new SpeechRecognizer();
        if (listener != null) r.main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(ErrorCode.SUCCESS);
            }
        });
        return r;
    }

    public boolean setParameter(String key, String value) {
        // Values are only stored and change no recognition, unlike MSC, where they pick the
        // engine, result format and so on.
        params.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        final int s = ++session;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (s != session) return;
                listener.onBeginOfSpeech();
                listening = false;
                listener.onEndOfSpeech();
                listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return listening;
    }

    /** Ends the recording; the pending end and error events still arrive. */
    public void stopListening() {
    }

    /** Drops the running recognition without further events. */
    public void cancel() {
        session++;
        listening = false;
    }

    /** Releases the recognizer; like cancel, no further events arrive. */
    public boolean destroy() {
        cancel();
        return true;
    }
}
