/*
 * Builds a student's profile page from the student id in mIntentStudentId. The page shows avatar
 * and background skins, membership badges, a declaration, labels, cheer and visit counts, honors
 * and awards, and either the viewer's own ranking strings or another student's study averages.
 * onCreate binds the views, creates the StudentPresenter, sets up two list adapters and picks the
 * self or other layout through isMySelf. onResume calls refresh, which asks the presenter for
 * student, honor and award data, and the presenter answers through the update and state-setter
 * methods of StudentContract.View. The share button renders the share content layout into a bitmap
 * for ShareView, and a back press closes that overlay before it leaves the screen.
 */
package com.sellatia.classroom.student;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.detail.dialog.EditTipDialog;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.classroom.http.student.HonerInfo;
import com.sellatia.classroom.http.student.StudentInfo;
import com.sellatia.classroom.http.student.StudyInfo;
import com.sellatia.classroom.pk.StartPkDialog;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.widget.RoundCornerImageView;
import com.sellatia.widget.RoundProgressBar;
import com.sellatia.widget.ScrollRecyclerView;
import com.sellatia.widget.ShareView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassroomRouterMap;

/**
 * 同学信息界面
 */
@Route(path = ClassroomRouterMap.STUDENT_ACT_MAP)
public class StudentActivity extends BaseActivity implements StudentContract.View {

    /**
     * Id of the student being shown, 0 by default. Each presenter load and action receives it, and
     * it is compared with UserRouterService.getUserId() to choose between self mode and other
     * mode.
     */
    int mIntentStudentId = 0;

    @BindView(R2.id.bg_iv)
    ImageView mBgIv;
    @BindView(R2.id.user_iv)
    ImageView mUserIv;
    @BindView(R2.id.vip_iv)
    ImageView mVipIv;
    @BindView(R2.id.vip2_iv)
    ImageView mVip2Iv;
    @BindView(R2.id.name_tv)
    TextView mNameTv;
    @BindView(R2.id.age_tv)
    TextView mAgeTv;
    @BindView(R2.id.status_tv)
    TextView mStatusTv;
    @BindView(R2.id.local_tv)
    TextView mLocalTv;
    @BindView(R2.id.working_tv)
    TextView mWorkingTv;
    @BindView(R2.id.undergrade_tv)
    TextView mUndergradeTv;
    @BindView(R2.id.law_tv)
    TextView mLawTv;
    @BindView(R2.id.oil_layout)
    LinearLayout mOilLayout;
    @BindView(R2.id.oil_num_tv)
    TextView mOilNumTv;
    @BindView(R2.id.oil_add_tv)
    TextView mOilAddTv;
    @BindView(R2.id.visit_layout)
    LinearLayout mVisitLayout;
    @BindView(R2.id.visit_num_tv)
    TextView mVisitNumTv;
    @BindView(R2.id.visit_add_tv)
    TextView mVisitAddTv;

    @BindView(R2.id.other_data_layout)
    LinearLayout mOtherDataLayout;
    @BindView(R2.id.do_follow_tv)
    TextView mDoFollowTv;
    @BindView(R2.id.do_pk_tv)
    TextView mDoPkTv;

    @BindView(R2.id.my_data_layout)
    LinearLayout mMyDataLayout;
    @BindView(R2.id.my_data_recycler)
    ScrollRecyclerView mMyDataRecycler;
    /**
     * Rows of the "my data" list, filled by updateTopInfo; its data is requested only in self
     * mode.
     */
    private BaseQuickAdapter<String, BaseViewHolder> mTopAdapter;
    @BindView(R2.id.honer_layout)
    LinearLayout mHonerLayout;
    @BindView(R2.id.honer_recycler)
    ScrollRecyclerView mHonerRecycler;
    /**
     * Honor grid shown in three columns, refilled by updateHonerInfo.
     */
    private BaseQuickAdapter<HonerInfo, BaseViewHolder> mHonerAdapter;
    /**
     * The two award slots; updateAwardInfo fills them with the first two awards, and the share
     * action also snapshots each visible one into a bitmap.
     */
    @BindView(R2.id.award_one_view)
    AwardView mAwardOneView;
    @BindView(R2.id.award_two_view)
    AwardView mAwardTwoView;

    @BindView(R2.id.time_iv)
    ImageView mTimeIv;
    @BindView(R2.id.time_tv)
    TextView mTimeTv;
    @BindView(R2.id.time_progress)
    RoundProgressBar mTimeProgress;
    @BindView(R2.id.topic_iv)
    ImageView mTopicIv;
    @BindView(R2.id.topic_tv)
    TextView mTopicTv;
    @BindView(R2.id.topic_progress)
    RoundProgressBar mTopicProgress;
    @BindView(R2.id.rate_iv)
    ImageView mRateIv;
    @BindView(R2.id.rate_tv)
    TextView mRateTv;
    @BindView(R2.id.rate_progress)
    RoundProgressBar mRateProgress;

