/*
 * Leaves the before and after callbacks empty and forwards each text change, as a String, to the
 * single abstract method.
 */
package com.sellatia.widget.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 只需实现 onTextChanged(EditText, String) 的 TextWatcher；调用方不传 EditText，故回调中为 null
 */
public abstract class CustomTextWatcher implements TextWatcher {

    public abstract void onTextChanged(EditText editText, String content);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // toString makes a snapshot, so subclasses get the text at this moment rather than the
        // live buffer.
        onTextChanged(null, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
