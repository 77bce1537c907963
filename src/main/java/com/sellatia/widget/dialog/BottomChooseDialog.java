/*
 * Shows a bottom sheet with one to three text buttons and a cancel button, and reports which
 * button was tapped by index. Each constructor fills absent labels with null and passes everything
 * to initView, which inflates the layout, opens the sheet fully and hides the second or third
 * button, with its separator line, when its label is empty. onClick then maps the tapped button to
 * 0, 1 or 2 for the listener and dismisses the dialog on every tap.
 */
package com.sellatia.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.base.R;

/**
 * 底部最多三个选项按钮的Dialog
 */
public class BottomChooseDialog extends BottomSheetDialog implements View.OnClickListener {

    private OnOKClickListener onOKClickListener;

    private TextView cancel, bt1, bt2, bt3;

    /**
     * Separator lines paired with bt2 and bt3; each is hidden together with its button.
     */
    private View line1, line2;

    public BottomChooseDialog(@NonNull Context context, String bt1Str, String bt2Str, String bt3Str, OnOKClickListener onOKClickListener) {
        super(context);
        initView(context, bt1Str, bt2Str, bt3Str, 0, onOKClickListener);
    }

    public BottomChooseDialog(@NonNull Context context, String bt1Str, OnOKClickListener onOKClickListener) {
        super(context);
        // Only the first button stays visible here, because the null labels count as empty in
        // initView.
        initView(context, bt1Str, null, null, 0, onOKClickListener);
    }

    public BottomChooseDialog(@NonNull Context context, String bt1Str, String bt2Str, OnOKClickListener onOKClickListener) {
        super(context);
        initView(context, bt1Str, bt2Str, null, 0, onOKClickListener);
    }

    public BottomChooseDialog(@NonNull Context context, String bt1Str, String bt2Str, int needPasswordIndex, OnOKClickListener onOKClickListener) {
        super(context);
        initView(context, bt1Str, bt2Str, null, needPasswordIndex, onOKClickListener);
    }

    private void initView(Context context, String bt1Str, String bt2Str, String bt3Str, int needPasswordIndex, OnOKClickListener onOKClickListener) {
        // Stored before any click listener is attached; button taps call it without a null check,
        // so constructors expect a non-null listener.
        this.onOKClickListener = onOKClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_choose, null);
        setContentView(view);
        View bg = getDelegate().findViewById(R.id.design_bottom_sheet);
        bg.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bg);
        // Posted so the expanded state is applied after this setup returns and the content sits in
        // the sheet.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {//拖动完成，隐藏掉
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);//这样处理是为了，不让它隐藏到STATE_HIDDEN。
                }
            }

            @Override
            public void onSlide(View bottomsheet, float slideoffset) {

            }
        });

        cancel = view.findViewById(R.id.cancel);
        bt1 = view.findViewById(R.id.bt1);
        bt2 = view.findViewById(R.id.bt2);
        bt3 = view.findViewById(R.id.bt3);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        // bt1 is never hidden, so its label decides what the first button shows; a null or empty
        // label leaves a blank button.
        bt1.setText(bt1Str);
        bt2.setText(bt2Str);
        bt3.setText(bt3Str);
        bt2.setOnClickListener(this);
        bt1.setOnClickListener(this);
        bt3.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // TextUtils.isEmpty is true for null and for an empty string, so a label passed as null
        // hides that button and its line. For example, the two-label constructor passes null for
        // the third label, which hides bt3 and line2 while bt1 and bt2 stay.
        if (TextUtils.isEmpty(bt2Str)) {
            line1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bt3Str)) {
            line2.setVisibility(View.GONE);
            bt3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt1) {
            // Indices follow button order: bt1 gives 0, bt2 gives 1, bt3 gives 2, and cancel gives
            // no callback.
            onOKClickListener.onClick(0);
        } else if (id == R.id.bt2) {
            onOKClickListener.onClick(1);
        } else if (id == R.id.bt3) {
            onOKClickListener.onClick(2);
        } else if (id == R.id.cancel) {
            dismiss();
        }
        // Runs after every branch, so any tap closes the dialog once the listener has returned.
        dismiss();
    }

    public interface OnOKClickListener {
        void onClick(int index);
    }
}
