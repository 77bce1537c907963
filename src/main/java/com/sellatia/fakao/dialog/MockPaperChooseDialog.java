/*
 * Bottom sheet that reveals one of the layout's four item rows per paper in the given list and
 * reports the tapped row's index to the caller. The sheet is kept expanded on a transparent
 * background. Choosing a paper or cancel dismisses it.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.MokaoBean;

import java.util.List;

public class MockPaperChooseDialog extends BottomSheetDialog {
    private OnOKClickListener onOKClickListener;
    View[] items;
    List<MokaoBean.Paper> paperList;
    private View cancel;
    private TextView hint;

    public MockPaperChooseDialog(Context context, List<MokaoBean.Paper> paperList, OnOKClickListener onOKClickListener) {
        super(context);


        this.onOKClickListener = onOKClickListener;
        this.paperList = paperList;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mock_paper_choose, null);
        setContentView(view);

        View bottomSheetView = getDelegate().findViewById(R.id.design_bottom_sheet);
        // Transparent so the layout's own background shows instead of the default sheet colour.
        bottomSheetView.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        // Posted so the expand request runs after the sheet view is attached, not during
        // construction.
        view.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged( View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    // Resetting to collapsed after a hide keeps the behaviour out of the hidden
                    // state for a later show().
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Dragging is turned back into expanded, so the sheet cannot be swiped away.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);//禁止拖动
                }
            }

            @Override
            public void onSlide( View bottomSheet, float slideOffset) {

            }
        });

        cancel = view.findViewById(R.id.cancel);
        hint = view.findViewById(R.id.hint);
        items = new View[4];
        items[0] = findViewById(R.id.item1);
        items[1] = findViewById(R.id.item2);
        items[2] = findViewById(R.id.item3);
        items[3] = findViewById(R.id.item4);

        // With a null or empty list no row is touched and the hint keeps its layout text.
        // Otherwise row i matches paperList index i, and the hint states the paper count.
        if (paperList != null && paperList.size() > 0) {
            for (int i = 0; i < paperList.size(); i++) {
                items[i].setVisibility(View.VISIBLE);
                items[i].setOnClickListener(new OnclickListener(i));
            }
            hint.setText(String.format("本模考有%s张试卷，请全部完成，请选择试卷：", paperList.size()));
        }
        cancel.setOnClickListener(view1 -> {
            dismiss();
        });
    }

    /**
     * Holds the row index so one listener class serves every row; it reports the index, then
     * closes the sheet.
     */
    class OnclickListener implements View.OnClickListener {
        int position;

        public OnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            onOKClickListener.onClick(position);
            dismiss();
        }
    }

    public interface OnOKClickListener {
        void onClick(int position);
    }
}
