/*
 * Bottom sheet with one switch for adding cards automatically, whose state is kept in
 * SharedPreferences under "Auto_add_topic_card". The sheet opens fully expanded and is pushed back
 * to expanded whenever a drag starts. Reaching the hidden state dismisses it. Each toggle saves
 * the new value, redraws the switch icon and calls the listener with 1.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.SharedPreferencesUtil;

/**
 * 自动加卡设置界面
 */
public class AutoSettingDialog extends BottomSheetDialog implements View.OnClickListener {
    OnOKClickListener listener;
    View cancel;
    /**
     * null means the value has not been loaded yet. refreshView reads the preference only while it
     * is null, and after that the in-memory value is what the switch shows.
     */
    Boolean isAutoMode;
    private ImageView autoAddMode;


    public AutoSettingDialog(@NonNull Context context, OnOKClickListener listener) {
        super(context);
        this.listener = listener;
        // 将布局设置给Dialog
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_auto_add_setting, null);
        setContentView(view);
        // This is the Material bottom-sheet container around the inflated layout; its background
        // is made transparent.
        View dialogView = getDelegate().findViewById(com.sellatia.fakao.R.id.design_bottom_sheet);
        dialogView.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(dialogView);
        // Expansion is posted so it runs after the view has been laid out and the sheet has a
        // height.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    // After dismissing, the sheet is reset to collapsed so it does not stay in the
                    // hidden state.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // A drag is undone at once by re-expanding, so the sheet cannot be pulled
                    // partway down.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        autoAddMode = (ImageView) view.findViewById(R.id.auto_add_mode);
        autoAddMode.setOnClickListener(this);
        cancel = view.findViewById(R.id.cancel);
        this.cancel.setOnClickListener(this);

        refreshView();
    }

    private void refreshView() {
        if (isAutoMode == null) {
            // The boolean that getIsFirst returns for this key is used directly as the switch
            // state.
            Boolean isAutoMode = SharedPreferencesUtil.getIsFirst(getContext(), "Auto_add_topic_card");
            this.isAutoMode = isAutoMode;
        }
        autoAddMode.setImageResource(isAutoMode ? R.drawable.switcher_on : R.drawable.switcher_off);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_add_mode:
                // Safe to unbox here, because the constructor's refreshView has already loaded a
                // non-null value.
                isAutoMode = !isAutoMode;
                SharedPreferencesUtil.saveIsFirst(getContext(), isAutoMode, "Auto_add_topic_card");
                refreshView();
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onClick(1);
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
        refreshView();
    }

    public interface OnOKClickListener {
        void onClick(int which);
    }


}
