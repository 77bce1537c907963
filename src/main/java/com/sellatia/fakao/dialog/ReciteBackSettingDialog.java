/*
 * Shows a bottom sheet with two switches, auto play and auto next, and a close button. The
 * constructor builds everything: it inflates the layout, makes the sheet container transparent,
 * expands the sheet after layout and keeps it from being dragged. Each switch click copies that
 * switch's isOpened state into the public play or next field, then forwards it to the optional
 * OnSwitchClickListener. The switches start from the play and next constructor arguments.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.SwitchButton;

public class ReciteBackSettingDialog extends BottomSheetDialog {

    View close;
    /**
     * Mirrors the auto play switch, so callers can read it after the dialog closes.
     */
    public boolean play = true;
    public boolean next = false;
    SwitchButton autoPlay;
    SwitchButton autoNext;
    private OnSwitchClickListener onSwitchClickListener;

    public ReciteBackSettingDialog(Context context, boolean play, boolean next, OnSwitchClickListener onSwitchClickListener) {
        super(context);

        this.onSwitchClickListener = onSwitchClickListener;
        this.play = play;
        this.next = next;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recite_back_setting, null);
        setContentView(view);

        // The material bottom sheet container, found through the delegate so its background can be
        // cleared and its behavior controlled.
        FrameLayout bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Posted so the state change runs after the view has been laid out.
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
                    ReciteBackSettingDialog.this.dismiss();
                    // Moving out of the hidden state means a later show of this dialog does not
                    // start hidden.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Any drag snaps back to expanded, so the sheet cannot be swiped down; the
                    // close button dismisses it instead.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float newState) {
            }
        });

        close = findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        autoPlay = findViewById(R.id.auto_play);
        autoNext = findViewById(R.id.auto_next);

        autoPlay.setOpened(play);
        autoNext.setOpened(next);

        autoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the value the switch reports before notifying the listener, so the public
                // field already matches inside the callback.
                setPlay(autoPlay.isOpened());
                if (onSwitchClickListener != null) {
                    onSwitchClickListener.onAutoPlayClick(autoPlay.isOpened());
                }
            }
        });

        autoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNext(autoNext.isOpened());
                if (onSwitchClickListener != null) {
                    onSwitchClickListener.onAutoNextClick(autoNext.isOpened());
                }
            }
        });
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public interface OnSwitchClickListener {
        /**
         * Both methods return a boolean, which this dialog ignores.
         */
        boolean onAutoNextClick(boolean isOpened);

        boolean onAutoPlayClick(boolean opened);
    }
}
