/*
 * Builds the study plan card shown in an article. It inflates the plan layout, fills in the name,
 * intro and joined count, shows up to three participant avatars as circles, and opens the plan
 * detail route with the plan id when the card is tapped. createPlan looks up the view references
 * once, and initViews then fills them, so mView and mPlanEntity must be set before initViews runs.
 */
package com.sellatia.infomation.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.image.ImageLoad;
import com.sellatia.infomation.R;
import com.sellatia.infomation.http.detail.InfomationDetailResp;

public class InfomationPlanView {

    private Context mContext;

    private InfomationDetailResp.PlanEntity mPlanEntity;

    private TextView mPlanTitleTv;
    private TextView mPlanDetailTv;

    private ImageView mPlanFirHeadImg;
    private ImageView mPlanSecHeadImg;
    private ImageView mPlanThiHeadImg;
    private ImageView mPlanFourHeadImg;
    private ImageView mPlanFiveHeadImg;

    private TextView mPlanNumTv;

    private View mView;

    public View createPlan(Context context, InfomationDetailResp.PlanEntity planEntity) {

        mContext = context;
        mPlanEntity = planEntity;
        // No parent is given, so the root's layout params are not applied until the caller adds
        // the view.
        mView = LayoutInflater.from(context).inflate(R.layout.view_infomation_plan, null);
        mPlanTitleTv = mView.findViewById(R.id.plan_title_tv);
        mPlanDetailTv = mView.findViewById(R.id.plan_detail_tv);
        mPlanFirHeadImg = mView.findViewById(R.id.plan_fir_head_img);
        mPlanSecHeadImg = mView.findViewById(R.id.plan_sec_head_img);
        mPlanThiHeadImg = mView.findViewById(R.id.plan_thi_head_img);
        mPlanFourHeadImg = mView.findViewById(R.id.plan_four_head_img);
        mPlanFiveHeadImg = mView.findViewById(R.id.plan_five_head_img);
        mPlanNumTv = mView.findViewById(R.id.plan_num_tv);

        initViews();

        return mView;
    }

    private void initViews() {

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads mPlanEntity at click time and passes its id as the "planId" argument.
                ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP").withInt("planId", mPlanEntity.id).navigation();
            }
        });

        mPlanTitleTv.setText(mPlanEntity.planName);
        mPlanDetailTv.setText(mPlanEntity.intro);
        // The joined count is formatted into a string resource.
        mPlanNumTv.setText(mContext.getString(R.string.infomation_plan_num_text, mPlanEntity.joinNum));

        // Each of the first three image slots is shown only if the list reaches that length. With
        // two avatars, the third image is gone, and the first two load entries 0 and 1, using the
        // default user icon as placeholder.
        if (mPlanEntity.avatars != null) {

            if (mPlanEntity.avatars.size() >= 3) {
                mPlanThiHeadImg.setVisibility(View.VISIBLE);
                ImageLoad.loadCircle(mContext, mPlanEntity.avatars.get(2), mPlanThiHeadImg, R.mipmap.default_user_ic);
            } else {
                mPlanThiHeadImg.setVisibility(View.GONE);
            }

            if (mPlanEntity.avatars.size() >= 2) {
                mPlanSecHeadImg.setVisibility(View.VISIBLE);
                ImageLoad.loadCircle(mContext, mPlanEntity.avatars.get(1), mPlanSecHeadImg, R.mipmap.default_user_ic);
            } else {
                mPlanSecHeadImg.setVisibility(View.GONE);
            }

            if (mPlanEntity.avatars.size() >= 1) {
                mPlanFirHeadImg.setVisibility(View.VISIBLE);
                ImageLoad.loadCircle(mContext, mPlanEntity.avatars.get(0), mPlanFirHeadImg, R.mipmap.default_user_ic);
            } else {
                mPlanFirHeadImg.setVisibility(View.GONE);
            }
        } else {
            mPlanThiHeadImg.setVisibility(View.GONE);
            mPlanSecHeadImg.setVisibility(View.GONE);
            mPlanFirHeadImg.setVisibility(View.GONE);
        }

        // The cast requires the count text's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPlanNumTv.getLayoutParams();
        // With no avatars the count gets no left margin; otherwise it gets a 16 dp left margin.
        if (mPlanEntity.avatars == null || mPlanEntity.avatars.size() == 0) {

            params.leftMargin = 0;
        } else {

            params.leftMargin = ConvertUtils.dp2px(16);
        }
        // Setting the params again makes the margin change take effect.
        mPlanNumTv.setLayoutParams(params);
    }
}
