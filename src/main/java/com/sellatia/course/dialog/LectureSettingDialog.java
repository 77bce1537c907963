/*
 * Shows a bottom sheet with a single per-user switch for opening lectures automatically. The
 * switch is stored through CourseKV under "lecture_auto_open_" followed by the user id. The
 * constructor builds the whole UI, keeps the sheet expanded and loads the stored state. Each tap
 * on the switch flips it, saves it and redraws the icon from storage.
 */
package com.sellatia.course.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.course.CourseKV;
import com.sellatia.course.R;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class LectureSettingDialog extends BottomSheetDialog implements View.OnClickListener {
    ImageView closeIv, lectureAutoOpenIv;
    /**
     * The initial true is replaced with the stored value by the refreshView call at the end of the
     * constructor.
     */
    boolean lectureAutoOpen = true;

    public LectureSettingDialog(@NonNull Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lecture_setting, null);
        setContentView(view);
        // design_bottom_sheet is the Material bottom-sheet container; clearing its background lets
        // the inflated layout's own background show.
        View view1 = getDelegate().findViewById(R.id.design_bottom_sheet);
        view1.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(view1);
        // Expanding is posted so that it runs after the view has been laid out.
        view.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // After hiding, the behavior is set back to collapsed so that the sheet does
                    // not stay in the hidden state.
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Any drag snaps straight back to expanded, so the sheet cannot be pulled
                    // down; the close icon closes it.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        closeIv = view.findViewById(R.id.close_iv);
        lectureAutoOpenIv = view.findViewById(R.id.lecture_auto_open_iv);
        closeIv.setOnClickListener(this);
        lectureAutoOpenIv.setOnClickListener(this);
        refreshView();


    }

    private void refreshView() {
        lectureAutoOpen = CourseKV.getSwitchStatus("lecture_auto_open_" + UserRouterService.getUserId());
        lectureAutoOpenIv.setImageResource(lectureAutoOpen ? R.drawable.switcher_on : R.drawable.switcher_off);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_iv) {
            dismiss();
        } else if(view.getId() == R.id.lecture_auto_open_iv) {
            lectureAutoOpen = !lectureAutoOpen;
            CourseKV.saveSwitchStatus("lecture_auto_open_" + UserRouterService.getUserId(), lectureAutoOpen);
            // The icon is redrawn by reading storage again, so it shows the value that was just
            // saved.
            refreshView();
        }
    }
}
