/*
 * Shows a forum user's profile page, in owner mode when userId equals the signed-in user's forum
 * id and in visitor mode otherwise. onCreate binds the views, sets up a title bar that fades in as
 * the app bar collapses, and builds the tabs: five fragments for the owner, three for visitors. It
 * then calls requestUserInfo, whose result fills forumUser and is drawn by refreshUi. For the
 * owner, getLabel loads labelBeanList, the label tap opens ChooseCategoryActivity, and
 * onActivityResult passes the chosen label to setUserLabel. A local broadcast receiver keeps the
 * follow buttons in step with follow changes made elsewhere.
 */
package com.sellatia.fakao.activity.forum;

import com.sellatia.routercore.routermap.UserRouterMap;
import com.alibaba.android.arouter.launcher.ARouter;
import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.entry.ForumUser;
import com.sellatia.fakao.entry.LabelBean;
import com.sellatia.fakao.fragment.forum.ForumCollectionFragment;
import com.sellatia.fakao.fragment.forum.MyArticleFragment;
import com.sellatia.fakao.fragment.forum.MyCommentFragment;
import com.sellatia.fakao.fragment.forum.MyQuestionAndAnswerFragment;
import com.sellatia.fakao.fragment.forum.MyXinqingFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on BaseActivity for remindDialog and setStatusBarFullTransparent, which every request
 * method and the offset listener use.
 */
public class UserInfoActivity extends BaseActivity {

    LinearLayout titleView;
    ImageView userLogo, vip;
    TextView name, name2, label, focus, fans, follow, follow2, age;
    ImageView back, ring;
    ViewPager pager;
    SlidingTabLayout tabLayout;
    View focusLabel, fansLabel;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;

    /**
     * Null until requestUserInfo succeeds. refreshUi, the follow click and the broadcast receiver
     * each check for null before reading it.
     */
    ForumUser forumUser;

    /**
     * Id of the profile being shown, 0 when the extra is missing. It is compared with the
     * signed-in user's forum id in several places to pick owner or visitor behaviour.
     */
    int userId;

    /**
     * Handles to in-flight requests. onDestroy cancels getUser, and its onFailure then skips the
     * UI work because call.isCanceled() is true.
     */
    Call<BaseResponse> getUser;
    Call<BaseResponse> getLabel;
    Call<BaseResponse> setUserLabel;
    /**
     * Null until getLabel succeeds with a non-empty list. The label tap fetches it again while it
     * is null or empty.
     */
    List<LabelBean> labelBeanList;
    ViewPagerAdapter adapter;

    BbsTools bbsTools;

    /**
     * One evaluator reused on every offset change instead of allocating a new one per scroll
     * event.
     */
    ArgbEvaluator argbEvaluator;

