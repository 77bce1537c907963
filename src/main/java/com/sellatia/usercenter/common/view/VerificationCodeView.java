/*
 * Numeric EditText limited to four characters that hides its cursor and background and draws
 * itself as four square boxes, one digit centred in each. Its own TextWatcher forwards every edit
 * to the listener and adds an onComplete call once the length reaches four. Box size is worked out
 * from the view's size on every draw.
 */
package com.sellatia.usercenter.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * Input of a 4-digit SMS code drawn as one box per digit; reports each change and, once every
 * digit is in, the complete code.
 */
public class VerificationCodeView extends AppCompatEditText {

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    private static final int CODE_LENGTH = 4;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCodeFinishListener mListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at CODE_LENGTH, so pasted longer text is cut to four and
        // onComplete fires when the fourth digit arrives.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        // Removing the background drops the EditText underline, so only the drawn boxes show.
        setBackground(null);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(ConvertUtils.dp2px(1));
        mBoxPaint.setColor(Color.parseColor("#DDDDDD"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(ConvertUtils.sp2px(24));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener, edits still change the text; they just go unreported.
                if (mListener == null) {
                    return;
                }
                String content = s.toString();
                mListener.onTextChange(VerificationCodeView.this, content);
                // Deleting a digit and typing it again fires onComplete again, once each time the
                // length returns to four.
                if (content.length() == CODE_LENGTH) {
                    mListener.onComplete(VerificationCodeView.this, content);
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The digits are drawn into their boxes instead of as one line of text.
        float gap = ConvertUtils.dp2px(12);
        // The box side is the smaller of the height and the width share. For example, a width of
        // 300 px and a 36 px gap give (300 − 108) / 4 = 48 px, below a 60 px height, so boxes
        // start at x = 0, 84, 168 and 252.
        float size = Math.min(getHeight(), (getWidth() - gap * (CODE_LENGTH - 1)) / CODE_LENGTH);
        String text = getText() == null ? "" : getText().toString();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * (size + gap);
            canvas.drawRect(left, 0, left + size, size, mBoxPaint);
            if (i < text.length()) {
                // ascent is negative, so subtracting half of descent + ascent lowers the baseline
                // enough to centre the glyph vertically in the box.
                float baseline = size / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
                canvas.drawText(String.valueOf(text.charAt(i)), left + size / 2, baseline, mTextPaint);
            }
        }
    }
}
