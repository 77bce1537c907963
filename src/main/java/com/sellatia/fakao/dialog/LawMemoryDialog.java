/*
 * Bottom sheet offering three practice sizes keyed by 5, 10 and 20. Each option is labelled with
 * the count that getTopicNum returns for the given category, and the chosen pair goes to the
 * caller's listener. The constructor builds the whole sheet: it keeps the sheet expanded, fills
 * the labels, and hides the larger options unless doneNum is high enough. Choosing an option
 * leaves the sheet open; only the close view or hiding the sheet dismisses it.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.LawMemoryActivity;

public class LawMemoryDialog extends BottomSheetDialog implements View.OnClickListener {
    View item1, item2, item3, close;
    Context context;
    OnclickListener listener;
    TextView num1, num2, num3;
    /**
     * Kept so onClick can recompute the counts for the same category the labels came from.
     */
    int categoryId;

    public LawMemoryDialog(Context context, int doneNum, int categoryId, OnclickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.categoryId = categoryId;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_law_memory, null);
        setContentView(view);

        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(getDelegate().findViewById(R.id.design_bottom_sheet));
        // Posted so the expand request runs after the sheet view is attached, not during
        // construction.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // After a hide, the state is reset to collapsed so the behaviour is not left
                    // hidden for a later show().
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Any drag start is turned straight back into expanded, so the user cannot
                    // swipe the sheet away.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);//禁止拖动
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        num1 = view.findViewById(R.id.num1);
        num2 = view.findViewById(R.id.num2);
        num3 = view.findViewById(R.id.num3);
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);
        item3 = view.findViewById(R.id.item3);
        close = view.findViewById(R.id.close);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        close.setOnClickListener(this);

        // Each label shows getTopicNum for its key; if getTopicNum(5) returns 40, the first label
        // shows 40 in place of %s.
        num1.setText(String.format("建议刷题数:%s题", LawMemoryActivity.getLawTopicTimeAndRate(categoryId).getTopicNum(5)));
        num2.setText(String.format("建议刷题数:%s题", LawMemoryActivity.getLawTopicTimeAndRate(categoryId).getTopicNum(10)));
        num3.setText(String.format("建议刷题数:%s题", LawMemoryActivity.getLawTopicTimeAndRate(categoryId).getTopicNum(20)));

        // 只有题量足够时才显示对应选项
        if (doneNum > LawMemoryActivity.getLawTopicTimeAndRate(categoryId).getTopicNum(10)) {
            item2.setVisibility(View.VISIBLE);
        } else {
            item2.setVisibility(View.GONE);
        }

        if (doneNum > LawMemoryActivity.getLawTopicTimeAndRate(categoryId).getTopicNum(20)) {
            item3.setVisibility(View.VISIBLE);
        } else {
            item3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.item1:
                // Passes the count for key 5 first and the key itself second. The sheet stays
                // open, so the listener decides whether to dismiss it.
                listener.onClick(LawMemoryActivity.getLawTopicTimeAndRate(categoryId).getTopicNum(5), 5);
                break;
            case R.id.item2:
                listener.onClick(LawMemoryActivity.getLawTopicTimeAndRate(categoryId).getTopicNum(10), 10);
                break;
            case R.id.item3:
                listener.onClick(LawMemoryActivity.getLawTopicTimeAndRate(categoryId).getTopicNum(20), 20);
                break;
            default:
                break;
        }
    }

    /**
     * Called with the getTopicNum result first and the key 5, 10 or 20 second.
     */
    public interface OnclickListener {
        void onClick(int recommedNum, int topicNum);
    }
}
