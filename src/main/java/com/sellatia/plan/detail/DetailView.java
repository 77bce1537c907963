/*
 * Builds the plan description block in code: a fixed title, then the short intro, then HTML
 * content for users who have not joined. After the view's first layout pass it reports through
 * LoadFinishCall, so the caller can act on a measured height.
 */
package com.sellatia.plan.detail;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.plan.R;
import com.sellatia.widget.NoAutoNestedScrollView;

/**
 * 计划说明：简介与图文介绍。加入计划的用户默认看学习内容，说明只显示简介。
 */
public class DetailView {

    /**
     * Called at most once per DetailView, after the view's first posted run.
     */
    public interface LoadFinishCall {
        void loadFinish();
    }

    private final LinearLayout mView;

    public DetailView(NoAutoNestedScrollView scrollView, String describe, String richContent, boolean isJoined,
                      Activity activity, LoadFinishCall call) {
        mView = new LinearLayout(activity);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = ConvertUtils.dp2px(16);
        mView.setPadding(padding, padding, padding, padding);

        TextView titleTv = new TextView(activity);
        titleTv.setText("计划说明");
        titleTv.setTextSize(17);
        titleTv.setTextColor(ContextCompat.getColor(activity, R.color.text_dark));
        mView.addView(titleTv);

        // The intro row is added only when describe is non-empty, so nothing blank is left under
        // the title.
        if (!TextUtils.isEmpty(describe)) {
            TextView describeTv = new TextView(activity);
            describeTv.setText(describe);
            // Each content row gets half the 16dp outer padding as top spacing.
            describeTv.setPadding(0, padding / 2, 0, 0);
            mView.addView(describeTv);
        }
        if (!isJoined && !TextUtils.isEmpty(richContent)) {
            TextView richTv = new TextView(activity);
            // Html.fromHtml turns the rich content into styled text inside a plain TextView.
            richTv.setText(Html.fromHtml(richContent));
            richTv.setPadding(0, padding / 2, 0, 0);
            mView.addView(richTv);
        }
        // Reported once this view has been laid out, so its height is known.
        mView.post(() -> {
            // The callback is optional; with null the posted task does nothing.
            if (call != null) {
                call.loadFinish();
            }
        });
    }

    public View getView() {
        return mView;
    }
}
