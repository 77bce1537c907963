/*
 * Builds a bottom sheet entirely in code. It is a white vertical column: a bar of three TextViews
 * (cancel, title, ok) sits above a RecyclerView that uses the caller's adapter and layout manager.
 * The title takes the width left between the two buttons and is centered. Cancel always dismisses
 * the sheet before calling its listener, while ok only calls its listener, so the caller decides
 * whether to close.
 */
package com.sellatia.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 底部列表选择弹窗：顶部为 取消 / 标题 / 确定，下面是列表。取消键默认关闭弹窗。
 */
public class RecyclerBottomDialog extends BottomSheetDialog {

    public RecyclerBottomDialog(Context context, String cancelText, String okText, String title,
                                RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager manager,
                                View.OnClickListener cancelListener, View.OnClickListener okListener) {
        super(context);
        // 16dp in pixels, used for all padding; at density 2.0 this is 32px.
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, cancelText, pad, Color.parseColor("#999999"));
        TextView titleTv = text(context, title, pad, Color.parseColor("#262937"));
        titleTv.setGravity(Gravity.CENTER);
        TextView ok = text(context, okText, pad, Color.parseColor("#1A8FF6"));
        bar.addView(cancel);
        // A width of 0 with weight 1 lets the title take all the space the two buttons leave.
        bar.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // There is no top padding, so the list sits right under the bar.
        recyclerView.setPadding(pad, 0, pad, pad);
        root.addView(recyclerView);

        cancel.setOnClickListener(v -> {
            // The sheet is dismissed before the listener runs, and also when no listener is given.
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        ok.setOnClickListener(v -> {
            // Clicking ok does not close the sheet; a null listener makes the button do nothing.
            if (okListener != null) {
                okListener.onClick(v);
            }
        });
        setContentView(root);
    }

    private static TextView text(Context context, String s, int pad, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        // The size is in sp, so it follows the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static int dp(Context context, int dp) {
        // Multiplies by the screen density and rounds; for example, 16dp at density 2.75 gives
        // 44px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
