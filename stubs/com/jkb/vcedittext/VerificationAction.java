// Stand-in for VerificationCodeEditText (not served here): the code box contract and its listener.
package com.jkb.vcedittext;

public interface VerificationAction {
    interface OnVerificationCodeChangedListener {
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);
}
