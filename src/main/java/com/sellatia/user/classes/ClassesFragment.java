/*
 * Shows the class-opening notice for one batch in one of three states. Before the class date it
 * shows a countdown and a link to the courses. While students are still being grouped it shows a
 * waiting message. Once grouped it shows buttons to contact the teacher and join the class.
 * createFragment packs the batch item, the current time and a minute count into arguments;
 * onCreateView unpacks them, inflates and binds the layout, then initDatas picks the state. The
 * minute count goes to the study-time editing screen under request code 1010 and comes back
 * through onActivityResult to updateHour.
 */
package com.sellatia.user.classes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.sellatia.CommonConfig;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.http.classes.ClassesItem;

import java.text.SimpleDateFormat;

/**
 * 开班提示页
 */
public class ClassesFragment extends BaseFragment {
    @BindView(R2.id.title_tv)
    TextView mTitleTv;
    @BindView(R2.id.time_tv)
    TextView mTimeTv;
    @BindView(R2.id.end_day_tv)
    TextView mEndDayTv;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;
    @BindView(R2.id.find_teacher_tv)
    TextView mFindTeacherTv;
    @BindView(R2.id.into_class_tv)
    TextView mIntoClassTv;
    @BindView(R2.id.control_layout)
    LinearLayout mControlLayout;
    @BindView(R2.id.day_layout)
    LinearLayout mDayLayout;
    @BindView(R2.id.study_time_tv)
    TextView mStudyTimeTv;
    @BindView(R2.id.study_time_layout)
    LinearLayout mStudyTimeLayout;

    /**
     * Batch shown by this page, read from the arguments in onCreateView; every other method reads
     * it without checking, so it must be set first.
     */
    private ClassesItem mItem;
    private View mView;
    /**
     * Reference time passed to endOpenDay to count the days left until the class opens.
     */
    private long mCurTime;
    /**
     * Study time in minutes; updateHour keeps it and the label in step, and onViewClicked sends it
     * to the editing screen as the starting value.
     */
    private int mMin=0;


