/*
 * Lets one abstract callback serve many EditTexts. createImpl attaches a separate TextWatcher to
 * each input, and each watcher forwards the finished text together with the view it came from, so
 * the callback can tell the inputs apart.
 */
package com.sellatia.usercenter.common.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * One callback for several inputs: each change reports the edited view and its whole text.
 */
public abstract class LoginMoudeTextWatcher {

    public abstract void onTextChanged(EditText editText, String text);

    public static void createImpl(final LoginMoudeTextWatcher watcher, EditText... editTexts) {
        for (final EditText editText : editTexts) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // afterTextChanged delivers the text as it stands after the edit, and the
                    // captured editText names the input it came from.
                    watcher.onTextChanged(editText, s.toString());
                }
            });
        }
    }
}