    @BindView(R2.id.do_edit_graphic_tv)
    TextView mDoEditGraphicTv;
    @BindView(R2.id.do_edit_user_tv)
    TextView mDoEditUserTv;

    /**
     * Despite the name this is a TextView holding the declaration text; tapping it opens the edit
     * dialog, and it is disabled in other mode.
     */
    @BindView(R2.id.tip_iv)
    TextView mTipIv;

    @BindView(R2.id.do_oil_tv)
    TextView mDoOilTv;
    @BindView(R2.id.share_tv)
    TextView mShareTv;

    /**
     * Ids of the current avatar and background skins, taken from updateStudentInfo and passed to
     * the skin screen; they stay 0 until student info has arrived.
     */
    private int mSkinUserId = 0;
    private int mSkinBgId = 0;

    /**
     * Lazily fetched maps whose keys are display labels and whose values are the codes found in
     * student info; each is fetched at most once and then reused by later updateStudentInfo calls.
     */
    Map<String, String> ageMap;
    Map<String, String> eduMap;

    /**
     * Share overlay: a back press or cancel hides it, and the share button shows it.
     */
    @BindView(R2.id.share_all_layout)
    RelativeLayout mShareAllLayout;
    @BindView(R2.id.cancel)
    TextView mCancelTv;
    @BindView(R2.id.share_view)
    ShareView mShareView;

    /**
     * Content rendered into the share bitmap: tip, avatar, up to three honors, two award snapshots
     * and the app caption.
     */
    @BindView(R2.id.share_content_layout)
    RelativeLayout mShareContentLayout;
    @BindView(R2.id.share_bg_iv)
    RoundCornerImageView mShareBgIv;
    @BindView(R2.id.share_tip_tv)
    TextView mShareTipTv;
    @BindView(R2.id.share_user_iv)
    ImageView mShareUserIv;
    @BindView(R2.id.share_honer_one_iv)
    ImageView mShareHonerOneIv;
    @BindView(R2.id.share_honer_one_tv)
    TextView mShareHonerOneTv;
    @BindView(R2.id.share_honer_two_iv)
    ImageView mShareHonerTwoIv;
    @BindView(R2.id.share_honer_two_tv)
    TextView mShareHonerTwoTv;
    @BindView(R2.id.share_honer_three_iv)
    ImageView mShareHonerThreeIv;
    @BindView(R2.id.share_honer_three_tv)
    TextView mShareHonerThreeTv;
    @BindView(R2.id.share_award_one_iv)
    ImageView mShareAwardOneIv;
    @BindView(R2.id.share_award_two_iv)
    ImageView mShareAwardTwoIv;
    @BindView(R2.id.share_app_iv)
    ImageView mShareAppIv;
    @BindView(R2.id.share_app_tv)
    TextView mShareAppTv;

    /**
     * The scroll listener reads the scroll offset from this view and recolors mTitleLayout.
     */
    @BindView(R2.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R2.id.title_layout)
    RelativeLayout mTitleLayout;

    /**
     * Created in initPresenter and released in onDestroy; every load and user action goes through
     * it.
     */
    private StudentContract.Presenter mPresenter;
    /**
     * Kept so that a dialog still showing is dismissed before a new one opens.
     */
    private EditTipDialog mEditDialog;

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap, so the view must
     * already have been measured; a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException. At 4 bytes per pixel, a 1080 by 1920 view costs about 8.3 MB.
     */
    private static Bitmap drawMeasureView(View view) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:drawMeasureView");
        MonitorTime.start();
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Both flags start true, so the honor section stays hidden until either callback reports a
     * non-empty list. The honor and award callbacks may arrive in any order, and each one
     * re-checks both flags.
     */
    private boolean mIsHonerEmpty = true;
    private boolean mIsAwardEmpty = true;

