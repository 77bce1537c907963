/*
 * Builds the study-group row in code. A weighted state label sits beside a join link that calls
 * the presenter. update switches between the joined text and the join prompt; the constructor
 * calls it once, and callers call it again when the group list changes.
 */
package com.sellatia.plan.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.plan.R;

import java.util.List;

/**
 * 备考群：没有加入任何学习群时可一键加群，已加入时只显示状态。
 */
public class DetailGroupView {

    private final LinearLayout mView;
    private final TextView mStateTv;
    private final TextView mJoinTv;
    private final String mPlanName;

    public DetailGroupView(List<String> imGroupList, String planName, Activity activity, DetailContract.Presenter presenter) {
        mView = new LinearLayout(activity);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = ConvertUtils.dp2px(16);
        mView.setPadding(padding, padding, padding, padding);

        // A null plan name becomes an empty string, so the prompt reads 「」备考群 instead of
        // containing "null".
        mPlanName = planName == null ? "" : planName;
        mStateTv = new TextView(activity);
        // Width 0 with weight 1 gives the label all the width the join link leaves.
        mView.addView(mStateTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mJoinTv = new TextView(activity);
        mJoinTv.setText("加入群聊");
        mJoinTv.setTextColor(ContextCompat.getColor(activity, R.color.theme_color));
        // The click only forwards to the presenter; the row changes only when update is called
        // with a new list.
        mJoinTv.setOnClickListener(v -> presenter.joinGroup());
        mView.addView(mJoinTv);

        update(imGroupList);
    }

    public View getView() {
        return mView;
    }

    public void update(List<String> imGroupList) {
        // Null and empty lists both count as not joined. For example, ["g1"] hides the link and
        // shows 已加入备考群, while null shows the link and 「plan」备考群.
        boolean joined = imGroupList != null && !imGroupList.isEmpty();
        mJoinTv.setVisibility(joined ? View.GONE : View.VISIBLE);
        mStateTv.setText(joined ? "已加入备考群" : String.format("「%s」备考群", mPlanName));
    }
}