    /**
     * Callers must build the fragment here, because onCreateView reads exactly these three
     * argument keys and casts the item without checking.
     */
    public static ClassesFragment createFragment(long curTime, ClassesItem item, int min) {
        LogSaveManager.getInstance().record(4, "/ClassesFragment", "method:createFragment");
        MonitorTime.start();
        ClassesFragment fragment = new ClassesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ClassesItem", item);
        bundle.putLong("curTime", curTime);
        bundle.putInt("min", min);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initDatas() {
        LogSaveManager.getInstance().record(4, "/ClassesFragment", "method:initDatas");
        MonitorTime.start();
        // Runs before the branch so the study-time label matches mMin in every state, even when
        // its layout ends up hidden.
        updateHour(mMin);
        int endDay = mItem.endOpenDay(mCurTime);
        // A positive count means the class date is still ahead, so the countdown layout shows;
        // zero or less falls through to the two grouping states.
        if (endDay > 0) {
            mTitleTv.setText(" 《" + mItem.getBatchName() + "》距离 ");
            // Formats the class date as year.month.day inside a colored font tag, which
            // Html.fromHtml turns into styled text.
            mTimeTv.setText(Html.fromHtml(" <font color=#1A8FF6>" + TimeUtils.getString(mItem.getClassDate(), new SimpleDateFormat("yyyy.MM.dd"), 0, 1) + "</font>  开班 "));
            mEndDayTv.setText(" " + endDay + " ");
            SpannableStringBuilder builder = new SpannableStringBuilder("亲爱的学员，班主任正在忙碌的筹备开班工作，请耐心等待哦。开班前你可以先去学课程。");//构建一个SpannableStringBuilder对象，参数即为要显示的文本
            // Offsets 35 to 40 are end-exclusive character positions in the text above, so
            // rewording that text changes which characters are clickable.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AppRouterService.openMain(getContext(), 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Paints the link in the app theme color and drops the default underline.
                    ds.setColor(Color.parseColor(CommonConfig.getThemeColor()));
                    ds.setUnderlineText(false);
                }
            }, 35, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置点击事件
            // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
            mTipTv.setMovementMethod(LinkMovementMethod.getInstance());
            mTipTv.setText(builder);
            mTimeTv.setVisibility(View.VISIBLE);
            mDayLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.GONE);
            mStudyTimeLayout.setVisibility(View.VISIBLE);
        } else {
            // Not yet placed in a unified class: only the waiting message shows, with no
            // countdown, buttons or study time.
            if (!mItem.isHasUnifyClass()) {
                mTitleTv.setText(" 《" + mItem.getBatchName() + "》 ");
                mTimeTv.setText(" 正在分班中，请关注消息... ");
                mTipTv.setText("亲爱的" + UserRouterService.getUserName() + "同学， 《"
                        + mItem.getBatchName() + "》正在分班中，请耐心等待并关注短信和系统消息。");
                mTimeTv.setVisibility(View.VISIBLE);
                mDayLayout.setVisibility(View.GONE);
                mControlLayout.setVisibility(View.GONE);
                mStudyTimeLayout.setVisibility(View.GONE);
            } else {
                mTitleTv.setText(" 《" + mItem.getBatchName() + "》 ");
                mTipTv.setText("亲爱的" + UserRouterService.getUserName() + "同学， 《" + mItem.getBatchName() + "》已分班，快进入班级吧。");
                mTimeTv.setVisibility(View.GONE);
                mDayLayout.setVisibility(View.GONE);
                mFindTeacherTv.setVisibility(View.VISIBLE);
                // The join button appears only when the student has not joined the chat and a chat
                // id exists; once joined, it stays hidden.
                if (!mItem.isHasJoinChat()) {
                    mIntoClassTv.setVisibility(TextUtils.isEmpty(mItem.getChatId()) ? View.GONE : View.VISIBLE);
                } else {
                    mIntoClassTv.setVisibility(View.GONE);
                }
                // Both buttons pass the encrypted content to the router, so the whole button row
                // is hidden when that content is empty.
                mControlLayout.setVisibility(TextUtils.isEmpty(mItem.getEncryptContent()) ? View.GONE : View.VISIBLE);
                mStudyTimeLayout.setVisibility(View.GONE);
            }
        }
        MonitorTime.end("com/sellatia/user/classes/ClassesFragment", "method:initDatas");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/ClassesFragment", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the study-time screen started with request code 1010 in
        // onViewClicked, and only for this fragment's batch, so an edit to another batch does not
        // change this label; if the min extra is missing, the current value stays.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1010) {
                int batchId=data.getIntExtra("batchId",0);
                if(batchId==mItem.getBatchId()){
                    updateHour(data.getIntExtra("min",mMin));
                }
            }
        }
        MonitorTime.end("com/sellatia/user/classes/ClassesFragment", "method:onActivityResult");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ClassesFragment", "method:onCreateView");
        MonitorTime.start();
        // Fields are filled before inflating and binding, and initDatas runs last because it needs
        // both the item and the bound views.
        mItem = (ClassesItem) getArguments().getSerializable("ClassesItem");
        mCurTime = getArguments().getLong("curTime");
        mMin=getArguments().getInt("min");
        mView = inflater.inflate(R.layout.fragment_user_classes, container, false);
        ButterKnife.bind(this, mView);
        initDatas();
        return mView;
    }

    @OnClick({R2.id.find_teacher_tv, R2.id.into_class_tv, R2.id.study_time_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/ClassesFragment", "method:onViewClicked");
        MonitorTime.start();
        // All three clickable views share this handler and are told apart by view id.
        int id = view.getId();
        if (id == R.id.find_teacher_tv) {
            UserRouterService.connectTeacher(getActivity(), mItem.getEncryptContent(),
                    UserRouterService.getUserId());
        } else if (id == R.id.into_class_tv) {
            UserRouterService.gotoWxClasses(getActivity(), mItem.getEncryptContent(),
                    UserRouterService.getUserId());
        } else if (id == R.id.study_time_tv) {
            // Opens the study-time editor for a result, passing the current minutes and the batch
            // id that onActivityResult later checks.
            ARouter.getInstance().build("/USER/EDIT_STUDY_TIME_ACT_MAP").withInt("min",mMin).withInt("batchId",mItem.getBatchId()).navigation(getActivity(),1010);
        }
        MonitorTime.end("com/sellatia/user/classes/ClassesFragment", "method:onViewClicked");
    }

    public void updateHour(int min){
        LogSaveManager.getInstance().record(4, "/ClassesFragment", "method:updateHour");
        MonitorTime.start();
        mMin=min;
        // Integer division drops leftover minutes, so 150 minutes shows as 2 hours and 59 shows as
        // 0.
        mStudyTimeTv.setText((min/60)+"小时");
        MonitorTime.end("com/sellatia/user/classes/ClassesFragment", "method:updateHour");
    }
}
