/*
 * Shows a forum user's profile page, made of a header (avatar, name, age, label, follow counts), a
 * collapsing app bar whose title bar fades to white, and a tabbed pager of content fragments.
 * onCreate reads the intent extras through ARouter, binds the views, creates UserPresenter and
 * sets up the header for either the signed-in forum user or someone else, then asks the presenter
 * for the profile, which arrives through refreshUi. Choosing a label goes to a label activity with
 * request code 1022 and returns through chooseLabel. A local follow-status broadcast patches the
 * cached profile and redraws it. Every method logs itself to LogSaveManager and is timed with
 * MonitorTime.
 */
package com.sellatia.user.user;

import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.http.label.LabelResp;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.sellatia.usercenter.impl.UserCenterService;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

@Route(path = UserRouterMap.USER_ACT_MAP)
public class UserActivity extends BaseActivity implements UserContract.View {
    private UserContract.Presenter mPresenter;

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.name)
    TextView mNameTv;
    @BindView(R.id.age)
    TextView mAgeTv;
    @BindView(R.id.vip_iv)
    ImageView mVipIv;
    @BindView(R.id.label)
    TextView mLabelTv;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.user_logo_iv)
    ImageView mUserLogoIv;
    @BindView(R.id.ring_iv)
    ImageView mRingIv;
    @BindView(R.id.coordinator_ll)
    CoordinatorLayout mCoordinatorLl;
    @BindView(R.id.title_ll)
    LinearLayout mTitleLl;
    @BindView(R.id.name2)
    TextView mName2Tv;
    @BindView(R.id.follow2)
    TextView mFollow2Tv;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.focus)
    TextView mFocusTv;
    @BindView(R.id.fans)
    TextView mFansTv;
    @BindView(R.id.follow)
    TextView mFollowTv;
    @BindView(R.id.focus_label)
    TextView mFocusLabelTv;
    @BindView(R.id.fans_label)
    TextView mFansLabelTv;

    /**
     * 展示的用户id
     */
    int mIntentUserId;

    /**
     * Tab index to open, filled from the "defaultPosition" extra; onCreate applies it only when it
     * is above 0.
     */
    int mIntentDefaultPosition;
    /**
     * Its keys are the age texts to show and its values are compared with getInfoAge(). It stays
     * null until the first refreshUi that has an age loads it, and later calls reuse it.
     */
    Map<String, String> ageMap;
    /**
     * Created in onCreate and used by the app bar listener to blend the title bar colour.
     */
    private ArgbEvaluator mArgbEvaluator;

    /**
     * Runs from onCreate before the profile request and before any click, because both rely on
     * mPresenter being set.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new UserPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:initialize");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:disCurLoading");
        MonitorTime.start();
        // Once the activity is finishing, the loading view is left alone instead of being removed.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:disCurLoading");
    }

    @Override
    public BaseActivity getAct() {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:getAct");
        MonitorTime.start();
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T tClass) {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void jumpLabelAct(List<LabelResp> labelList, String choosedString) {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:jumpLabelAct");
        MonitorTime.start();
        // The label list travels as JSON together with the already chosen text. Request code 1022
        // is what lets onActivityResult recognise the reply.
        ARouter.getInstance()
                .build("/USER/LABEL_ACT_MAP")
                .withInt("type", AppRouterService.getPublishActivity_typeXinqing())
                .withString("data", GsonUtils.toJson(labelList))
                .withString("title", "选择身份和标签")
                .withString("choosedString", choosedString)
                .navigation(this, 1022);
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:jumpLabelAct");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results return here, so data is only read when the result is RESULT_OK.
        if (resultCode != RESULT_OK) {
            MonitorTime.end("com/sellatia/user/user/UserActivity", "method:onActivityResult");
            return;
        }
        // 1022 matches the code used in jumpLabelAct. The chosen label id comes from the "id"
        // extra and is 0 when that extra is missing.
        if (requestCode == 1022) {
            //标签变更
            int choosedLabel = data.getIntExtra("id", 0);
            mPresenter.chooseLabel(choosedLabel);
        }
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_user);
        // This must run before mIntentUserId and mIntentDefaultPosition are read below, because it
        // is what fills them from the intent extras.
        ARouter.getInstance().inject(this);
        // ButterKnife.bind also attaches the click listeners, which makes views clickable. The
        // setClickable(false) calls below must come after it, or the listeners would turn clicking
        // back on.
        ButterKnife.bind(this);
        initialize();
        mArgbEvaluator = new ArgbEvaluator();

        // The follow button starts hidden. On your own profile it becomes an "edit profile" button
        // here; for other users refreshUi shows it once the profile has loaded.
        mFollowTv.setVisibility(View.GONE);
        // When viewing someone else, the label and the follow/fan counts stop reacting to taps, so
        // only your own profile can open the label picker or the follow lists.
        if (mIntentUserId != UserRouterService.getUserInfoForumId()) {
            mLabelTv.setClickable(false);
            mFocusTv.setClickable(false);
            mFansTv.setClickable(false);
            mFocusLabelTv.setClickable(false);
            mFansLabelTv.setClickable(false);

        } else {
            mFollowTv.setVisibility(View.VISIBLE);
            mFollowTv.setText("编辑资料");
            mFollowTv.setBackgroundResource(R.drawable.shape_round14_text_blue);
        }
        // On API 23 and above the status bar turns transparent, so the title bar is padded down by
        // the status bar height. The app bar gets another 48dp on top of that so its content
        // starts below the title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            mTitleLl.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            mAppbar.setPadding(0, BarUtils.getStatusBarHeight() + ConvertUtils.dp2px(48), 0, 0);
        }
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 标题栏颜色渐变的滚动距离
                int scrollUsableHeight = ConvertUtils.dp2px(48);
                // A worked case at 3x density, where 48dp is 144px: an offset of 0 or ±1 keeps the
                // title bar transparent, -72 gives a fraction of 0.5 and so roughly half-opaque
                // white, and anything past 144 is solid white.
                if (Math.abs(verticalOffset) <= 1) {
                    mTitleLl.setBackgroundColor(Color.TRANSPARENT);
                } else if (Math.abs(verticalOffset) > 1 && Math.abs(verticalOffset) <= scrollUsableHeight) {
                    int color = (int) mArgbEvaluator.evaluate(Math.abs(verticalOffset) * 1.0f / scrollUsableHeight, Color.TRANSPARENT, 0xFFFFFFFF);
                    mTitleLl.setBackgroundColor(color);
                } else {
                    mTitleLl.setBackgroundColor(0xFFFFFFFF);
                }

                // The second threshold is half the fade distance (72px in the example above). Up
                // to it, the white back icon and the transparent status bar stay and the compact
                // name and follow button are hidden. Past it, the dark icon and the compact name
                // appear, and the compact follow button shows only for other users.
                if (Math.abs(verticalOffset) <= scrollUsableHeight / 2) {
                    mBack.setImageResource(R.mipmap.ic_back_white);
                    mName2Tv.setVisibility(View.GONE);
                    mFollow2Tv.setVisibility(View.GONE);
                    setStatusBarFullTransparent(true);
                } else {
                    mBack.setImageResource(R.drawable.ic_back_day);
                    mName2Tv.setVisibility(View.VISIBLE);
                    if (mIntentUserId != UserRouterService.getUserInfoForumId()) {
                        mFollow2Tv.setVisibility(View.VISIBLE);
                    }
                    setStatusBarFullTransparent(false);
                }
            }
        });
        // Your own profile gets five fragments (moods, articles, Q&A, comments, favourites); other
        // users get the first three. The title array must stay index-aligned with the fragment
        // list, because setViewPager pairs them by position.
        List<Fragment> mFragmentList = new ArrayList<>();
        String[] mTabs;
        if (mIntentUserId == UserRouterService.getUserInfoForumId()) {
            mFragmentList.add(AppRouterService.getMyXinqingFrag(mIntentUserId));
            mFragmentList.add(AppRouterService.getMyArticleFrag(mIntentUserId));
            mFragmentList.add(AppRouterService.getMyQuestionAndAnswerFrag(mIntentUserId));
            mFragmentList.add(AppRouterService.getMyCommentFrag(mIntentUserId));
            mFragmentList.add(AppRouterService.getForumCollectionFrag(mIntentUserId));
            mTabs = new String[5];
            mTabs[0] = "心情";
            mTabs[1] = "文章";
            mTabs[2] = "问答";
            mTabs[3] = "评论";
            mTabs[4] = "收藏";
        } else {
            mFragmentList.add(AppRouterService.getMyXinqingFrag(mIntentUserId));
            mFragmentList.add(AppRouterService.getMyArticleFrag(mIntentUserId));
            mFragmentList.add(AppRouterService.getMyQuestionAndAnswerFrag(mIntentUserId));
            mTabs = new String[3];
            mTabs[0] = "心情";
            mTabs[1] = "文章";
            mTabs[2] = "问答";
        }
        // A limit of 5 covers every page in either layout, so swiping between tabs does not
        // recreate fragments.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(new UserViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mTabLayout.setViewPager(mViewPager, mTabs);
        // Marks the first tab as selected before the user swipes.
        mTabLayout.onPageSelected(0);

        // Applied after the adapter is set, because ViewPager has no pages to move to before that.
        if (mIntentDefaultPosition > 0) {
            mViewPager.setCurrentItem(mIntentDefaultPosition);

        }

        //获取潮友详情
        mPresenter.getFormUserInfo(mIntentUserId);

        // The receiver registered here is unregistered in onDestroy, which keeps registration and
        // removal in pairs.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastConstance.ACTION_REFRESH_LIST_FOCUS);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Null-checked because destroy can only be called on a presenter that was created.
        if (null != mPresenter) {
            mPresenter.destroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:onDestroy");
    }

    @OnClick({R.id.label, R.id.focus, R.id.focus_label, R.id.fans, R.id.fans_label, R.id.back
            , R.id.follow, R.id.follow2})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.label) {
            // The label's current text is sent to the presenter as the current choice.
            mPresenter.getLabel(mLabelTv.getText().toString());
        } else if (id == R.id.focus || id == R.id.focus_label) {
            ARouter.getInstance()
                    .build("/USER/FOCUS_ACT_MAP")
                    .withInt("type", UserRouterService.getFocusTypeFocus())
                    .navigation();
        } else if (id == R.id.fans || id == R.id.fans_label) {
            ARouter.getInstance()
                    .build("/USER/FOCUS_ACT_MAP")
                    .withInt("type", UserRouterService.getFocusTypeFans())
                    .navigation();
        } else if (id == R.id.follow || id == R.id.follow2) {
            // For another user, the follow toggle gets the cached follow state and id, and nothing
            // happens if the profile has not loaded yet. On your own profile, the same buttons
            // open profile editing.
            if (mIntentUserId != UserRouterService.getUserInfoForumId()) {
                if (null != mPresenter.getFormUserInfoRespEntity()) {
                    AppRouterService.BbsTools_follow(this, ""
                            , mPresenter.getFormUserInfoRespEntity().getAlreadyFollow()
                            , mPresenter.getFormUserInfoRespEntity().getId());
                }
            } else {
                ARouter.getInstance().build("/USER/INFO_ACT_MAP").navigation();
            }
        } else if (id == R.id.back) {
            onBackPressed();
        }
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:onViewClicked");
    }

    @Override
    public void refreshUi(FormUserInfoResp formUserInfoRespEntity) {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:refreshUi");
        MonitorTime.start();
        // The VIP badge is hidden first, so redrawing a non-VIP profile (for example from the
        // broadcast) clears a badge left by an earlier call.
        mVipIv.setVisibility(View.GONE);
        if (null != formUserInfoRespEntity) {
            ImageLoad.load(this, formUserInfoRespEntity.getAvatar(), mUserLogoIv, GlideOption.getAvatarOpt());
            ImageLoad.load(this, formUserInfoRespEntity.getBadgeAvatar(), mRingIv);
            if (formUserInfoRespEntity.isVip()) {
                mVipIv.setVisibility(View.VISIBLE);
            }
            mNameTv.setText(formUserInfoRespEntity.getName());
            mName2Tv.setText(formUserInfoRespEntity.getName());
            // The following count gets a leading space and the fan count does not.
            mFocusTv.setText(String.format(" %s", formUserInfoRespEntity.getFollowCount()));
            mFansTv.setText(String.format("%s", formUserInfoRespEntity.getFollowMeCount()));
            // An empty label hides the label view for other users. On your own profile it becomes
            // a prompt to set a label, drawn in the theme colour.
            if (TextUtils.isEmpty(formUserInfoRespEntity.getLabelName())) {
                mLabelTv.setTextColor(getResources().getColor(R.color.text_dark));
                if (mIntentUserId != UserRouterService.getUserInfoForumId()) {
                    mLabelTv.setVisibility(View.GONE);
                } else {
                    mLabelTv.setText("设置身份标签");
                    mLabelTv.setTextColor(getResources().getColor(R.color.theme_color));
                }
            } else {
                mLabelTv.setTextColor(getResources().getColor(R.color.gray999999));
                mLabelTv.setText(formUserInfoRespEntity.getLabelName());
            }
            if (TextUtils.isEmpty(formUserInfoRespEntity.getInfoAge())) {
                mAgeTv.setVisibility(View.GONE);
            } else {
                mAgeTv.setVisibility(View.VISIBLE);
                // The keys are scanned for one whose value equals getInfoAge(), and that key is
                // shown; if several keys match, the last one visited wins. If the map has not been
                // loaded, the "age" list is fetched through UserCenterService and cached by the
                // callback for later calls.
                if (null != ageMap) {
                    for (String key : ageMap.keySet()) {
                        if (ageMap.get(key).equals(formUserInfoRespEntity.getInfoAge())) {
                            mAgeTv.setText(key);
                        }
                    }

                } else {
                    UserCenterService.getListByType(UserActivity.this, "age", (ageMap) -> {
                        LogSaveManager.getInstance().record(4, "/UserActivity", "method:lambda$refreshUi$0");
                        MonitorTime.start();
                        if (null != ageMap) {
                            this.ageMap = ageMap;
                            for (String key : ageMap.keySet()) {
                                if (ageMap.get(key).equals(formUserInfoRespEntity.getInfoAge())) {
                                    mAgeTv.setText(key);
                                }
                            }
                        }
                        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:lambda$refreshUi$0");
                    });

                }
            }

            // This compares the loaded profile's id, not mIntentUserId, with the signed-in forum
            // id. An alreadyFollow of 1 shows the followed style, and any other value shows the "+
            // follow" style.
            if (formUserInfoRespEntity.getId() != UserRouterService.getUserInfoForumId()) {
                mFollowTv.setVisibility(View.VISIBLE);
                mFollow2Tv.setVisibility(View.VISIBLE);
                if (formUserInfoRespEntity.getAlreadyFollow() != 1) {
                    mFollowTv.setText("+ 关注");
                    mFollowTv.setBackgroundResource(R.drawable.shape_round17_theme_color);
                    mFollow2Tv.setBackgroundResource(R.mipmap.focus_p_small);
                } else {
                    mFollowTv.setText("已关注");
                    mFollowTv.setBackgroundResource(R.drawable.shape_round17_grayddd);
                    mFollow2Tv.setBackgroundResource(R.mipmap.focus_n_small);
                }
            }
        }
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:refreshUi");
    }

    /**
     * Handles follow-status broadcasts. userId and focus are read with a default of 0, and the
     * cached profile changes only when its id matches. The entity held by the presenter is updated
     * in place and then the whole header is redrawn.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                int userId = intent.getIntExtra("userId", 0);
                int focusStatus = intent.getIntExtra("focus", 0);
                FormUserInfoResp formUserInfoRespEntity = mPresenter.getFormUserInfoRespEntity();
                if (null != formUserInfoRespEntity) {
                    if (formUserInfoRespEntity.getId() == userId) {
                        formUserInfoRespEntity.setAlreadyFollow(focusStatus);
                        refreshUi(formUserInfoRespEntity);
                    }
                }
            }
        }
    };

    @Override
    public void setUserLabel(LabelResp labelResp) {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:setUserLabel");
        MonitorTime.start();
        mLabelTv.setText(labelResp.getLabelName());
        mLabelTv.setTextColor(getResources().getColor(R.color.gray999999));
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:setUserLabel");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/UserActivity", "method:showCurLoading");
        MonitorTime.start();
        // While the activity is finishing, no loading view is added.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/user/user/UserActivity", "method:showCurLoading");
    }

}
