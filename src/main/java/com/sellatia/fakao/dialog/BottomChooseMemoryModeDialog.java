/*
 * Shows a bottom sheet with two memory modes. The choice is saved as a boolean under the
 * preference key "memory_mode_position" and reported to the caller's OnOKClickListener as 0 or 1.
 * The constructor inflates the layout, keeps the sheet open and highlights the stored mode. In
 * onClick, a tap acts only when it differs from the stored flag: it repaints both options,
 * notifies the listener, updates selPostion and writes the new flag. Every tap, whether on a mode
 * or on cancel, ends with the sheet dismissed.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.SharedPreferencesUtil;

public class BottomChooseMemoryModeDialog extends BottomSheetDialog implements View.OnClickListener {

    private TextView cancel;
    private TextView bt1,bt2;

    private View sel1,sel2;
    private OnOKClickListener onOKClickListener;
    /**
     * Set to 0 or 1 when the mode changes, and by setSelPostion; the highlighted option is drawn
     * from the preference, not from this field.
     */
    int selPostion = 0;
    public BottomChooseMemoryModeDialog(@NonNull Context context, OnOKClickListener onOKClickListener) {
        super(context);
        initView(context,onOKClickListener);
    }
    public void setSelPostion(int postion){
        this.selPostion = postion;
    }
    private void initView(Context context,OnOKClickListener onOKClickListener){
        this.onOKClickListener = onOKClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_choose_memory_mode,null);
        setContentView(view);
        // design_bottom_sheet is the container BottomSheetDialog puts around the content; clearing
        // its background lets the layout's own shape show, and its behavior controls the sheet
        // state.
        View v = getDelegate().findViewById(com.sellatia.fakao.R.id.design_bottom_sheet);
        v.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(v);
        // Expanding is posted so it runs after the sheet has been laid out, not during
        // construction.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Hiding dismisses the dialog and moves the behavior out of the hidden state; a
                // drag is met by forcing the sheet expanded again, so it cannot be swiped partly
                // closed.
                if(i == BottomSheetBehavior.STATE_HIDDEN){
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else if(i == BottomSheetBehavior.STATE_DRAGGING){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        cancel = view.findViewById(R.id.cancel);
        bt1 = view.findViewById(R.id.bt1);
        bt2 = view.findViewById(R.id.bt2);
        sel1 = view.findViewById(R.id.bt1_sel);
        sel2 = view.findViewById(R.id.bt2_sel);
        bt2.setOnClickListener(this);
        bt1.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // the stored flag is true when the first mode is selected
        if (SharedPreferencesUtil.getIsFirst(getContext(),"memory_mode_position")) {
            // The selected option gets the blue color, bold text and a visible marker; the other
            // gets gray, normal text and an INVISIBLE marker, which still keeps its space so
            // nothing shifts.
            sel1.setVisibility(View.VISIBLE);
            sel2.setVisibility(View.INVISIBLE);
            bt1.setTextColor(getContext().getResources().getColor(R.color.dn_bluef6_bluec9));
            bt1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            bt2.setTextColor(getContext().getResources().getColor(R.color.dn_gray666_d80));
            bt2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            bt1.setTextColor(getContext().getResources().getColor(R.color.dn_gray666_d80));
            bt1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            bt2.setTextColor(getContext().getResources().getColor(R.color.dn_bluef6_bluec9));
            bt2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            sel1.setVisibility(View.INVISIBLE);
            sel2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives 0 for the first mode and 1 for the second; it is not called when the tapped mode is
     * already the stored one.
     */
    public interface  OnOKClickListener{
        void onClick(int type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt1:
                // Acts only when the stored flag says the second mode is active; tapping the
                // already selected first mode skips straight to the dismiss below.
                if (!SharedPreferencesUtil.getIsFirst(getContext(),"memory_mode_position")) {
                    sel1.setVisibility(View.VISIBLE);
                    sel2.setVisibility(View.INVISIBLE);
                    bt1.setTextColor(getContext().getResources().getColor(R.color.dn_bluef6_bluec9));
                    bt1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    bt2.setTextColor(getContext().getResources().getColor(R.color.dn_gray666_d80));
                    bt2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    onOKClickListener.onClick(0);
                    selPostion = 0;
                    SharedPreferencesUtil.saveIsFirst(getContext(),true,"memory_mode_position");
                }
                break;
            case R.id.bt2:
                // Mirrors the first case: acts only when the first mode is stored, then writes
                // false so the next opening highlights the second option.
                if (SharedPreferencesUtil.getIsFirst(getContext(),"memory_mode_position")) {
                    bt1.setTextColor(getContext().getResources().getColor(R.color.dn_gray666_d80));
                    bt1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    bt2.setTextColor(getContext().getResources().getColor(R.color.dn_bluef6_bluec9));
                    bt2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    sel1.setVisibility(View.INVISIBLE);
                    sel2.setVisibility(View.VISIBLE);
                    onOKClickListener.onClick(1);
                    selPostion =1;

                    SharedPreferencesUtil.saveIsFirst(getContext(),false,"memory_mode_position");
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }

        // Runs after every case, so a mode tap closes the sheet whether or not it changed
        // anything; cancel reaches this after its own dismiss.
        dismiss();
    }
}
