/*
 * Shows a bottom sheet with one to three text options and a cancel button; empty or null text
 * hides an option along with its divider. Tapping an option reports its zero-based index to the
 * listener, and every tap, including cancel, ends by closing the sheet. Like the date-range sheet,
 * it expands after layout and snaps back to expanded when dragged.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;

public class BottomChooseDialog extends BottomSheetDialog implements View.OnClickListener {
    private TextView bt1;
    private TextView bt2;
    private TextView bt3;
    private TextView cancel;
    private View line1;
    private View line2;
    private OnOKClickListener onOKClickListener;
    /**
     * Each constructor passes null for unused options and sends everything to initView; only the
     * four-argument-with-int form passes style.
     */
    public BottomChooseDialog(Context context, String text1, String text2, String text3,  OnOKClickListener onOKClickListener) {
        super(context);
        initView(context, text1, text2, text3, 0, onOKClickListener);
    }

    public BottomChooseDialog(Context context,  String text1,   OnOKClickListener onOKClickListener) {
        super(context);
        initView(context, text1, null, null, 0, onOKClickListener);
    }

    public BottomChooseDialog(@NonNull Context context, String text1, String text2, OnOKClickListener onOKClickListener) {
        super(context);
        initView(context, text1, text2, null, 0, onOKClickListener);
    }

    public BottomChooseDialog(@NonNull Context context, String text1, String text2, int style, OnOKClickListener onOKClickListener) {
        super(context);
        initView(context, text1, text2, null, style, onOKClickListener);
    }

    /**
     * Must run after super(context), since it inflates the view and looks up the sheet container
     * that the dialog owns.
     */
    private void initView(Context context, String text1, String text2, String text3, int style, OnOKClickListener onOKClickListener) {

        this.onOKClickListener = onOKClickListener;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_choose, null);
        setContentView(v);
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        // Makes the default sheet background transparent so only the inflated layout's own
        // background shows.
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Expanding is posted so it runs after the first layout pass gives the sheet a height.
        v.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden sheet closes the dialog and resets to collapsed for the next show; a
                // drag is forced back to expanded.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        cancel = v.findViewById(R.id.cancel);
        bt1 = v.findViewById(R.id.bt1);
        bt2 = v.findViewById(R.id.bt2);
        bt3 = v.findViewById(R.id.bt3);
        line1 = v.findViewById(R.id.line1);
        line2 = v.findViewById(R.id.line2);

        // Null text is set as well, but the checks below hide those rows.
        bt1.setText(text1);
        bt2.setText(text2);
        bt3.setText(text3);


        bt2.setOnClickListener(this);
        bt1.setOnClickListener(this);
        bt3.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // bt2 sits under line1 and bt3 under line2, so each empty option hides its own divider.
        // Only bt1 is always shown.
        if(TextUtils.isEmpty(text2)){
            line1.setVisibility(View.GONE);
            bt2.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(text3)){
            line2.setVisibility(View.GONE);
            bt3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Indexes are fixed by button: bt1 is 0, bt2 is 1 and bt3 is 2, whichever are visible.
        switch (v.getId()){
            case R.id.bt1:
                onOKClickListener.onClick(0);
                break;
            case R.id.bt2:
                onOKClickListener.onClick(1);
                break;
            case R.id.bt3:
                onOKClickListener.onClick(2);
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
        // Runs after every case, so a listener call is always followed by closing the sheet.
        dismiss();
    }


    /**
     * index is 0, 1 or 2, matching the order of the constructor's text arguments.
     */
    public interface OnOKClickListener {
        void onClick(int index);
    }
}