    /**
     * The presenter must exist before the rest of onCreate runs, because the self/other branch and
     * visit call it straight away.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new StudentPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:initialize");
    }

    /**
     * Reloads the three sections that can change while the page is open. onResume and a successful
     * award claim both call this; the study averages and ranking strings are loaded only once, in
     * onCreate.
     */
    private void refresh() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:refresh");
        MonitorTime.start();
        mPresenter.loadStudentInfo(mIntentStudentId);
        mPresenter.loadHonerInfo(mIntentStudentId);
        mPresenter.loadAwardInfo(mIntentStudentId);
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:refresh");
    }

    /**
     * Handles two app-wide actions. The address action reads the award ids stored under the action
     * name itself and the JSON under "otherJson", then passes the success action name to
     * AppRouterService.getAward, so a successful claim comes back here and triggers refresh. Both
     * actions return null.
     */
    @CommonActions(actions = {"ACTION_STUDENT_AWARD_ADDRESS", "ACTION_STUDENT_AWARD_GETSUC"})
    public HashMap<String, Object> commonActions(String action, HashMap<String, Object> params) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:commonActions");
        MonitorTime.start();
        if ("ACTION_STUDENT_AWARD_ADDRESS".equals(action)) {
            String awardIds = (String) params.get(action);
            String json = (String) params.get("otherJson");
            AppRouterService.getAward(this, "ACTION_STUDENT_AWARD_GETSUC", json, awardIds);
        } else if ("ACTION_STUDENT_AWARD_GETSUC".equals(action)) {
            refresh();
        }
        return null;
    }

    /**
     * Skips removing the loading view once the activity is finishing.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:disCurLoading");
    }

    /**
     * The argument only fixes the generic type. The returned transformer ends the request stream
     * at the DESTROY event, so no response is delivered to this view after that point.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * True when the shown student is the logged-in user; this decides which controls onCreate
     * shows.
     */
    @Override
    public boolean isMySelf() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:isMySelf");
        MonitorTime.start();
        return UserRouterService.getUserId() == mIntentStudentId;
    }

    /**
     * The add count is not used; the cheer button just switches to its done state, which also
     * disables it.
     */
    @Override
    public void oilSuc(int add) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:oilSuc");
        MonitorTime.start();
        ToastUtils.showShort("加油成功");
        setOilDoTextState(true);
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:oilSuc");
    }

    /**
     * Acts only on RESULT_OK for request code 1036, forwarding the "address" extra as award ids to
     * AppRouterService.updateAwardAddress.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1036) {
            String awardIds = data.getStringExtra("address");
            AppRouterService.updateAwardAddress(this, null, awardIds);
        }
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:onActivityResult");
    }

    /**
     * The first back press only closes an open share overlay. INVISIBLE, unlike GONE, keeps the
     * overlay in layout, so its share content keeps a measured size for later drawMeasureView
     * calls.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:onBackPressed");
        MonitorTime.start();
        if (mShareAllLayout.getVisibility() == View.VISIBLE) {
            mShareAllLayout.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:onBackPressed");
    }

    /**
     * Views must be bound before initialize and the adapter setup, because the self/other branch
     * below touches both the views and the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_student);
        ButterKnife.bind(this);
        initialize();
        setStatusBarFullTransparent(true);

        //我的数据
        mTopAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_classroom_student_top, new ArrayList<String>(0)) {
            // Sets each row's text and hides the top divider on the first row and the bottom
            // divider on the last; with three rows, row 0 has no top line and row 2 has no bottom
            // line.
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.content_tv, s);
                int pos = getItemPosition(s);
                holder.setVisible(R.id.top_line_view, pos != 0);
                holder.setVisible(R.id.bottom_line_view, pos != getItemCount() - 1);
            }
        };
        // Vertical list for the ranking strings.
        mMyDataRecycler.setLayoutManager(new LinearLayoutManager(this));
        mMyDataRecycler.setAdapter(mTopAdapter);

        //荣耀榜单
        mHonerAdapter = new BaseQuickAdapter<HonerInfo, BaseViewHolder>(R.layout.item_classroom_student_honer, new ArrayList<HonerInfo>(0)) {
            // Each grid cell shows one honor's name and loads its image.
            @Override
            protected void convert(BaseViewHolder holder, HonerInfo s) {
                holder.setText(R.id.honer_name_tv, s.getName());
                ImageLoad.load(StudentActivity.this, s.getImg(), (ImageView) holder.getView(R.id.honer_iv));
            }
        };
        // Three columns in a vertical grid, so seven honors take three rows.
        mHonerRecycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        mHonerRecycler.setAdapter(mHonerAdapter);

        // Turns the title bar white once the content scrolls more than 40dp and transparent again
        // above that. At a density of 3 the threshold is 120 px, so scrollY 121 gives white and
        // 120 gives transparent.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > ConvertUtils.dp2px(40)) {
                    mTitleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    mTitleLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // Self mode hides the cheer, follow and PK actions and the study averages, loads the
        // ranking strings, and enables tip editing, the record links and sharing. Other mode hides
        // the ranking data and the edit buttons, loads the study averages, disables those controls
        // and strips the tip's compound drawables.
        if (isMySelf()) {
            mOtherDataLayout.setVisibility(View.GONE);
            mDoOilTv.setVisibility(View.GONE);
            mDoFollowTv.setVisibility(View.GONE);
            mDoPkTv.setVisibility(View.GONE);

            mPresenter.loadTopInfo(mIntentStudentId);

            mTipIv.setEnabled(true);
            mOilLayout.setEnabled(true);
            mVisitLayout.setEnabled(true);
            mShareTv.setVisibility(View.VISIBLE);
        } else {
            mMyDataLayout.setVisibility(View.GONE);
            mDoEditGraphicTv.setVisibility(View.GONE);
            mDoEditUserTv.setVisibility(View.GONE);

            mPresenter.loadStudyInfo(mIntentStudentId);
            mTipIv.setEnabled(false);
            mOilLayout.setEnabled(false);
            mVisitLayout.setEnabled(false);
            mShareTv.setVisibility(View.GONE);
            mTipIv.setCompoundDrawables(null,null,null,null);
        }
        // A visit is recorded only when someone else's page is opened; this is the same test
        // isMySelf uses.
        if (mIntentStudentId != UserRouterService.getUserId()) {
            mPresenter.visit(mIntentStudentId);
        }
        // The share caption depends on whether the current app type is 1; both branches use the
        // same QR image.
        if (AppRouterService.getCurAppType() == 1){
            mShareAppTv.setText("我在知远备考法考\n你也来加入吧");
            mShareAppIv.setImageResource(R.drawable.app_ercode);
        }else {
            mShareAppTv.setText("我在知远备考法硕\n你也来加入吧");
            mShareAppIv.setImageResource(R.drawable.app_ercode);
        }

        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:onCreate");
    }

    /**
     * The null check covers a create that ended before initPresenter ran.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:onDestroy");
    }

    /**
     * Refreshing here means that returning from the skin, user-info or record screens shows
     * current data.
     */
    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:onResume");
        MonitorTime.start();
        super.onResume();

        refresh();
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:onResume");
    }

    /**
     * One handler dispatches on the clicked view's id; each branch either opens a screen or
     * dialog, or hands an action to the presenter.
     */
    @OnClick({R2.id.tip_iv, R2.id.do_edit_graphic_tv, R2.id.do_edit_user_tv, R2.id.do_oil_tv, R2.id.do_follow_tv, R2.id.do_pk_tv, R2.id.back_iv, R2.id.share_tv, R2.id.oil_layout, R2.id.visit_layout, R2.id.cancel})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.tip_iv) {
            showEditTipDialog();
        } else if (id == R.id.do_edit_graphic_tv) {
            // Passes the current skin ids so the skin screen can start from them; both are 0 if
            // student info has not loaded.
            ARouter.getInstance().build("/CLASSROOM/SKIN_ACT_MAP").withInt("userId", mSkinUserId).withInt("bgId", mSkinBgId).navigation();
        } else if (id == R.id.do_edit_user_tv) {
            ARouter.getInstance().build("/USER/INFO_ACT_MAP").navigation();
        } else if (id == R.id.do_oil_tv) {
            mPresenter.oil(mIntentStudentId);
        } else if (id == R.id.do_follow_tv) {
            // The tag is the Boolean stored by setFocusDoTextState and stays null until student
            // info arrives, so a tap before that does nothing. Following already asks for
            // confirmation first; otherwise the negated false sends a follow request.
            if (mDoFollowTv.getTag() != null) {
                if ((Boolean) mDoFollowTv.getTag()) {
                    showUnFollowQuesDialog();
                } else {
                    mPresenter.focus(mIntentStudentId, !(Boolean) mDoFollowTv.getTag());
                }
            }
        } else if (id == R.id.do_pk_tv) {
            // Opens the PK dialog against the shown student.
            StartPkDialog startPkDialog = new StartPkDialog(this, mIntentStudentId);
            startPkDialog.show();
        } else if (id == R.id.cancel || id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.share_tv) {
            // Copies each visible award view into its share slot and leaves hidden slots INVISIBLE
            // so the layout keeps its spacing. The overlay is shown and the whole content layout
            // is then rendered, which is why the award bitmaps are set first: they are then part
            // of the image.
            if (mAwardOneView.getVisibility() == View.VISIBLE) {
                mShareAwardOneIv.setVisibility(View.VISIBLE);
                mShareAwardOneIv.setImageBitmap(drawMeasureView(mAwardOneView));
            } else {
                mShareAwardOneIv.setVisibility(View.INVISIBLE);
            }
            if (mAwardTwoView.getVisibility() == View.VISIBLE) {
                mShareAwardTwoIv.setVisibility(View.VISIBLE);
                mShareAwardTwoIv.setImageBitmap(drawMeasureView(mAwardTwoView));
            } else {
                mShareAwardTwoIv.setVisibility(View.INVISIBLE);
            }
            mShareAllLayout.setVisibility(View.VISIBLE);
            mShareView.init(this, drawMeasureView(mShareContentLayout), Config.getQQKey(), Config.getWxAppId());
        } else if (id == R.id.oil_layout) {
            // Both count areas open the same record screen: type 0 from the cheer count and type 1
            // from the visit count.
            ARouter.getInstance().build("/CLASSROOM/RECORD_ACT_MAP")
                    .withInt("type", 0)
                    .withInt("userId", mIntentStudentId)
                    .navigation();
        } else if (id == R.id.visit_layout) {
            ARouter.getInstance().build("/CLASSROOM/RECORD_ACT_MAP")
                    .withInt("type", 1)
                    .withInt("userId", mIntentStudentId)
                    .navigation();
        }
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:onViewClicked");
    }

    /**
     * Sets the follow button's text and colors, and stores the state in the view tag, which
     * onViewClicked reads to choose between unfollowing and following.
     */
    @Override
    public void setFocusDoTextState(boolean isFocus) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:setFocusDoTextState");
        MonitorTime.start();
        if (isFocus) {
            mDoFollowTv.setText("已关注");
            mDoFollowTv.setTextColor(getResources().getColor(R.color.theme_color));
            mDoFollowTv.setBackgroundResource(R.drawable.shape_round13_a5d5ff);
        } else {
            mDoFollowTv.setText("关注");
            mDoFollowTv.setTextColor(getResources().getColor(R.color.white));
            mDoFollowTv.setBackgroundResource(R.drawable.shape_round13_1a8ff6);
        }
        mDoFollowTv.setTag(isFocus);
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:setFocusDoTextState");
    }

    /**
     * After a cheer the button is disabled, so it cannot be tapped again until new student info
     * reports it as not cheered.
     */
    @Override
    public void setOilDoTextState(boolean isOil) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:setOilDoTextState");
        MonitorTime.start();
        if (isOil) {
            mDoOilTv.setText("已加油");
            mDoOilTv.setBackgroundResource(R.drawable.shape_round13_a5d5ff);
            mDoOilTv.setTextColor(getResources().getColor(R.color.theme_color));
            mDoOilTv.setEnabled(false);
        } else {
            mDoOilTv.setText("加油");
            mDoOilTv.setBackgroundResource(R.drawable.shape_round13_1a8ff6);
            mDoOilTv.setTextColor(getResources().getColor(R.color.white));
            mDoOilTv.setEnabled(true);
        }
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:setOilDoTextState");
    }

    /**
     * Like disCurLoading, this does nothing once the activity is finishing.
     */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:showCurLoading");
        MonitorTime.start();
        if (!this.isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:showCurLoading");
    }

    /**
     * Dismisses any dialog still open, then opens one prefilled with the current tip. The edited
     * text goes to the presenter, and the screen changes only when updateEditTip is called back.
     */
    @Override
    public void showEditTipDialog() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:showEditTipDialog");
        MonitorTime.start();
        if (mEditDialog != null && mEditDialog.isShowing()) {
            mEditDialog.dismiss();
        }
        mEditDialog = new EditTipDialog(this, mTipIv.getText().toString());
        mEditDialog.setEditCall(new EditTipDialog.EditCall() {
            @Override
            public void edit(String tip) {
                mPresenter.editTip(tip);
            }
        });
        mEditDialog.show();
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:showEditTipDialog");
    }

    /**
     * Shown only after a successful follow; the yes button closes it and opens the PK dialog for
     * the same student.
     */
    @Override
    public void showFollowDialog() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:showFollowDialog");
        MonitorTime.start();
        BaseHintDialog dialog = new BaseHintDialog(this);
        dialog.setTitle("关注成功");
        dialog.setMessage("您已成功关注该同学，你可以在学习PK中和他进行PK");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        dialog.setNoOnclickListener("关闭", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener("前往学习PK", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                StartPkDialog startPkDialog = new StartPkDialog(StudentActivity.this, mIntentStudentId);
                startPkDialog.show();
            }
        });
        dialog.show();
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:showFollowDialog");
    }

    /**
     * Only the listener passed as onNoOnclickListener sends focus with false; the other listener
     * is null, so that button only closes the dialog.
     */
    @Override
    public void showUnFollowQuesDialog() {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:showUnFollowQuesDialog");
        MonitorTime.start();
        DialogHint.showDialog(this, "", "是否取消关注", "是", "否", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mPresenter.focus(mIntentStudentId, false);
            }
        }, null);
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:showUnFollowQuesDialog");
    }

    /**
     * A null list is treated as empty. Only the first two awards are shown: with three awards both
     * views are visible and the third is not shown, and with one award the second view is GONE.
     * The boolean tells AwardView whether the viewer owns this page.
     */
    @Override
    public void updateAwardInfo(List<AwardInfo> awardList) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:updateAwardInfo");
        MonitorTime.start();
        if (awardList == null) {
            awardList = new ArrayList<>(0);
        }
        mIsAwardEmpty = awardList.isEmpty();
        if (awardList.size() >= 1) {
            mAwardOneView.setVisibility(View.VISIBLE);
            mAwardOneView.setHonorInfo(awardList.get(0), UserRouterService.getUserId() == mIntentStudentId);
        } else {
            mAwardOneView.setVisibility(View.GONE);
        }

        if (awardList.size() >= 2) {
            mAwardTwoView.setVisibility(View.VISIBLE);
            mAwardTwoView.setHonorInfo(awardList.get(1), UserRouterService.getUserId() == mIntentStudentId);
        } else {
            mAwardTwoView.setVisibility(View.GONE);
        }
        // The honor section is hidden only when both the honors and the awards are empty,
        // whichever of the two callbacks ran last.
        if (mIsHonerEmpty && mIsAwardEmpty) {
            mHonerLayout.setVisibility(View.GONE);
        } else {
            mHonerLayout.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:updateAwardInfo");
    }

    /**
     * Updates both the profile tip and the share caption so that later share images match.
     */
    @Override
    public void updateEditTip(String tip) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:updateEditTip");
        MonitorTime.start();
        mTipIv.setText(tip);
        mShareTipTv.setText(tip);
        ToastUtils.showShort("修改成功");
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:updateEditTip");
    }

    /**
     * The success dialog appears only for a new follow; the button state is updated in both cases.
     */
    @Override
    public void updateFocusSuc(boolean isFocus) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:updateFocusSuc");
        MonitorTime.start();
        if (isFocus) {
            showFollowDialog();
        }
        setFocusDoTextState(isFocus);
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:updateFocusSuc");
    }

    /**
     * A null list is treated as empty. The full list goes to the grid, and the first three honors
     * are copied into the share slots, with missing slots made INVISIBLE; with two honors, slot
     * three is hidden.
     */
    @Override
    public void updateHonerInfo(List<HonerInfo> honerList) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:updateHonerInfo");
        MonitorTime.start();
        if (honerList == null) {
            honerList = new ArrayList<>(0);
        }
        mIsHonerEmpty = honerList.isEmpty();
        mHonerAdapter.setNewData(honerList);
        if (honerList.size() >= 1) {
            mShareHonerOneTv.setText(honerList.get(0).getName());
            ImageLoad.load(this, honerList.get(0).getImg(), mShareHonerOneIv);
            mShareHonerOneTv.setVisibility(View.VISIBLE);
            mShareHonerOneIv.setVisibility(View.VISIBLE);
        } else {
            mShareHonerOneTv.setVisibility(View.INVISIBLE);
            mShareHonerOneIv.setVisibility(View.INVISIBLE);
        }

        if (honerList.size() >= 2) {
            mShareHonerTwoTv.setText(honerList.get(1).getName());
            ImageLoad.load(this, honerList.get(1).getImg(), mShareHonerTwoIv);
            mShareHonerTwoTv.setVisibility(View.VISIBLE);
            mShareHonerTwoIv.setVisibility(View.VISIBLE);
        } else {
            mShareHonerTwoTv.setVisibility(View.INVISIBLE);
            mShareHonerTwoIv.setVisibility(View.INVISIBLE);
        }
        if (honerList.size() >= 3) {
            mShareHonerThreeTv.setText(honerList.get(2).getName());
            ImageLoad.load(this, honerList.get(2).getImg(), mShareHonerThreeIv);
            mShareHonerThreeTv.setVisibility(View.VISIBLE);
            mShareHonerThreeIv.setVisibility(View.VISIBLE);
        } else {
            mShareHonerThreeTv.setVisibility(View.INVISIBLE);
            mShareHonerThreeIv.setVisibility(View.INVISIBLE);
        }
        if (mIsHonerEmpty && mIsAwardEmpty) {
            mHonerLayout.setVisibility(View.GONE);
        } else {
            mHonerLayout.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:updateHonerInfo");
    }

    /**
     * Badge rules are checked in order: types 1 and 3 together set the object icon and the subject
     * icon on the second image view; 1 alone sets the object icon; 2 chooses between the law
     * icons; 3 alone sets the subject icon. A type list of [1, 2] therefore shows the object icon.
     */
    @Override
    public void updateStudentInfo(StudentInfo studentInfo) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:updateStudentInfo");
        MonitorTime.start();
        if (studentInfo.getVipTypes().isEmpty()) {
            mVipIv.setVisibility(View.GONE);
        } else {
            mVipIv.setVisibility(View.VISIBLE);
            if (studentInfo.getVipTypes().contains(1) && studentInfo.getVipTypes().contains(3)) {
                mVipIv.setImageResource(R.mipmap.ic_classroom_student_object);
                mVip2Iv.setImageResource(R.mipmap.ic_classroom_student_subject);
            } else if (studentInfo.getVipTypes().contains(1)) {
                mVipIv.setImageResource(R.mipmap.ic_classroom_student_object);
            } else if (studentInfo.getVipTypes().contains(2)) {
                // An empty batch list, or any batch name containing "非", selects the not-law icon;
                // otherwise the law icon is used.
                boolean isNormal = false;
                if (studentInfo.getBatchName().isEmpty()) {
                    isNormal = true;
                } else {
                    for (String batch : studentInfo.getBatchName()) {
                        if (batch.contains("非")) {
                            isNormal = true;
                            break;
                        }
                    }
                }

                if (isNormal) {
                    mVipIv.setImageResource(R.mipmap.ic_fashuo_vip_not_law);
                } else {
                    mVipIv.setImageResource(R.mipmap.ic_fashuo_vip_law);
                }
            } else if (studentInfo.getVipTypes().contains(3)) {
                mVipIv.setImageResource(R.mipmap.ic_classroom_student_subject);
            }
        }

        mNameTv.setText(studentInfo.getName());
        // Skin type 1 is the avatar, also copied to the share avatar, and any other type is the
        // background. A later entry of the same kind overwrites an earlier one, including its
        // stored id.
        for (StudentInfo.Skin skin : studentInfo.getIbVos()) {
            if (skin.getIbType() == 1) {
                ImageLoad.load(this, skin.getIbUrl(), mUserIv);
                ImageLoad.load(this, skin.getIbUrl(), mShareUserIv);
                mSkinUserId = skin.getId();
            } else {
                ImageLoad.load(this, skin.getIbUrl(), mBgIv);
                mSkinBgId = skin.getId();
            }
        }
        // The default declaration is written back into studentInfo so that the share caption set
        // at the end uses the same text.
        if (TextUtils.isEmpty(studentInfo.getDeclaration())) {
            if (AppRouterService.getCurAppType() == 1){
                studentInfo.setDeclaration("今年一定要过法考");
            }else {
                studentInfo.setDeclaration("今年一定要上岸");
            }
        }
        mTipIv.setText(studentInfo.getDeclaration());
        // The raw age code is shown first and then replaced by the label whose map value equals
        // it. If no label matches, the raw code stays. The first call fetches the map
        // asynchronously and caches it.
        mAgeTv.setText(studentInfo.getInfoAge());
        if (ageMap == null) {
            UserCenterService.getListByType(StudentActivity.this, "age", resultMap -> {
                LogSaveManager.getInstance().record(4,"/StudentActivity","method:lambda$updateStudentInfo$0");
                MonitorTime.start();
                if (resultMap != null) {
                    ageMap = resultMap;

                    for (String key : ageMap.keySet()) {
                        if (ageMap.get(key).equals(studentInfo.getInfoAge())) {
                            mAgeTv.setText(key);
                        }
                    }
                }
                MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:lambda$updateStudentInfo$0");
            });
        } else {
            for (String key : ageMap.keySet()) {
                if (ageMap.get(key).equals(studentInfo.getInfoAge())) {
                    mAgeTv.setText(key);
                }
            }
        }
        mStatusTv.setText(studentInfo.getUserState());
        // An empty province leaves the location INVISIBLE so it keeps its space, while the other
        // empty labels below are GONE.
        if (TextUtils.isEmpty(studentInfo.getProvince())) {
            mLocalTv.setVisibility(View.INVISIBLE);
        } else {
            mLocalTv.setVisibility(View.VISIBLE);
        }

        mLocalTv.setText(studentInfo.getProvince());
        mWorkingTv.setVisibility(TextUtils.isEmpty(studentInfo.getLearnStatus()) ? View.GONE : View.VISIBLE);
        mWorkingTv.setText(studentInfo.getLearnStatus());
        mUndergradeTv.setVisibility(TextUtils.isEmpty(studentInfo.getEducation()) ? View.GONE : View.VISIBLE);
        mUndergradeTv.setText(studentInfo.getEducation());

        // Education uses the same label lookup and caching as age, writing the matching label into
        // mUndergradeTv.
        if (eduMap == null) {
            UserCenterService.getListByType(StudentActivity.this, "education", resultMap -> {
                LogSaveManager.getInstance().record(4,"/StudentActivity","method:lambda$updateStudentInfo$1");
                MonitorTime.start();
                if (resultMap != null) {
                    eduMap = resultMap;
                    for (String key : eduMap.keySet()) {
                        if (eduMap.get(key).equals(studentInfo.getEducation())) {
                            mUndergradeTv.setText(key);
                        }
                    }
                }
                MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:lambda$updateStudentInfo$1");
            });
        } else {
            for (String key : eduMap.keySet()) {
                if (eduMap.get(key).equals(studentInfo.getEducation())) {
                    mUndergradeTv.setText(key);
                }
            }
        }
        mLawTv.setVisibility(TextUtils.isEmpty(studentInfo.getLawStr()) ? View.GONE : View.VISIBLE);
        mLawTv.setText(studentInfo.getLawStr());

        // Totals are shown as numbers and today's gains with a leading "+", for example "+3".
        mOilNumTv.setText(studentInfo.getFightNum() + "");
        mOilAddTv.setText("+" + studentInfo.getTodayFightNum());
        mVisitNumTv.setText(studentInfo.getVisitNum() + "");
        mVisitAddTv.setText("+" + studentInfo.getTodayVisitNum());

        // Button states come from the server flags; this call also gives the follow button the tag
        // that onViewClicked needs.
        setOilDoTextState(studentInfo.getHasFight());
        setFocusDoTextState(studentInfo.getHasAttention());

        // Today's gains are visible only to the owner and only when greater than 0; otherwise
        // INVISIBLE keeps the row layout.
        mOilAddTv.setVisibility(UserRouterService.getUserId() == mIntentStudentId && studentInfo.getTodayFightNum() > 0 ? View.VISIBLE : View.INVISIBLE);
        mVisitAddTv.setVisibility(UserRouterService.getUserId() == mIntentStudentId && studentInfo.getTodayVisitNum() > 0 ? View.VISIBLE : View.INVISIBLE);
        mShareTipTv.setText(studentInfo.getDeclaration());
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:updateStudentInfo");
    }

    @Override
    public void updateStudyInfo(StudyInfo studyInfo) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:updateStudyInfo");
        MonitorTime.start();
        // The score rate is a fraction scaled to a percent and rounded: 0.756 becomes 76 on both
        // the progress bar (max 100) and the text.
        mTimeTv.setText(studyInfo.getAvgUseTime() + "");
        mTopicTv.setText(studyInfo.getAvgTopicNum() + "");
        mRateProgress.setMax(100);
        mRateProgress.setProgress(Math.round(studyInfo.getAvgScoreRate() * 100));
        mRateTv.setText(Math.round(studyInfo.getAvgScoreRate() * 100) + "");

        //      中间3个数字的图标变更
        if (studyInfo.getAvgUseTime() <= 0) {
            mTimeIv.setImageResource(R.mipmap.diary_ic_time_n);
        } else {
            mTimeIv.setImageResource(R.mipmap.ic_main_time_tip);
        }

        if (studyInfo.getAvgTopicNum() <= 0) {
            mTopicIv.setImageResource(R.mipmap.diary_ic_num_n);
        } else {
            mTopicIv.setImageResource(R.mipmap.ic_main_topic_tip);
        }

        if (studyInfo.getAvgScoreRate() * 100 <= 0) {
            mRateIv.setImageResource(R.mipmap.diary_ic_percent_n);
        } else {
            mRateIv.setImageResource(R.mipmap.ic_main_rate_tip);
        }
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:updateStudyInfo");
    }

    /**
     * An empty list hides the "my data" section; the adapter gets the list either way.
     */
    @Override
    public void updateTopInfo(List<String> topStrList) {
        LogSaveManager.getInstance().record(4,"/StudentActivity","method:updateTopInfo");
        MonitorTime.start();
        if (topStrList.isEmpty()) {
            mMyDataLayout.setVisibility(View.GONE);
        } else {
            mMyDataLayout.setVisibility(View.VISIBLE);
        }

        mTopAdapter.setNewData(topStrList);
        MonitorTime.end("com/sellatia/classroom/student/StudentActivity", "method:updateTopInfo");
    }

}
