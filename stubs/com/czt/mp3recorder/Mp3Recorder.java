// Stand-in for mp3recorder (not served here): there is no microphone on this host, so a recording runs
// (state 2, onStart) but hears nothing: no level or time is reported and no file is written; stop and reset
// end it as the real one does.
package com.czt.mp3recorder;

public class Mp3Recorder {
    public static final int STATE_IDLE = 0, STATE_RECORDING = 2, STATE_STOPPED = 4;

    public interface Callback {
        void onStart();

        void onPause();

        void onResume();

        void onStop(int action);

        void onReset();

        void onRecording(double duration, double volume);

        void onMaxDurationReached();
    }

    private int state = STATE_IDLE;
    private Callback callback;

    public Mp3Recorder setOutputFile(String path) {
        return this;
    }

    public Mp3Recorder setMaxDuration(int seconds) {
        // The limit is dropped here, so onMaxDurationReached never fires however long a recording
        // runs.
        return this;
    }

    public Mp3Recorder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public int getRecorderState() {
        return state;
    }

    public void start() {
        if (state == STATE_RECORDING) return;
        state = STATE_RECORDING;
        if (callback != null) callback.onStart();
    }

    public void stop(int action) {
        if (state != STATE_RECORDING) return;
        state = STATE_STOPPED;
        if (callback != null) callback.onStop(action);
    }

    public void reset() {
        state = STATE_IDLE;
        if (callback != null) callback.onReset();
    }
}
