/*
 * Bottom sheet that offers camera, album and cancel, with the camera and album labels supplied by
 * the caller. A tap on camera reports 0 and a tap on album reports 1 through OnOKClickListener.
 * After any of the three taps the sheet is dismissed. The constructor opens the sheet fully
 * expanded, and its state callback re-expands the sheet whenever the user starts dragging it.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;

public class CameraChooseDialog extends BottomSheetDialog implements View.OnClickListener {
    private OnOKClickListener onOKClickListener;
    private TextView cancel, camera, album;

    public CameraChooseDialog(@NonNull final Context context, String cameraName, String albumName, OnOKClickListener onOKClickListener) {
        super(context);
        this.onOKClickListener = onOKClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pic, null);
        this.setContentView(view);
        View bottomSheetView = this.getDelegate().findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        // The state change is posted so it runs after the content view has been laid out inside
        // the sheet, not during construction.
        view.post(new Runnable() {

            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Once the sheet is swiped hidden the dialog is dismissed, and the behavior is set
                // back to collapsed rather than left hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Forcing expanded as soon as a drag starts stops the user from pulling the
                    // sheet down.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        cancel = (TextView) view.findViewById(R.id.cancel);
        camera = (TextView) view.findViewById(R.id.camera);
        album = (TextView) view.findViewById(R.id.album);
        camera.setText(cameraName);
        album.setText(albumName);
        album.setOnClickListener(this);
        camera.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each choice falls through to the dismiss after the switch, so the listener runs before
        // the sheet closes.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.camera:
                onOKClickListener.onClick(0);
                break;
            case R.id.album:
                onOKClickListener.onClick(1);
                break;
        }
        dismiss();
    }


    /**
     * flag is 0 for camera and 1 for album; cancel is never reported to the listener.
     */
    public interface OnOKClickListener {
        void onClick(int flag);
    }
}