    public static void startInstantActivity(Context context, int userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * defaultPosition is a tab index: visitors have tabs 0 to 2 and the owner has 0 to 4.
     */
    public static void startInstantActivity(Context context, int userId, int defaultPosition) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("defaultPosition", defaultPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_user_info);
        userId = getIntent().getIntExtra("userId", 0);
        // 0 means stay on the first tab, so onCreate only moves the pager when the value is
        // greater than 0.
        int defaultPosition = getIntent().getIntExtra("defaultPosition", 0);
        titleView = findViewById(R.id.title_view);
        userLogo = findViewById(R.id.user_logo);
        name = findViewById(R.id.name);
        name2 = findViewById(R.id.name2);
        label = findViewById(R.id.label);
        focus = findViewById(R.id.focus);
        fans = findViewById(R.id.fans);
        follow = findViewById(R.id.follow);
        follow2 = findViewById(R.id.follow2);
        vip = findViewById(R.id.vip);
        back = findViewById(R.id.back);
        pager = findViewById(R.id.pager);
        fansLabel = findViewById(R.id.fans_label);
        focusLabel = findViewById(R.id.focus_label);
        coordinatorLayout = findViewById(R.id.coordinator);
        appBarLayout = findViewById(R.id.appbar);
        age = findViewById(R.id.age);
        tabLayout = findViewById(R.id.tab_layout);
        ring = findViewById(R.id.ring);
        argbEvaluator = new ArgbEvaluator();


        bbsTools = new BbsTools(this);

        // Hidden by default. The owner branch below turns it into an edit-profile button, and for
        // visitors refreshUi shows it once the profile has loaded.
        follow.setVisibility(View.GONE);
        if (userId != MyApplication.getMyApplication().getUserInfo().getForumId()) {
            // In visitor mode the label and follower counters are made non-clickable after
            // inflation, so taps on them never reach onUserInfoClick and the owner-only lists and
            // chooser cannot be opened.
            label.setClickable(false);
            focus.setClickable(false);
            fans.setClickable(false);
            focusLabel.setClickable(false);
            fansLabel.setClickable(false);
        } else {
            // The owner prefetches labels silently (jumpToList false), so the first label tap can
            // open the chooser without waiting for the request.
            getLabel(false);
            follow.setVisibility(View.VISIBLE);
            follow.setText("编辑资料");
            follow.setBackgroundResource(R.drawable.shape_round14_text_blue);
        }

        // From API 23 the layout draws under a transparent status bar. The title bar is pushed
        // down by the status bar height, and the app bar by that height plus 48dp, so the header
        // starts below the title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            appBarLayout.setPadding(0, DeviceUtil.getStatusHeight(this) + DeviceUtil.dp2px(this, 48), 0, 0);
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The fade distance in pixels, 48dp, which matches the extra app bar padding set
                // above.
                int duration = DeviceUtil.dp2px(UserInfoActivity.this, 48);

                // fade the title bar from transparent to white while collapsing
                if (Math.abs(verticalOffset) <= 1) {
                    titleView.setBackgroundColor(0);
                } else if (Math.abs(verticalOffset) > 1 && Math.abs(verticalOffset) <= duration) {

                    // The fraction is the collapse distance over 48dp. For example, at 3x density
                    // duration is 144px, and an offset of -72 gives 0.5, a halfway blend between
                    // transparent 0 and white.
                    int color = (int) argbEvaluator.evaluate((float) Math.abs(verticalOffset) / duration, 0, Color.WHITE);
                    titleView.setBackgroundColor(color);
                } else {
                    titleView.setBackgroundColor(Color.WHITE);
                }


                // Past half the fade distance (72px in the example) the screen switches to the
                // dark back icon, the compact name, the visitor's small follow button and an
                // opaque status bar. Scrolling back restores the light state.
                if (Math.abs(verticalOffset) <= duration / 2) {
                    back.setImageResource(R.drawable.ic_back_white);
                    name2.setVisibility(View.GONE);
                    follow2.setVisibility(View.GONE);
                    setStatusBarFullTransparent(true);
                } else {
                    back.setImageResource(R.drawable.ic_back_day);
                    name2.setVisibility(View.VISIBLE);
                    // The owner never gets follow2, because that button is only for following
                    // other users.
                    if (userId != MyApplication.getMyApplication().getUserInfo().getForumId()) {
                        follow2.setVisibility(View.VISIBLE);

                    }
                    setStatusBarFullTransparent(false);
                }
            }
        });

        List<Fragment> fragmentList = new ArrayList<>();
        String[] titles;
        // The owner's list adds the comment and collection tabs. titles must stay the same length
        // and order as fragmentList, because the tab layout labels pages by index.
        if (userId == MyApplication.getMyApplication().getUserInfo().getForumId()) {
            fragmentList.add(MyXinqingFragment.getInstance(userId));
            fragmentList.add(MyArticleFragment.getInstance(userId));
            fragmentList.add(MyQuestionAndAnswerFragment.getInstance(userId));
            fragmentList.add(MyCommentFragment.getInstance());
            fragmentList.add(ForumCollectionFragment.getInstance(userId));
            titles = new String[]{"心情", "文章", "问答", "评论", "收藏"};
        } else {
            fragmentList.add(MyXinqingFragment.getInstance(userId));
            fragmentList.add(MyArticleFragment.getInstance(userId));
            fragmentList.add(MyQuestionAndAnswerFragment.getInstance(userId));
            titles = new String[]{"心情", "文章", "问答"};
        }


        // A limit of 5 keeps every page alive in both modes, so switching tabs does not recreate
        // fragments.
        pager.setOffscreenPageLimit(5);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager, titles);
        // Highlights the first tab explicitly before any jump to defaultPosition.
        tabLayout.onPageSelected(0);
        if (defaultPosition > 0) {
            pager.setCurrentItem(defaultPosition);
        }
        // Called only after the views are bound, because refreshUi writes into them when the
        // response arrives.
        requestUserInfo();

        // Listens for follow-state changes. The receiver is unregistered in onDestroy to match
        // this registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_REFRESH_LIST_FOCUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (getUser != null)
            getUser.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1022, the returned "id" extra is matched against labelBeanList and the first
        // matching label is sent through setUserLabel. An id with no match sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1022:
                    int id = data.getIntExtra("id", 0);
                    for (LabelBean labelBean : labelBeanList) {
                        if (labelBean.getId() == id) {
                            setUserLabel(labelBean);
                            break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Hides vip first, so a later refresh for a non-VIP user clears an earlier badge. The method
     * does nothing more while forumUser is null.
     */
    private void refreshUi() {
        vip.setVisibility(View.GONE);

        if (forumUser != null) {
            Glide.with(this).load(forumUser.getAvatar()).apply(GlideOption.getAvatarOpt()).into(userLogo);
            Glide.with(this).load(forumUser.getBadgeAvatar()).into(ring);
            if (forumUser.isVip()) {
                vip.setVisibility(View.VISIBLE);
            }
            name.setText(forumUser.getName());
            name2.setText(forumUser.getName());
            focus.setText(String.format(" %s", forumUser.getFollowCount()));
            fans.setText(String.format("%s", forumUser.getFollowMeCount()));
            // With no label, visitors see the label view hidden, while the owner sees a blue
            // prompt that the label tap turns into the chooser.
            if (TextUtils.isEmpty(forumUser.getLabelName())) {
                label.setTextColor(getResources().getColor(R.color.text_dark));
                if (userId != MyApplication.getMyApplication().getUserInfo().getForumId()) {
                    label.setVisibility(View.GONE);
                } else {
                    label.setText("设置身份标签");
                    label.setTextColor(getResources().getColor(R.color.text_blue));
                }
            } else {
                label.setTextColor(getResources().getColor(R.color.gray999999));
                label.setText(forumUser.getLabelName());
            }

            if (TextUtils.isEmpty(forumUser.getInfoAge())) {

                age.setVisibility(View.GONE);
            } else {
                age.setVisibility(View.VISIBLE);
                age.setText(forumUser.getInfoAge());
            }
            // Compares forumUser.getId() rather than userId. alreadyFollow == 1 selects the
            // focus_n drawables, and any other value selects focus_p.
            if (forumUser.getId() != MyApplication.getMyApplication().getUserInfo().getForumId()) {
                follow.setVisibility(View.VISIBLE);
                follow2.setVisibility(View.VISIBLE);
                if (forumUser.getAlreadyFollow() == 1) {
                    follow.setBackgroundResource(R.drawable.focus_n);
                    follow2.setBackgroundResource(R.drawable.focus_n_small);
                } else {
                    follow.setBackgroundResource(R.drawable.focus_p);
                    follow2.setBackgroundResource(R.drawable.focus_p_small);
                }
            }
        }
    }

    /**
     * Sends the profile's id as ruserId and the viewer's forum id as userId, then parses data into
     * forumUser and redraws. A non-zero code is handed to ResponseDeal, and an HTTP error to
     * dealHttpResponse.
     */
    private void requestUserInfo() {
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", userId);
        jsonObject.put("userId", MyApplication.getMyApplication().getUserInfo().getForumId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getUser = RestClient.getBBSApi().getUserInfo(body);
        getUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed before any checks, so every response path closes the one
                // shown at the start.
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            forumUser = JSON.parseObject(result.getData(), ForumUser.class);
                            refreshUi();

                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Skips the dialog and toast when the failure comes from the cancel in onDestroy.
                if (!call.isCanceled()) {
                    if (remindDialog != null) {
                        remindDialog.dismiss();
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * jumpToList decides two things: whether a progress dialog is shown, and whether the chooser
     * opens after a successful load. A silent prefetch still toasts on an empty list or a network
     * failure.
     */
    private void getLabel(boolean jumpToList) {
        if (jumpToList) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isDelete", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getLabel = RestClient.getBBSApi().getUserLabel(body);
        getLabel.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (jumpToList) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            labelBeanList = JSON.parseArray(result.getData(), LabelBean.class);
                            if (labelBeanList != null && labelBeanList.size() > 0) {
                                if (jumpToList) {
                                    // Passes the label list as JSON together with the label view's
                                    // current text, which may be the owner prompt when no label is
                                    // set.
                                    ChooseCategoryActivity.startInstanceActivity(UserInfoActivity.this, 2, JSON.toJSONString(labelBeanList), "选择身份和标签", label.getText().toString());
                                }
                            } else {
                                MyApplication.getMyApplication().toast("获取标签异常", 0);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    if (jumpToList) {
                        remindDialog.dismiss();
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Posts the signed-in user's forum id with the chosen label's id. On success it updates the
     * label view and stores the label name through MyApplication.setUserLabel, leaving forumUser
     * unchanged.
     */
    private void setUserLabel(LabelBean labelBean) {
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", MyApplication.getMyApplication().getUserInfo().getForumId());
        jsonObject.put("identity", labelBean.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        setUserLabel = RestClient.getBBSApi().setUserLabel(body);
        setUserLabel.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // Uses the same gray as refreshUi uses for an existing label, so the
                            // view no longer looks like the blue prompt.
                            label.setText(labelBean.getLabelName());
                            label.setTextColor(getResources().getColor(R.color.gray999999));

                            MyApplication.getMyApplication().setUserLabel(labelBean.getLabelName());

                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Dispatches header taps by view id. The follower list is opened with type 2 and the following
     * list with type 1, through the same route.
     */
    public void onUserInfoClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.fans:
            case R.id.fans_label:
                ARouter.getInstance().build(UserRouterMap.FOCUS_ACT_MAP).withInt("type", 2).navigation(this);
                break;
            case R.id.focus:
            case R.id.focus_label:
                ARouter.getInstance().build(UserRouterMap.FOCUS_ACT_MAP).withInt("type", 1).navigation(this);
                break;
            case R.id.follow:
            case R.id.follow2:
                // On another user's profile this toggles follow using the current flag. A tap
                // before forumUser has loaded is ignored.
                if (userId != MyApplication.getMyApplication().getUserInfo().getForumId()) {
                    if (forumUser != null) {
                        bbsTools.follow(forumUser.getAlreadyFollow(), forumUser.getId());
                    }
                } else {
                    // On the owner's profile this button opens the profile editing screen instead
                    // of following.
                    ARouter.getInstance().build(UserRouterMap.INFO_ACT_MAP).navigation(this);
                }
                break;
            case R.id.label:
                // Fetches labels with the dialog and then opens the chooser when none are cached;
                // otherwise it opens the chooser straight from the cached list.
                if (labelBeanList == null || labelBeanList.size() == 0) {
                    getLabel(true);
                } else {
                    ChooseCategoryActivity.startInstanceActivity(this, 2, JSON.toJSONString(labelBeanList), "选择身份和标签", label.getText().toString());
                }
                break;
        }
    }

    /**
     * Applies a follow-state change only when the broadcast's userId matches the loaded profile.
     * Other ids, or a profile that has not loaded yet, are ignored. For example, focus 1 for this
     * user sets alreadyFollow to 1, and refreshUi then shows the focus_n drawables.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_REFRESH_LIST_FOCUS".equals(intent.getAction())) {
                // This local userId shadows the field: it is the user whose follow state changed,
                // not necessarily the one on screen.
                int userId = intent.getIntExtra("userId", 0);
                int focus = intent.getIntExtra("focus", 0);
                if (forumUser != null) {
                    if (forumUser.getId() == userId) {
                        forumUser.setAlreadyFollow(focus);
                        refreshUi();
                    }
                }
            }
        }
    };
}
