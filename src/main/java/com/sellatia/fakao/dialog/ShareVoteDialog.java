/*
 * Bottom sheet with a forward button and a cancel button. The forward button reports to the
 * caller's OnShareClickListener, and every tap closes the sheet. The sheet opens expanded after
 * layout over a transparent container, is dismissed when hidden, and is held expanded whenever a
 * drag starts.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;

public class ShareVoteDialog extends BottomSheetDialog implements View.OnClickListener {

    View cancel, trans;
    /**
     * Called only for the forward button; it must be non-null by then, because it is called
     * without a check.
     */
    OnShareClickListener listener;

    public ShareVoteDialog(Activity act, OnShareClickListener onShareClickListener) {
        super(act);
        this.listener = onShareClickListener;
        initView(act);
    }

    private void initView(Context context) {
        View sheetView = LayoutInflater.from(context).inflate(R.layout.dialog_share_vote, null);
        setContentView(sheetView);
        final View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Posting the expand waits for the first layout, so the sheet opens at full height.
        sheetView.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding dismisses and then resets to collapsed; a drag is forced back to
                // expanded, so the sheet cannot be dragged partly closed.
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

        cancel = sheetView.findViewById(R.id.cancel);
        trans = sheetView.findViewById(R.id.transend);
        cancel.setOnClickListener(this);
        trans.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Passes 0 as the type, the only value this dialog sends; cancel just falls through to
        // dismiss.
        if(v.getId() == R.id.transend){
            listener.onClick(0);
        }
        dismiss();
    }


    /**
     * Receives a share type chosen by the dialog; ShareVoteDialog only ever sends 0.
     */
    public interface OnShareClickListener {
        void onClick(int type);
    }
}
