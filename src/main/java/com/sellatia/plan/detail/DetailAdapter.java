/*
 * Shows a plan's stages as a flat RecyclerView list in which each stage row (type 0) is followed
 * by its course rows (type 1), with one layout per type. Stage rows show name, duration and a web
 * view whose loaded height sizes a collapsible container. Course rows pick an icon from the
 * stage's position and the course's position inside that stage, show the unlock time while locked,
 * and show either the icon or a required/optional tag depending on whether the plan is free.
 * Tapping an unlocked course opens its course package through AppRouterService. mList must be the
 * list the adapter displays, since connector lines and icon indexes are derived from it.
 */
package com.sellatia.plan.detail;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.plan.R;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.CollapsibleHeightRelativeLayout;
import com.sellatia.widget.ScrollWebView;

import java.text.SimpleDateFormat;
import java.util.List;

public class DetailAdapter extends BaseMultiItemQuickAdapter<DetailContract.TempPlanCourse, BaseViewHolder> {
    private BaseActivity mContext;
    private int mCIndex = 0;
    /**
     * mStepIndex and mCIndex hold the stage and course position of the row being bound; getResId
     * reads mCIndex directly, so it must be set before each call.
     */
    private int mStepIndex = -1;
    private boolean mIsJoined = false;
    private boolean mIsFree = true;
    private int mPlanId;
    private List<DetailContract.TempPlanCourse> mList;
    /**
     * One image set per stage position, three images each; stages past the seventh reuse
     * SEVEN_IMG.
     */
    private int[] ONE_IMG = {R.mipmap.ic_plan_step_one_one, R.mipmap.ic_plan_step_one_two, R.mipmap.ic_plan_step_one_three};
    private int[] TWO_IMG = {R.mipmap.ic_plan_step_two_one, R.mipmap.ic_plan_step_two_two, R.mipmap.ic_plan_step_two_three};
    private int[] THREE_IMG = {R.mipmap.ic_plan_step_three_one, R.mipmap.ic_plan_step_three_two, R.mipmap.ic_plan_step_three_three};
    private int[] FOUR_IMG = {R.mipmap.ic_plan_step_four_one, R.mipmap.ic_plan_step_four_two, R.mipmap.ic_plan_step_four_three};
    private int[] FIVE_IMG = {R.mipmap.ic_plan_step_five_one, R.mipmap.ic_plan_step_five_two, R.mipmap.ic_plan_step_five_three};
    private int[] SIX_IMG = {R.mipmap.ic_plan_step_six_one, R.mipmap.ic_plan_step_six_two, R.mipmap.ic_plan_step_six_three};
    private int[] SEVEN_IMG = {R.mipmap.ic_plan_step_seven_one, R.mipmap.ic_plan_step_seven_two, R.mipmap.ic_plan_step_seven_three};


