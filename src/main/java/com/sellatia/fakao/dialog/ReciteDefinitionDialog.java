/*
 * Shows one recite card in a bottom sheet: its keyword, with a placeholder when empty, its answer
 * rendered as HTML, and two grasp icons that mirror the card's grasp value. The sheet is opened
 * fully expanded, and any drag is forced back to expanded. Reaching the hidden state dismisses the
 * dialog. The close icon hands the card to the listener and then dismisses. Only for topicType 2,
 * and not when planType is 1 with a mode other than 4, do the icons become tappable; a tap writes
 * grasp 1 or 2 into the card, swaps the icons and hands the card to the listener.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ReciteTopicDetail;

/**
 * 脱稿背诵 - 背诵模式 - 概念考察弹窗
 */
public class ReciteDefinitionDialog extends BottomSheetDialog {
    ImageView close;
    TextView keywordTv,definition;
    private OnOKClickListener onOKClickListener;
    ImageView graspYes,graspNo;

    /**
     * The content object is shared with the caller: grasp taps change it in place, and the same
     * instance is passed to the listener.
     */
    public ReciteDefinitionDialog(@NonNull Context context, ReciteTopicDetail.CardVosBean content, int topicType,
                                  int planType, int mode, OnOKClickListener onOKClickListener) {
        super(context);
        this.onOKClickListener = onOKClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recite_definition, null);
        setContentView(view);
        // The bottom sheet dialog places the inflated layout inside this container. Making the
        // container transparent lets the layout's own background decide the sheet's look.
        FrameLayout bottomSheet = getDelegate().findViewById(com.sellatia.fakao.R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(0x00000000);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Posted so the expand request runs after the view has been attached and laid out, rather
        // than during construction.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // A drag is overridden at once with an expand request, so the sheet stays open. Reaching
        // the hidden state dismisses the dialog and puts the behavior back to collapsed.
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
        close = (ImageView) findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card goes to the listener as it currently is, including any grasp value set
                // by an earlier tap in this dialog.
                ReciteDefinitionDialog.this.onOKClickListener.onClick(content);
                dismiss();
            }
        });
        keywordTv = findViewById(R.id.keyword_tv);
        String keyword = content.getKeyWord();
        // Covers both null and "", so the keyword view never shows a blank line.
        if (TextUtils.isEmpty(keyword)) {
            keyword = "暂无关键词";
        }
        keywordTv.setText(keyword);
        definition = findViewById(R.id.definition_tv);
        String contents = content.getAnswer();
        // The answer is treated as HTML markup, so tags in it are rendered rather than shown as
        // text.
        definition.setText(Html.fromHtml(contents));
        graspYes = findViewById(R.id.grasp_yes_big_iv);
        graspNo = findViewById(R.id.grasp_no_big_iv);
        // Grasp 1 highlights the yes icon, 2 highlights the no icon, and 0 shows both as default.
        // Any other value keeps whatever drawables the layout declares.
        if (content.getGrasp()==1){
            graspYes.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.recite_grasp_yes_big));
            graspNo.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.recite_grasp_no_big_default));
        }else if (content.getGrasp()==2){
            graspYes.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.recite_grasp_yes_big_default));
            graspNo.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.recite_grasp_no_big));
        }else if (content.getGrasp()==0){
            graspYes.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.recite_grasp_yes_big_default));
            graspNo.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.recite_grasp_no_big_default));
        }
        // Example: topicType 2, planType 1, mode 4 wires both taps; the same with mode 3 leaves
        // the icons display-only. Any topicType other than 2 never wires them.
        if (topicType==2){
            if (planType==1&&mode!=4){
            }else {
                graspYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener a tap does nothing, not even the icon swap.
                        if (ReciteDefinitionDialog.this.onOKClickListener!=null){
                            graspYes.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.recite_grasp_yes_big));
                            graspNo.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.recite_grasp_no_big_default));
                            // The grasp value is stored on the card before the callback, so the
                            // listener reads the new value.
                            content.setGrasp(1);
                            ReciteDefinitionDialog.this.onOKClickListener.onClick(content);
                        }
                    }
                });
                graspNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ReciteDefinitionDialog.this.onOKClickListener!=null){
                            content.setGrasp(2);
                            graspYes.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.recite_grasp_yes_big_default));
                            graspNo.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.recite_grasp_no_big));
                            ReciteDefinitionDialog.this.onOKClickListener.onClick(content);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the card after close or a grasp tap. The boolean result is not read by this dialog.
     */
    public interface OnOKClickListener{
        boolean onClick(ReciteTopicDetail.CardVosBean content);
    }
}
