/*
 * Shows a memory-method text in a bottom sheet, rendered as HTML, with a placeholder when the text
 * is null or empty. After layout the sheet is expanded. A drag is snapped back to expanded, and
 * reaching the hidden state dismisses the dialog. setContents can swap the text later, because the
 * text view is bound in the constructor.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;

/**
 * 脱稿背诵 - 底部弹出 - 记忆方法弹窗
 */
public class ReciteMemoryMethodDialog extends BottomSheetDialog {
    View close;
    TextView memoryMethod;
    /**
     * Holds the latest text given to the constructor or to setContents.
     */
    String contents;

    public ReciteMemoryMethodDialog( @NonNull Context context,String contents) {
        super(context);
        this.contents = contents;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recite_memory_method, null);
        setContentView(view);
        FrameLayout bottomSheet = getDelegate().findViewById(com.sellatia.fakao.R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(0x00000000);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Deferred until the view is laid out so that the expand request takes effect.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Keeps the sheet from being dragged closed; if it does reach hidden, the dialog is
        // dismissed and the behavior is reset to collapsed.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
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
        close = findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        memoryMethod = findViewById(R.id.memory_method_tv);
        String showText = contents;
        // The placeholder stands in for null or "", so Html.fromHtml is always given a non-empty
        // string.
        if (TextUtils.isEmpty(contents)) {
            showText = "暂无记忆方法";
        }
        memoryMethod.setText(Html.fromHtml(showText));
    }

    public interface OnOKClickListener{
        boolean onClick(int syncType);
    }

    /**
     * Safe to call at any time after construction, since the view is already bound. It applies the
     * same empty-text fallback as the constructor.
     */
    public void setContents(String contents) {
        this.contents = contents;
        String showText = contents;
        if (TextUtils.isEmpty(contents)) {
            showText = "暂无记忆方法";
        }
        memoryMethod.setText(Html.fromHtml(showText));
    }
}