    public DetailAdapter(BaseActivity context, int planId, boolean isJoined, boolean isFree, List<DetailContract.TempPlanCourse> data) {
        super(data);
        mList = data;
        mIsJoined = isJoined;
        mContext = context;
        mPlanId = planId;
        mIsFree = isFree;
        // Type keys match TempPlanCourse.getItemType: 0 when courseEntity is null, 1 otherwise.
        addItemType(0, R.layout.item_plan_step);
        addItemType(1, R.layout.item_plan_step_course);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Stage rows ignore taps.
                if (getItem(position).getItemType() == 1) {
                    // Same lock test as convert: a lock time still ahead of the device clock, in
                    // epoch milliseconds, blocks opening and shows a toast.
                    if (getItem(position).courseEntity.getLockTime() > System.currentTimeMillis()) {
                        ToastUtils.showShort("该学习包还未解锁");
                        return;
                    }
                    if (!TextUtils.isEmpty(getItem(position).courseEntity.coursePackId)) {
                        // coursePackId must hold a decimal integer, because Integer.parseInt
                        // throws on anything else; an empty or null id shows a toast instead.
                        AppRouterService.checkCoursePackageByPlanDetail(context, "", Integer.parseInt(getItem(position).courseEntity.coursePackId), mPlanId, "学习包", "计划");
                    }else{
                        ToastUtils.showShort("暂无内容");
                    }
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DetailContract.TempPlanCourse tempPlanCourse) {
        if (tempPlanCourse.getItemType() == 0) {
            baseViewHolder.setText(R.id.step_title_tv, tempPlanCourse.stepEntity.stageName);
            baseViewHolder.setText(R.id.step_hour_tv, tempPlanCourse.stepEntity.duration + "小时");
            // Without rich content, both the collapsible container and the web view are hidden.
            if (TextUtils.isEmpty(tempPlanCourse.stepEntity.richContent)) {
                baseViewHolder.setGone(R.id.coll_layout, true);
            } else {
                baseViewHolder.setGone(R.id.coll_layout, false);
            }
            if (TextUtils.isEmpty(tempPlanCourse.stepEntity.richContent)) {
                baseViewHolder.setGone(R.id.webview, true);
            } else {
                ((ScrollWebView) baseViewHolder.getView(R.id.webview)).loadUrl(tempPlanCourse.stepEntity.richContent);
                ((ScrollWebView) baseViewHolder.getView(R.id.webview)).setCallback(new ScrollWebView.LoadFinishCall() {
                    @Override
                    public void loadFinish(int h) {
                        ((CollapsibleHeightRelativeLayout) baseViewHolder.getView(R.id.coll_layout)).update(h);
                    }
                });
                baseViewHolder.setGone(R.id.webview, false);
            }
            // Joined plans get the container closed, others open.
            if (mIsJoined) {
                //计划已参加不修改加载界面
                ((CollapsibleHeightRelativeLayout) baseViewHolder.getView(R.id.coll_layout)).close();
            } else {
                //未参加折叠过程
                ((CollapsibleHeightRelativeLayout) baseViewHolder.getView(R.id.coll_layout)).open();
            }
            // Step and course counters advance in bind order here. Course rows recompute them from
            // their list position, so rebinding or scrolling back does not shift their icons.
            mStepIndex++;
            mCIndex = 0;
        } else {
            // indexOf compares with equals, which TempPlanCourse does not override, so the row is
            // found by identity; the same object listed twice always resolves to its first
            // position.
            int index = mList.indexOf(tempPlanCourse);
            // The top connector is hidden when the row directly follows a stage row. The bottom
            // one is hidden when the next row is a stage or there is none, so lines join only
            // neighbouring courses.
            if (index > 0 && mList.get(index - 1).getItemType() == 0) {
                baseViewHolder.getView(R.id.line_top).setVisibility(View.INVISIBLE);
            } else {
                baseViewHolder.getView(R.id.line_top).setVisibility(View.VISIBLE);
            }
            if (index < mList.size() - 1 && mList.get(index + 1).getItemType() != 0) {
                baseViewHolder.getView(R.id.line_bottom).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.line_bottom).setVisibility(View.INVISIBLE);
            }
            mStepIndex = -1;
            mCIndex = 0;
            // Recounts from the list start. For [stage, course, course, stage, course] and index
            // 4, the loop leaves mStepIndex 1 and mCIndex 0, so the row gets TWO_IMG[0]. A course
            // before any stage leaves mStepIndex at -1.
            for (int k = 0; k < index; k++) {
                if (mList.get(k).getItemType() == 0) {
                    mStepIndex++;
                    mCIndex = 0;
                } else {
                    mCIndex++;
                }
            }
            baseViewHolder.setImageResource(R.id.course_img, getResId(mStepIndex, mCIndex));
            mCIndex++;
            baseViewHolder.setText(R.id.step_course_title_tv, tempPlanCourse.courseEntity.packageName);
            // A time span of 0 prints the lock time itself in yyyy.MM.dd HH:mm form, followed by
            // the unlock label.
            baseViewHolder.setText(R.id.step_course_open_time_tv, TimeUtils.getString(tempPlanCourse.courseEntity.getLockTime(), new SimpleDateFormat("yyyy.MM.dd HH:mm"), 0, 1) + "解锁");
            // The lock icon and unlock time show only while the lock time is ahead of the device
            // clock. The check runs at bind time, so a row does not change until it is rebound.
            if (tempPlanCourse.courseEntity.getLockTime() > System.currentTimeMillis()) {
                baseViewHolder.setVisible(R.id.close_img, true);
                baseViewHolder.setVisible(R.id.step_course_open_time_tv, true);
            } else {
                baseViewHolder.setVisible(R.id.close_img, false);
                baseViewHolder.setVisible(R.id.step_course_open_time_tv, false);
            }

            //设置选学必学
            if (tempPlanCourse.courseEntity.studyStatus != null && tempPlanCourse.courseEntity.studyStatus) {
                // A null studyStatus is treated as optional.
                baseViewHolder.setText(R.id.course_study_tv, "必学");
                baseViewHolder.setTextColor(R.id.course_study_tv, mContext.getResources().getColor(R.color.text_f93408));
                baseViewHolder.setBackgroundResource(R.id.course_study_tv, R.drawable.shape_round4_fde7e5);
            } else {
                baseViewHolder.setText(R.id.course_study_tv, "选学");
                baseViewHolder.setTextColor(R.id.course_study_tv, mContext.getResources().getColor(R.color.theme_color));
                baseViewHolder.setBackgroundResource(R.id.course_study_tv, R.drawable.shape_round4_c5e3fa);
            }
            //判断是否付费显示不同的图标
            baseViewHolder.setVisible(R.id.course_img, mIsFree);
            // Free plans show the stage icon and hide the required/optional tag; paid plans show
            // the tag instead.
            baseViewHolder.setVisible(R.id.course_study_tv, !mIsFree);
        }
    }

    private int getResId(int stepIndex, int i) {
        //随机数0，1，2
        int cIndex = (int) (Math.random() * 3);
        // The first three courses of a stage get that stage's images in order. From the fourth
        // course on (mCIndex 3 or more), one of the three is picked at random on each bind, so the
        // icon may change when the row is rebound. stepIndex 6 and above, and -1, share SEVEN_IMG.
        if (stepIndex == 0) {
            if (mCIndex < 3) {
                return ONE_IMG[i];
            }
            return ONE_IMG[cIndex];
        } else if (stepIndex == 1) {
            if (mCIndex < 3) {
                return TWO_IMG[i];
            }
            return TWO_IMG[cIndex];
        } else if (stepIndex == 2) {
            if (mCIndex < 3) {
                return THREE_IMG[i];
            }
            return THREE_IMG[cIndex];
        } else if (stepIndex == 3) {
            if (mCIndex < 3) {
                return FOUR_IMG[i];
            }
            return FOUR_IMG[cIndex];
        } else if (stepIndex == 4) {
            if (mCIndex < 3) {
                return FIVE_IMG[i];
            }
            return FIVE_IMG[cIndex];
        } else if (stepIndex == 5) {
            if (mCIndex < 3) {
                return SIX_IMG[i];
            }
            return SIX_IMG[cIndex];
        } else if (stepIndex == 6) {
            if (mCIndex < 3) {
                return SEVEN_IMG[i];
            }
            return SEVEN_IMG[cIndex];
        } else {
            if (mCIndex < 3) {
                return SEVEN_IMG[i];
            }
            return SEVEN_IMG[cIndex];
        }
    }

}
