/*
 * Runs the app's five-tab home screen. It builds each tab's icon and label, creates tab fragments
 * on first use in a map keyed by tab position, and keeps exactly one of them visible. It also
 * starts a set of network requests whose answers open dialogs or pages or update saved settings.
 * onCreate rebuilds the cached login, wires the views, registers a local broadcast receiver and
 * reads deep-link URIs, and onResume refreshes user info and the message count each time the
 * screen comes back. Retrofit calls sit in static fields, so several requests can cancel an
 * earlier run and onDestroy can cancel many of the pending ones. Other modules reach the screen
 * through @CommonActions handlers that update the home and practice fragments.
 */
package com.sellatia.fakao.activity;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.util.SmartUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.sellatia.Constant;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.baidunetdisk.play.PlayerControlService;
import com.sellatia.base.BaseFragment;
import com.sellatia.base.CommonActions;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.MainForumFragment;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.dialog.FullWebDialog;
import com.sellatia.fakao.dialog.LetterDialog;
import com.sellatia.fakao.dialog.NewBadgeDialog;
import com.sellatia.fakao.dialog.NewHonorDialog;
import com.sellatia.fakao.dialog.OpenClassDialog;
import com.sellatia.fakao.dialog.PrayDialog;
import com.sellatia.fakao.entry.AdvertBean;
import com.sellatia.fakao.entry.ForumUser;
import com.sellatia.fakao.entry.GlobalSetting;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.OpenClassInfo;
import com.sellatia.fakao.entry.UserHonerEntity;
import com.sellatia.fakao.fragment.MyInfoFragment;
import com.sellatia.fakao.fragment.forum.ForumFragment;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.fragment.study.PracticeHomeFragment;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.AppUtil;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.SingleMediaScanner;
import com.sellatia.fakao.version.UpgradeDialog;
import com.sellatia.fakao.version.VersionEntry;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.main.FakaoMainFragment;
import com.sellatia.main.main.MainFragment;
import com.sellatia.main.sourse.SourceFragment;
import com.sellatia.main.studydata.StudyDataFragment;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.CourseRouterService;
import com.sellatia.routercore.moduleservice.MainRouterService;
import com.sellatia.routercore.moduleservice.SettingRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.util.record.time.TimeRecordManager;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.flowplay.FloatingView;
import com.taobao.sophix.SophixManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ARouter registers the screen under AppRouterMap.MAIN_ACT_MAP, so other modules open it by path.
 * It extends the shared BaseActivity, which supplies removeLoading and setStatusBarFullTransparent
 * used below.
 */
@Route(path = AppRouterMap.MAIN_ACT_MAP)
public class MainActivity extends com.sellatia.base.BaseActivity {


    public static final String TAG = "MainActivity";
    // 1 法考, 2 法硕, as Config.getCurrentAppType() answers
    public static final int typeFakao = 1;
    public static final int typeFashuo = 2;
    public static int subjectiveDay = 999;
    public static String[] base;
    /**
     * Static, so it outlives any single instance; initViews sets it back to null each time the
     * screen is created.
     */
    public static String[] time;

    /**
     * Becomes true once checkVersion finds a newer build. setUpdate writes it, and setRed mirrors
     * it in the tab red dot and in MyInfoFragment.
     */
    public boolean isUpdate = false;
    /**
     * Last unread message count from getMessageNum. It is reset to 0 when a request starts, so it
     * reads 0 until the answer arrives and stays 0 if the call fails.
     */
    public static int msgCount;
    /**
     * Both arrays hold five entries, filled in initViews in tab order: home, shop, practice, find,
     * my info. showIndex indexes them 0 to 4, so this order must match the fragment keys.
     */
    ImageView[] tabImgs;
    TextView[] labels;
    private ImageView red;
    /**
     * Maps tab position 0 to 4 to its fragment. addFragment fills only position 0, and showIndex
     * creates and adds the others on first use, so loops over values() see only the tabs opened so
     * far.
     */
    private Map<Integer, Fragment> fragmentList; // fragment list
    UpgradeDialog upgradeDialog;
    VersionEntry versionEntry;
    /**
     * The advert dialog. getAdvert starts no new request while this dialog is showing.
     */
    PrayDialog prayDialog;
    /**
     * Created in initViews and disconnected in onDestroy.
     */
    SingleMediaScanner singleMediaScanner;
    public static MainPost mainPost;
    /**
     * The calls are static, so every MainActivity instance shares them, and a later instance's
     * cancel also reaches a call that an earlier instance started.
     */
    static Call<BaseResponse> userExamAndLearn;
    static Call<BaseResponse> getOpenClass;
    static Call<BaseResponse> kefuStatusCall;
    static Call<BaseResponse> getMilestone;
    static Call<BaseResponse> getMessageCount;
    static Call<BaseResponse> getLatestVersion;
    static Call<BaseResponse> isAppraiseTeacher;
    static Call<BaseResponse> getmock;
    static Call<BaseResponse> setOpenClassRead;
    static Call<BaseResponse> globalSetting;
    static Call<BaseResponse> topic;
    static Call<BaseResponse> getUser;
    static Call<BaseResponse> getAdvert;
    static Call<BaseResponse> getUserHoner;
    FrameLayout rootContent;
    /**
     * Milestone entries from getMilestone. checkMilestoneRead walks this list and flags each entry
     * it shows through setCurrentRead, so the next pass moves on to the next entry.
     */
    List<HomeData.GameListBean> gameList;

    public static boolean showTopic;

    public static boolean showRecite;

    /**
     * -1 means no child type was chosen. initViews writes it from the deep-link "type" parameter,
     * and checkSchema writes it from secTabPosition for app type 2.
     */
    public static int childType = -1;
    /**
     * Position of the tab now shown; showIndex writes it first. getUserHoner shows badge dialogs,
     * and showGuid shows guides, only while it is 0.
     */
    int index = 0;

    public static final int guidTypeHome = 1;
    public static final int guidTypePractice = 2;
    public static final int guidTypeMyInfo = 3;
    public static final int guidTypeMyInfoScore = 4;
    public static final int guidTypeShop = 5;

    int guideType = guidTypeHome; // 默认显示主页引导
    /**
     * showGuid sets this when a guide is asked for while another tab is open. The next home-button
     * click then calls the home fragment's onResume once and clears the flag.
     */
    boolean showGuide = false;
    boolean showProfile;
    RelativeLayout guideLayout;
    /**
     * One slot shared by the launch extra in initViews, getAdvert and startJumpAction; whichever
     * writes last decides where the next jump goes.
     */
    AdvertBean advertBean;
    LinearLayout mGuidLayout;
    SmartGuide smartGuide;
    /**
     * commonGetGloble sets this on ACTION_INFO_TARGET_SCHOOL, and onActivityResult hands it to
     * MainRouterService when request 88 returns OK. It is null until then.
     */
    private BaseHintDialog mTargetSchoolDialog = null;

    /**
     * getMyInfo passes this action to getUserGloableLawType. The answer comes back through
     * commonGetGloble under the same action, which is also the key of the value in the data map.
     */
    private final String ACTION_APP_GET_GLOBAL_LAW = "ACTION_APP_GET_GLOBAL_LAW";

    /**
     * Badge and honor ids already shown by this instance, so a repeated getUserHoner answer does
     * not pop the same dialog twice. Badge ids and honor ids share one list.
     */
    List<Integer> honorShowList = new ArrayList<>();
    /**
     * getUserHoner sets these when the server's current value falls inside the game-show window:
     * mock type 1 sets the first flag, mock type 3 the second. isMockIng reads them.
     */
    boolean isMockIng1 = false;
    boolean isMockIng2 = false;
    /**
     * Limits the first-setup navigation in getMyInfo to once per instance, although getMyInfo runs
     * on every onResume.
     */
    boolean isShowReference = false;
    /**
     * Intro images for showGuid, indexed directly by the guide type passed in.
     */
    int[] guideRes = {R.drawable.ic_guide_main_plan_card_1,
            R.drawable.ic_guide_main_plan_card_2,
            R.drawable.ic_guide_main_plan_card_3,
            R.drawable.ic_guide_main_plan_card_4};

    /**
     * The order of steps matters. refreshLoginInfo runs before initViews, which reads the login
     * state and user id for its startup requests. initViews must fill labels and tabImgs before
     * updateTabbar reads them. The receiver registered here is unregistered in onDestroy.
     * checkSchema handles the launch intent's deep link; later intents arrive through onNewIntent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Most methods here open with this log record and MonitorTime.start and call
        // MonitorTime.end before each return, so one timing entry covers the whole body.
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        MyLog.d("zch", "main onCreate");
        setContentView(R.layout.activity_main);
        refreshLoginInfo();
        initViews();
        updateTabbar(labels, tabImgs, AppKv.getNormalList(), AppKv.getTouchList(), AppKv.getNameList());
        // Only these six actions reach receiver, which branches on the action string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_SELECT_REFERENCE);
        intentFilter.addAction(Constant.ACTION_LOGIN_SUCCESS);
        intentFilter.addAction("com.sellatia.login.USER_CENTER_LOGIN_SUCCESS");
        intentFilter.addAction(Constant.ACTION_REFRESH_MSG_COUNT);
        intentFilter.addAction(Constant.ACTION_REFRESH_UNREAD_COUNT);
        intentFilter.addAction(Constant.ACTION_ACTIVATION);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        // Asks SophixManager to look for and load a hot-fix patch each time this screen is
        // created.
        SophixManager.getInstance().queryAndLoadNewPatch();
        checkSchema(getIntent());
        // The permission result comes back through onRequestPermissionsResult, which is where the
        // collection SDK gets initialised.
        AppRouterService.checkLocationPermission(this);
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onCreate");
    }

    /**
     * Finds the tab views, then, only for a logged-in user, binds push, clears the temp folder and
     * starts the startup requests. After that it adds the home fragment, checks for an update,
     * applies the launch URI's type and showIndex parameters, and replays a pending advert jump.
     */
    private void initViews() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:initViews");
        MonitorTime.start();
        // Array positions must line up with the showIndex tab keys: 0 home, 1 shop, 2 practice, 3
        // find, 4 my info.
        tabImgs = new ImageView[5];
        tabImgs[0] = findViewById(R.id.home);
        tabImgs[1] = findViewById(R.id.shop);
        tabImgs[2] = findViewById(R.id.practice);
        tabImgs[3] = findViewById(R.id.find);
        tabImgs[4] = findViewById(R.id.my_info);
        // Tab 0 starts selected, matching addFragment, which shows the home fragment and colours
        // label 0.
        tabImgs[0].setSelected(true);

        labels = new TextView[5];
        labels[0] = findViewById(R.id.label1);
        labels[1] = findViewById(R.id.label2);
        labels[2] = findViewById(R.id.label3);
        labels[3] = findViewById(R.id.label4);
        labels[4] = findViewById(R.id.label5);

        red = findViewById(R.id.red_image);
        mGuidLayout = findViewById(R.id.guid_set_view);
        rootContent = findViewById(android.R.id.content);
        guideLayout = findViewById(R.id.guide_layout);
        // The top padding is the status bar height in pixels plus 70dp. For example, a 72px status
        // bar at density 3 gives 72 + 210 = 282px.
        guideLayout.setPadding(0, BarUtils.getStatusBarHeight() + ConvertUtils.dp2px(70), 0, 0);
        // 登录才注册aliyun推送
        if (MyApplication.getMyApplication().checkIsLogin()) {
            // Binds the push account to the user id as text so pushes can reach this user. Both
            // callbacks only log.
            PushServiceFactory.getCloudPushService().bindAccount(String.valueOf(UserRouterService.getUserId()), new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    MyLog.d("zch", "alipush onSuccess" + s);
                }

                @Override
                public void onFailed(String s, String s1) {
                    MyLog.d("zch", "alipush onFailed" + s + " " + s1);
                }
            });
            // 每次启动删除temp目录
            try {
                // getExternalFilesDir can return null. Any exception from it or from the delete is
                // swallowed, so a failed cleanup never stops startup.
                String path = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
                FileUtil.delete(new File(path));
            } catch (Exception e) {

            }
            // These four requests start together with no ordering between them, and each one
            // handles its own answer.
            getGlobalSetting();
            getOpenClass();
            getUser_2();
            isAppraiseTeacher(false);
            // A positive letterId extra opens the notice page for that letter; the default of 0
            // skips it.
            int letterId = getIntent().getIntExtra("letterId", 0);
            if (letterId > 0) {
                ARouter.getInstance().build("/NOTICE/NOTICE_ACT_MAP")
                        .withInt("letterId", letterId)
                        .navigation();
            }
            // Milestones are fetched only for app type 1.
            if (AppRouterService.getCurAppType() == 1) {
                getMilestone();
            }
        }
        // Clears the count badge on the launcher icon.
        ShortcutBadger.applyCount(this, 0);
        String tabAnimations[] = {"home_tab/tab_home_animate/tab_home_animate.json", "home_tab/tab_practice_animate/data.json", "home_tab/tab_shop_animate/data.json",
                "home_tab/tab_IM_animate/data.json", "home_tab/tab_myself_animate/tab_myself_animate.json"};

        // Must run after the label lookup above, because addFragment colours labels directly.
        addFragment();
        // Passing false keeps the check silent when the app is up to date; only a newer version
        // shows a dialog.
        checkVersion(false);
        singleMediaScanner = new SingleMediaScanner(this);

        if ( Build.VERSION.SDK_INT >= 23){
            setStatusBarFullTransparent(false);
        }
        // Resets the static array so a new instance does not see data left by an earlier one.
        time = null;
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // getQueryParameter returns null for a missing parameter, so trim throws and the
                // catch skips everything after it. A URI needs a "type" parameter before
                // "showIndex" is read at all.
                String type = uri.getQueryParameter("type").trim();
                if (!TextUtils.isEmpty(type)) {
                    // Integer.valueOf throws on text that is not a number; the catch below
                    // swallows it.
                    setChildType(Integer.valueOf(type));
                }
                String value = uri.getQueryParameter("showIndex").trim();
                if (!TextUtils.isEmpty(value)) {
                    int showIndex = Integer.valueOf(value);
                    // Values 0 to 4 simulate a tap on the matching tab button, so the normal
                    // onMainClick path runs, including analytics and advert requests. For example,
                    // showIndex=4 clicks my_info_btn, which shows tab 4 and requests advert type
                    // 4. Negative values match no case.
                    if (showIndex < 5) {
                        switch (showIndex) {
                            case 4:
                                findViewById(R.id.my_info_btn).callOnClick();
                                break;

                            case 3:
                                findViewById(R.id.find_btn).callOnClick();
                                break;

                            case 2:
                                findViewById(R.id.practice_btn).callOnClick();
                                break;

                            case 1:
                                findViewById(R.id.shop_btn).callOnClick();
                                break;

                            case 0:
                                findViewById(R.id.home_btn).callOnClick();
                                break;
                        }
                    }
                }

            } catch (Exception e) {

            }
        }
        // A logged-in user who arrives with an advertBean JSON extra gets that advert's jump at
        // once, just as if they had tapped it in PrayDialog.
        if(UserRouterService.isUserLogin()){
            String data = getIntent().getStringExtra("advertBean");
            if (!TextUtils.isEmpty(data)) {
                advertBean = GsonUtils.fromJson(data, AdvertBean.class);
                if (advertBean != null) {
                    startJumpAction();
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:initViews");
    }

    /**
     * Reads firstTabPosition and secTabPosition from a deep-link URI, switches to the first tab,
     * refreshes user info, and then routes the second value to that tab's fragment. Both
     * parameters must be present and numeric; otherwise the exception is swallowed before anything
     * changes. For example, ?firstTabPosition=1&secTabPosition=3 shows the resources tab and sets
     * its default goods type to 3.
     */
    private void checkSchema(Intent intent) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:checkSchema");
        MonitorTime.start();
        if (intent == null) {
            MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:checkSchema");
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                String value = uri.getQueryParameter("firstTabPosition").trim();
                int firstTabPosition = Integer.valueOf(value);
                value = uri.getQueryParameter("secTabPosition").trim();
                int secTabPosition = Integer.valueOf(value);
                // showIndex runs first so that, for tab 1, the SourceFragment already exists in
                // fragmentList when toSourceFragment looks for it.
                showIndex(firstTabPosition);
                getMyInfo();

                if (firstTabPosition == 0) {
                    toSubMainFragment(secTabPosition);
                } else if (firstTabPosition == 1) {
                    toSourceFragment(secTabPosition);
                } else if (firstTabPosition == 2) {
                    // For tab 2 only app type 2 uses the second value, storing it as childType.
                    if (AppRouterService.getCurAppType() == 2) {
                        childType = secTabPosition;
                    }
                }
            } catch (Exception ex) {

            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:checkSchema");
    }

    /**
     * Sets each tab's label and its selected and unselected icon. A server name or image URL wins
     * for its tab. A tab with an empty name falls back to the built-in label, and a tab missing
     * either URL uses both built-in drawables. Lists shorter than five are filled out with these
     * defaults.
     */
    public void updateTabbar(TextView[] labels, ImageView[] tabImgs, List<String> normalList, List<String> touchList, List<String> nameList) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:updateTabbar");
        MonitorTime.start();
        // 默认图标和tab label
        List<Integer> normalHtmlList = new ArrayList<>(0);
        List<Integer> touchHtmlList = new ArrayList<>(0);
        List<String> labelList = new ArrayList<>(0);

        // 首页默认
        normalHtmlList.add(R.mipmap.ic_main_study_normal);
        touchHtmlList.add(R.mipmap.ic_main_study_touch);
        labelList.add("学习");

        // 资源默认
        normalHtmlList.add(R.mipmap.ic_main_source_normal);
        touchHtmlList.add(R.mipmap.ic_main_sourse_touch);
        labelList.add("资源");

        // 练习默认
        if (AppRouterService.getCurAppType() == 1) {
            normalHtmlList.add(R.mipmap.ic_app_main_tag_studydata_normal);
            touchHtmlList.add(R.mipmap.ic_app_main_tag_studydata_selected);
            labelList.add("数据");
        } else {
            normalHtmlList.add(R.mipmap.ic_main_practice_normal);
            touchHtmlList.add(R.mipmap.ic_main_practice_touch);
            labelList.add("练习");
        }

        // 发现默认
        normalHtmlList.add(R.mipmap.ic_main_find_normal);
        touchHtmlList.add(R.mipmap.ic_main_find_touch);
        labelList.add("发现");

        // 我的默认
        normalHtmlList.add(R.mipmap.ic_main_my_normal);
        touchHtmlList.add(R.mipmap.ic_main_my_touch);
        labelList.add("我的");

        // tabImgs has five entries, and each default list also gets five, so get(i) stays in
        // range.
        for (int i = 0; i < tabImgs.length; i++) {
            // label
            if (nameList != null && nameList.size() > i && !TextUtils.isEmpty(nameList.get(i))) {
                labels[i].setText(nameList.get(i));
            } else {
                labels[i].setText(labelList.get(i));
            }
            // 图片
            String normal = "";
            if (normalList.size() > i) {
                normal = normalList.get(i);
            }
            String touch = "";
            if (touchList.size() > i) {
                touch = touchList.get(i);
            }
            // A StateListDrawable lets the ImageView switch icons on its own when showIndex
            // toggles setSelected.
            StateListDrawable stateListDrawable = new StateListDrawable();
            // Copies for the anonymous Glide targets, which can capture only effectively final
            // locals.
            int finalI = i;
            String finalTouch = touch;
            String finalNormal = normal;
            // If either URL is empty, both states use local resources and the icon is set at once.
            if (TextUtils.isEmpty(touch) || TextUtils.isEmpty(normal)) {
                Drawable selectedDrawable = getResources().getDrawable(touchHtmlList.get(i));
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
                //未选中状态
                Drawable normalDrawable = getResources().getDrawable(normalHtmlList.get(finalI));
                stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
                tabImgs[finalI].setImageDrawable(stateListDrawable);
            } else {
                // The selected image loads first, and only its callback loads the normal image.
                // Only the inner callback sets the drawable on the tab, so the icon changes once
                // both bitmaps are ready. Loading through the application context ties the
                // requests to the app's lifecycle rather than this activity's.
                Glide.with(getApplicationContext()).asBitmap().load(finalTouch).error(touchHtmlList.get(finalI)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //选中状态
                        Drawable selectedDrawable = new BitmapDrawable(resource);
                        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
                        //未选中状态
                        Glide.with(getApplicationContext()).asBitmap().load(finalNormal).error(normalHtmlList.get(finalI)).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                //未选中状态
                                Drawable normalDrawable = new BitmapDrawable(resource);
                                stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
                                tabImgs[finalI].setImageDrawable(stateListDrawable);
                            }
                        });
                    }
                });
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:updateTabbar");
    }

    /**
     * Rebuilds the saved UserInfoResp from the user-center cache. When the cache has an id, its
     * fields are copied onto the previously saved info (if the user is logged in and it exists) or
     * onto a new object. The login token is added when one exists, and the result is saved back as
     * JSON. With no id, nothing is written.
     */
    private void refreshLoginInfo() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:refreshLoginInfo");
        MonitorTime.start();
        BaseUserInfo baseUserInfo = UserCacheHelper.getUserInfo();
        if (baseUserInfo.hasID()) {
            UserInfoResp userInfoResp;
            if (UserRouterService.isUserLogin() && !TextUtils.isEmpty(UserRouterService.getUserInfo())) {
                // 用户中心必须有token，直接从原来的UserInfo中取
                userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
            } else {
                // 没有已保存的用户信息时新建一个
                userInfoResp = new UserInfoResp();
            }

            if (userInfoResp != null) {
                // The cached id is text, and parseInt turns a value such as "12345" into 12345.
                userInfoResp.setId(baseUserInfo.hasID() ? Integer.parseInt(baseUserInfo.id) : 0);
                userInfoResp.setName(baseUserInfo.name);
                userInfoResp.setOauthNickname(baseUserInfo.wechatName);
                userInfoResp.setPhone(baseUserInfo.phone);
                userInfoResp.setAvatar(baseUserInfo.avatar);
                userInfoResp.setUnionid(baseUserInfo.unionId);
                userInfoResp.setAge(baseUserInfo.age);
                userInfoResp.setEducation(baseUserInfo.education);
                userInfoResp.setUserStatus(baseUserInfo.userStatus);

                // Without a login token, the token already in the saved info is kept.
                if (UserCacheHelper.getLoginToken() != null) {
                    userInfoResp.setToken(UserCacheHelper.getLoginToken().access_token);
                }
            }
            UserRouterService.saveUserInfo(GsonUtils.toJson(userInfoResp));
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:refreshLoginInfo");
    }

    /**
     * Creates fragmentList holding only the home tab: MainFragment for app type 2,
     * FakaoMainFragment otherwise. It adds that fragment visible. showIndex adds the other tabs
     * later.
     */
    private void addFragment() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:addFragment");
        MonitorTime.start();
        fragmentList = new HashMap<>();
        BaseFragment mainFragment;
        if (AppRouterService.getCurAppType() == 2) {
            mainFragment = new MainFragment();
        } else {
            mainFragment = new FakaoMainFragment();
        }
        fragmentList.put(0, mainFragment);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragmentList.values()) {
            // Home fragments are added visible and anything else hidden. At this point the map
            // holds only the home fragment.
            if (f instanceof FakaoMainFragment || f instanceof MainFragment) { // 新首页
                // Every tab fragment is added with the tag "fragment1", so tabs are found through
                // fragmentList, not by tag.
                fragmentTransaction.add(R.id.container, f, "fragment1").show(f);
            } else {
                fragmentTransaction.add(R.id.container, f, "fragment1").hide(f);
            }
        }
        fragmentTransaction.commit();
        // Colours label 0 with the theme colour and the other four grey, in step with tab 0 being
        // selected.
        labels[0].setTextColor(getResources().getColor(R.color.theme_color));
        for (int j = 0; j < 5; j++) {
            if (j != 0)
                labels[j].setTextColor(getResources().getColor(R.color.gray666));
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:addFragment");
    }

    /**
     * Handles the five tab buttons. It records a click event and shows the tab. The resources and
     * my-info tabs also request their adverts, types 3 and 4.
     */
    public void onMainClick(View view) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onMainClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.home_btn:
                SellaTiaCollect.$click(this, "A");
                showIndex(0);
                // showIndex has just set index to 0, so this fires whenever showGuid postponed a
                // guide. It calls the home fragment's onResume once and then clears the flag.
                if (index == 0 && showGuide) {
                    // 显示引导
                    fragmentList.get(0).onResume();
                    showGuide = false;
                }
                break;

            case R.id.practice_btn:
                SellaTiaCollect.$click(this, "B");
                showIndex(2);
                break;

            case R.id.shop_btn:
                SellaTiaCollect.$click(this, "C");
                // Button ids and tab positions follow different orders: shop is tab 1 and practice
                // is tab 2.
                showIndex(1);
                getAdvert(3);
                break;

            case R.id.find_btn:
                SellaTiaCollect.$click(this, "D");
                showIndex(3);
                break;

            case R.id.my_info_btn:
                SellaTiaCollect.$click(this, "F");
                showIndex(4);
                getAdvert(4);
                break;

            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onMainClick");
    }

    /**
     * Makes tab i the only visible fragment in the map. The tab is created and added on first use,
     * and a tab 2 fragment that already exists is refreshed. Every other fragment in the map is
     * hidden, and then icon selection and label colours are updated. It expects values 0 to 4.
     */
    public void showIndex(int i) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:showIndex");
        MonitorTime.start();

        index = i;
        Fragment fragment = null;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Tab 3 takes MainForumFragment.getInstance(), while the other tabs construct a new
        // fragment.
        Fragment pFragment = fragmentList.get(i);
        if (null == pFragment) {
            switch (i) {
                case 3:
                    pFragment = MainForumFragment.getInstance();
                    fragmentList.put(i, pFragment);
                    break;
                case 4:
                    pFragment = new MyInfoFragment();
                    fragmentList.put(i, pFragment);
                    break;
                case 2:
                    if (AppRouterService.getCurAppType() == 1) {
                        pFragment = new StudyDataFragment();
                    } else {
                        pFragment = new PracticeHomeFragment();
                    }
                    fragmentList.put(i, pFragment);
                    break;
                case 1:
                    pFragment = new SourceFragment();
                    fragmentList.put(i, pFragment);
                    break;
            }
            fragmentTransaction.add(R.id.container, pFragment, "fragment1");
        } else {
            // An existing tab 2 fragment is refreshed on every switch to it: StudyDataFragment
            // through refresh, PracticeHomeFragment by calling onResume directly.
            if (i == 2 && pFragment instanceof StudyDataFragment) {
                ((StudyDataFragment) pFragment).refresh();
            } else if (i == 2 && pFragment instanceof PracticeHomeFragment) {
                ((PracticeHomeFragment) pFragment).onResume();
            }
        }
        // The study analytics event is sent only for tab 0 in app type 2.
        if (i == 0) {
            if (AppRouterService.getCurAppType() == 2) {
                SellaTiaCollect.study_View(this);
            }
        }
        // Goes over every fragment created so far, so after the commit exactly one fragment from
        // the map is visible. The IM fragment is not in the map and is left untouched.
        for (int key : fragmentList.keySet()) {
            fragment = fragmentList.get(key);
            if (key == i) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss does not throw when called after the state has been saved, for
        // example from the receiver or onRestoreInstanceState. The change may then be lost if the
        // state is restored later.
        fragmentTransaction.commitAllowingStateLoss();
        for (int j = 0; j < 5; j++) {
            if (j == i) {
                tabImgs[j].setSelected(true);
            } else {
                tabImgs[j].setSelected(false);
            }
        }
        for (int j = 0; j < 5; j++) {
            if (j == i) {
                labels[j].setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                labels[j].setTextColor(getResources().getColor(R.color.gray666));
            }
        }
        // 保存当前位置
        currentPosition = i;
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:showIndex");
    }

    /**
     * Fetches the mock game with the given id and opens one of three mock pages. The description
     * page opens while the show window is open and the game status is 1. The game page opens while
     * the window is open with any other status. The ranking page opens once currentTime reaches
     * showEndDay.
     */
    private void getMokao(String gameId) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:getMokao");
        MonitorTime.start();
        // Cancels a still-running earlier request so only the latest answer navigates; the
        // cancelled call's onFailure sees isCanceled and stays quiet.
        if (getmock != null) {
            getmock.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            // The user id is sent only when the user is logged in; the game id is always sent.
            jsonObject.put("ruserId", UserRouterService.getUserId());
        }
        jsonObject.put("gameId", gameId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getmock = RestClient.getGameApi().getMockGame(body);
        getmock.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MokaoBean mokaoBean = JSON.parseObject(baseResponse.getData(), MokaoBean.class);
                        if (mokaoBean != null) {
                            // For example, currentTime 100 with showEndDay 200 keeps the game
                            // open; at 200 or later the ranking page opens.
                            if (mokaoBean.getCurrentTime() < mokaoBean.getShowEndDay()) {
                                if (mokaoBean.getGameStatus() == 1) {
                                    // Marks that the description was entered from home before the
                                    // bean is serialised into the route extra.
                                    mokaoBean.setHomeEnterDesc(true);
                                    ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP")
                                            .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                            .navigation();
                                } else {
                                    ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP")
                                            .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                            .navigation();
                                }
                            } else {
                                // 显示排名
                                ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP")
                                        .withBoolean("mainEnter", false)
                                        .withBoolean("hasMockGame", false)
                                        .navigation();

                            }
                        } else {
                            MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call is expected after a newer request or onDestroy, so it returns
                // without a failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getMokao");
    }

    /**
     * Loads the user's server-side settings and copies each into local preferences. Every mode
     * field uses 0 for "not set", and a 0 leaves the local value unchanged. Most values are
     * shifted or mapped before saving.
     */
    private void getGlobalSetting() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:getGlobalSetting");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        globalSetting = RestClient.getUserApi().getGlobalSetting(body);
        globalSetting.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        GlobalSetting globalSetting = JSON.parseObject(baseResponse.getData(), GlobalSetting.class);
                        if (globalSetting != null) {
                            // 内容设置
                            if (globalSetting.getModeNight() > 0) {
                                SharedPreferencesUtil.setNightMode(MainActivity.this, globalSetting.getModeNight() == 2);
                                AppCompatDelegate.setDefaultNightMode(globalSetting.getModeNight() == 2 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                            }
                            if (globalSetting.getModeFontSize() > 0) {
                                // Server values start at 1 and stored ones start at 0: a font size
                                // of 3 is saved as 2. The download, study and other shifted modes
                                // below follow the same rule.
                                SharedPreferencesUtil.setTextSize(MainActivity.this, globalSetting.getModeFontSize() - 1);
                            }
                            // 做题设置
                            if (globalSetting.getModeDownloadTopic() > 0) {
                                SharedPreferencesUtil.saveTopicExportMode(MainActivity.this, globalSetting.getModeDownloadTopic() - 1);
                            }
                            if (globalSetting.getModeDownloadNote() > 0) {
                                SharedPreferencesUtil.saveNoteExportMode(MainActivity.this, globalSetting.getModeDownloadNote() - 1);
                            }
                            if (globalSetting.getModeSeeAnswer() > 0) {
                                // 1 saves true, and any other positive value saves false. Auto
                                // page and remove-wrong below use the same test.
                                SharedPreferencesUtil.saveAutoCheckAnswer(MainActivity.this, globalSetting.getModeSeeAnswer() == 1);
                            }
                            // Only 1 to 3 are mapped, through nums: 1 gives 10, 2 gives 20 and 3
                            // gives 40 questions. Values outside 1 to 3 leave the setting
                            // unchanged.
                            if (globalSetting.getModeDrawTopicNum() > 0 && globalSetting.getModeDrawTopicNum() < 4) {
                                int[] nums = {10, 20, 40, 5};
                                SharedPreferencesUtil.saveTopicNum(MainActivity.this, nums[globalSetting.getModeDrawTopicNum() - 1]);
                            }
                            if (globalSetting.getModeAutoPage() > 0) {
                                SharedPreferencesUtil.saveAutoPage(MainActivity.this, globalSetting.getModeAutoPage() == 1);
                            }
                            if (globalSetting.getModeRemoveWrong() > 0) {
                                SharedPreferencesUtil.saveAutoRemoveError(MainActivity.this, globalSetting.getModeRemoveWrong() == 1);
                            }
                            // 播放器相关
                            if (globalSetting.getModeStudy() > 0) {
                                SharedPreferencesUtil.saveStudyMode(MainActivity.this, globalSetting.getModeStudy() - 1);
                            }
                            if (globalSetting.getModeSpeed() > 0) {
                                // The speed is saved as received, without a shift.
                                SharedPreferencesUtil.saveSpeedMode(MainActivity.this, globalSetting.getModeSpeed());
                            }
                            // Play settings are passed on whatever their values, zeros included.
                            CourseRouterService.updatePlaySetting(globalSetting.getModePlanWay(),
                                    globalSetting.getModeAutoPlay(),
                                    globalSetting.getModeAutoPlayNext(),
                                    globalSetting.getModeCancelWithWindow());
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getGlobalSetting");
    }

    /**
     * Asks for new badge, honor and game-show data for this user and app type. New badges and
     * honors pop up only on the home tab and only once per id. The game-show window sets the two
     * mock flags, and the raw data string is saved as home data.
     */
    public void getUserHoner() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:getUserHoner");
        MonitorTime.start();
        if (getUserHoner != null) {
            getUserHoner.cancel();
        }
        // Clears the flags before the request, so isMockIng reports false until an answer arrives
        // and stays false if the call fails.
        isMockIng1 = false;
        isMockIng2 = false;
        getUserHoner = RestClient.getUserApi().getUserHoner(UserRouterService.getUserId(), AppRouterService.getCurAppType());
        getUserHoner.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        if (!TextUtils.isEmpty(baseResponse.getData())) {
                            UserHonerEntity userHoner = JSON.parseObject(baseResponse.getData(), UserHonerEntity.class);
                            if (userHoner != null) {
                                // The home-tab test uses index at the time the answer arrives, not
                                // when the request was sent.
                                if (index == 0 && userHoner != null) {
                                    if (userHoner.getBadge() != null && !honorShowList.contains(userHoner.getBadge().getId())) {
                                        // The badge dialog shows only while the activity is alive,
                                        // but its id is recorded either way, so a badge missed
                                        // during finishing is not offered again by this instance.
                                        if (!isFinishing() && !isDestroyed()) {
                                            new NewBadgeDialog(MainActivity.this, userHoner.getBadge()).show();
                                        }
                                        honorShowList.add(userHoner.getBadge().getId());
                                    }
                                    if (userHoner.getHonor() != null && !honorShowList.contains(userHoner.getHonor().getId())) {
                                        new NewHonorDialog(MainActivity.this, userHoner.getHonor()).show();
                                        honorShowList.add(userHoner.getHonor().getId());
                                    }
                                }
                                if (userHoner != null && userHoner.getGameShow() != null) {
                                    // The window includes its start and excludes its end. For
                                    // example, with begin 10 and end 20, a current value of 10
                                    // through 19 sets the flags and 20 does not.
                                    if (baseResponse.getCurrent() >= userHoner.getGameShow().getShowBeginDay() && baseResponse.getCurrent() < userHoner.getGameShow().getShowEndDay()) {
                                        isMockIng1 = userHoner.getGameShow().getMockType() == 1;
                                        isMockIng2 = userHoner.getGameShow().getMockType() == 3;
                                    }
                                }
                            }
                        }
                        // Runs whenever the code is 0, even when the data string is empty.
                        SharedPreferencesUtil.saveHomeData(MainActivity.this, baseResponse.getData());
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getUserHoner");
    }

    /**
     * Fetches the user's open-class notices and hands a non-empty list to showOpenClassDialog.
     * With that method's dismiss listener this forms a loop: each dismissal marks one notice read
     * and fetches the list again, until showOpenClassDialog finds no unread entry.
     */
    private void getOpenClass() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:getOpenClass");
        MonitorTime.start();
        getOpenClass = RestClient.getUserApi().getOpenClass(UserRouterService.getUserId());
        getOpenClass.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        List<OpenClassInfo> openClassInfoList = GsonUtils.fromJson(baseResponse.getData(), new TypeToken<List<OpenClassInfo>>() {
                        }.getType());
                        if (openClassInfoList != null && openClassInfoList.size() > 0) {
                            showOpenClassDialog(openClassInfoList);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getOpenClass", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getOpenClass");
    }

    /**
     * Fetches the forum profile for the forum user id, sent as both ruserId and userId. It stores
     * the profile's label name on the application, or an empty label when the profile or its label
     * is missing.
     */
    private void getUser_2() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:getUser");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("userId", UserRouterService.getUserInfoForumId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getUser = RestClient.getBBSApi().getUserInfo(body);
        getUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        ForumUser forumUser = JSON.parseObject(baseResponse.getData(), ForumUser.class);
                        if (forumUser != null && !TextUtils.isEmpty(forumUser.getLabelName())) {
                            MyApplication.getMyApplication().setUserLabel(forumUser.getLabelName());
                        } else {
                            MyApplication.getMyApplication().setUserLabel("");
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getUser");
    }

    /**
     * Shows a dialog for only the first unread entry that has an id, skipping null entries and
     * entries without an id. The break stops after one dialog, so notices appear one at a time.
     */
    private void showOpenClassDialog(List<OpenClassInfo> openClassInfoList) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:showOpenClassDialog");
        MonitorTime.start();
        for (OpenClassInfo openClassInfo : openClassInfoList) {
            if (openClassInfo == null || openClassInfo.getId() == null) {
                continue;
            }
            if (!openClassInfo.isHasRead()) {
                OpenClassDialog openClassDialog = new OpenClassDialog(this, openClassInfo, new OpenClassDialog.OnClickListener() {
                    @Override
                    public void onClick(int clickType) {
                        // Only clickType 1 navigates, opening the classes page scrolled to this
                        // notice's batch id.
                        if (clickType == 1) {
                            ARouter.getInstance().build("/USER/CLASSES_ACT_MAP")
                                    .withInt("showBatchId", openClassInfo.getBatchId())
                                    .navigation();
                        }
                    }
                });
                // On dismissal the notice is marked read on the server and the list is fetched
                // again to show the next unread one.
                openClassDialog.setOnDismissListener(di -> {
                    LogSaveManager.getInstance().record(4,"/MainActivity","method:lambda$showOpenClassDialog$2");
                    MonitorTime.start();
                    setOpenClassRead(openClassInfo.getId());
                    getOpenClass();
                    MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:lambda$showOpenClassDialog$2");
                });
                openClassDialog.show();
                break;
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:showOpenClassDialog");
    }

    /**
     * Logged-in users only. Fetches milestone games and, when the data is a non-empty JSON array,
     * stores it in gameList and starts checkMilestoneRead.
     */
    public void getMilestone() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:getMilestone");
        MonitorTime.start();
        if (!UserRouterService.isUserLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getMilestone");
            return;
        }
        getMilestone = RestClient.getUserApi().getMilestone(UserRouterService.getUserId());
        getMilestone.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        // The bracket check keeps an object or plain text away from Gson: data
                        // such as "{}" or "null" is skipped and gameList keeps its previous value.
                        if (!TextUtils.isEmpty(baseResponse.getData()) && baseResponse.getData().startsWith("[") && baseResponse.getData().endsWith("]")) {
                            gameList = GsonUtils.fromJson(baseResponse.getData(), new TypeToken<List<HomeData.GameListBean>>() {
                            }.getType());
                            if (gameList != null && gameList.size() > 0) {
                                checkMilestoneRead();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMilestone", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getMilestone");
    }

    /**
     * Handles one unread milestone of type 8 per call. It marks the entry read locally and on the
     * server, and if the entry has a showUrl it shows a FullWebDialog whose dismissal calls this
     * method again for the next one. An unread entry without a URL is marked read and ends the
     * chain.
     */
    private void checkMilestoneRead() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:checkMilestoneRead");
        MonitorTime.start();
        for (HomeData.GameListBean curGame : gameList) {
            if (curGame.getType() == 8 && !curGame.isCurrentRead()) {
                // Marking the entry locally before showing it lets the next call skip it instead
                // of finding the same entry again.
                curGame.setCurrentRead(true);
                setRead(curGame.getId());
                if (!TextUtils.isEmpty(curGame.getShowUrl())) {
                    fullWebDialog = new FullWebDialog(this, curGame);
                    fullWebDialog.setOnDismissListener(di -> {
                        LogSaveManager.getInstance().record(4,"/MainActivity","method:lambda$checkMilestoneRead$0");
                        MonitorTime.start();
                        checkMilestoneRead();
                        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:lambda$checkMilestoneRead$0");
                    });
                    fullWebDialog.show();
                }
                break;
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:checkMilestoneRead");
    }

    /**
     * The milestone dialog last shown; it is replaced each time checkMilestoneRead shows the next
     * one.
     */
    FullWebDialog fullWebDialog;

    /**
     * Posts a read mark for an id with the user id. Used for milestone games and, in getAdvert,
     * for advert ids. Error codes in the body go to ResponseDeal.
     */
    public void setRead(int gameId) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:setRead");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("gameId", gameId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getUserApi().setGameRead(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:setRead");
    }

    /**
     * Logged-in users only. Cancels any running count request, resets msgCount to 0, and on
     * success parses the data as an int, stores it and broadcasts ACTION_MESSAGE_NUM with it as
     * "num". It runs on every onResume and on ACTION_REFRESH_MSG_COUNT.
     */
    public void getMessageNum() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:getMessageNum");
        MonitorTime.start();
        if (!UserRouterService.isUserLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getMessageNum");
            return;
        }
        if (getMessageCount != null) {
            getMessageCount.cancel();
        }
        msgCount = 0;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getMessageCount = RestClient.getNewStudyApi().getMessageNum(body);
        getMessageCount.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        if (!TextUtils.isEmpty(baseResponse.getData())) {
                            // The data is the count as plain text; for example, "5" gives 5, which
                            // is stored and broadcast.
                            int num = Integer.parseInt(baseResponse.getData());
                            Intent intent = new Intent(Constant.ACTION_MESSAGE_NUM);
                            intent.putExtra("num", num);
                            msgCount = num;
                            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMessageNum", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getMessageNum");
    }

    /**
     * Asks whether the user has already rated their teacher. showIno decides whether error codes
     * and the server message are toasted; the startup call passes false, so it stays silent.
     */
    public void isAppraiseTeacher(boolean showIno) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:isAppraiseTeacher");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        isAppraiseTeacher = RestClient.getUserApi().isAppraiseTeacher(body);
        isAppraiseTeacher.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            if (showIno) {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                            return;
                        }
                        // Only the text "false" in any letter case counts as not rated and opens
                        // JudgeActivity; "true", null or anything else counts as rated. For
                        // example, "FALSE" opens the judge page.
                        boolean isAppraise = baseResponse.getData() == null || !baseResponse.getData().equalsIgnoreCase("false");
                        if (isAppraise) {
                            if (showIno) {
                                MyApplication.getMyApplication().toast(baseResponse.getMsg(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            if (!isFinishing() && !isDestroyed()) {
                                JudgeActivity.startInstanceActivity(MainActivity.this);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("isAppraiseTeacher", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:isAppraiseTeacher");
    }

    /**
     * Marks one open-class notice read by its id, sent as a string. Error codes in the body go to
     * ResponseDeal.
     */
    private void setOpenClassRead(long openClassId) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:setOpenClassRead");
        MonitorTime.start();
        setOpenClassRead = RestClient.getUserApi().setOpenClassRead(String.valueOf(openClassId));
        setOpenClassRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getOpenClass", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:setOpenClassRead");
    }

    /**
     * Fetches the latest release of type 2 and compares its version code with the installed one. A
     * higher server code replaces any showing upgrade dialog with a new one and sets the update
     * flag. Otherwise showInfo true clears the flag and tells the user the app is current, while
     * showInfo false does nothing.
     */
    public void checkVersion(boolean showInfo) {
        LogSaveManager.getInstance().record(4, "/MainActivity", "method:checkVersion");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getLatestVersion = RestClient.getUserApi().getLatestVersion(body);
        getLatestVersion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // Parsed before the lifecycle check, so versionEntry holds the latest
                        // answer even when the screen is finishing; after that check no UI is
                        // touched.
                        versionEntry = JSON.toJavaObject(JSON.parseObject(baseResponse.getData()), VersionEntry.class);
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        if (versionEntry != null) {
                            // For example, server code 120 against an installed 118 shows the
                            // dialog, while equal codes do not.
                            if (versionEntry.getVersionCode() > APKVersionCodeUtils.getVersionCode(MainActivity.this)) {
                                // Dismissing and dropping an earlier dialog first keeps at most
                                // one upgrade dialog on screen if checkVersion runs twice.
                                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                                    upgradeDialog.dismiss();
                                    upgradeDialog = null;
                                }
                                upgradeDialog = new UpgradeDialog(MainActivity.this, versionEntry, versionEntry.getIsForce(), new UpgradeDialog.OnClickListener() {
                                    @Override
                                    public boolean onClick(int which, boolean mustUpgrade) {
                                        // Returns true only when which is 0 and the upgrade is not
                                        // forced; a forced upgrade always gets false.
                                        if (which == 0 && !mustUpgrade) {
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                });
                                upgradeDialog.show();
                                setUpdate(true);
                            } else {
                                if (showInfo) {
                                    setUpdate(false);
                                    MyApplication.getMyApplication().toast("当前已是最新版本", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity", "method:checkVersion");
    }

    /**
     * Loads adverts of the given type (3 from the resources tab, 4 from the my-info tab) and shows
     * the first one with an image in a PrayDialog. Tapping the image runs startJumpAction, and
     * dismissing the dialog posts a read mark for the advert id.
     */
    public void getAdvert(int advertType) {
        LogSaveManager.getInstance().record(4, "/MainActivity", "method:getAdvert");
        MonitorTime.start();
        // The earlier call is cancelled before the login and dialog checks, so even a call that
        // returns early here stops a pending request.
        if (getAdvert != null) {
            getAdvert.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/MainActivity", "method:getAdvert");
            return;
        }
        // No new request is made while an advert dialog is up, so repeated tab taps do not stack
        // dialogs.
        if (prayDialog != null && prayDialog.isShowing()) {
            MonitorTime.end("com/sellatia/fakao/activity/MainActivity", "method:getAdvert");
            return;
        }
        getAdvert = RestClient.getUserApi().advert(UserRouterService.getUserId(), advertType);
        getAdvert.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        List<AdvertBean> advertBeanList = JSON.parseArray(baseResponse.getData(), AdvertBean.class);
                        if (advertBeanList != null && advertBeanList.size() > 0) {
                            // Only the first advert is used, and it replaces the field advertBean.
                            // The tap and dismiss listeners read the field when they fire, not the
                            // value it had when the dialog was shown.
                            advertBean = advertBeanList.get(0);
                            if (advertBean != null && !TextUtils.isEmpty(advertBean.getImageUrl())) {
                                if (!isFinishing() && !isDestroyed()) {
                                    prayDialog = new PrayDialog(MainActivity.this, true, advertBean.getImageUrl());
                                    prayDialog.show();
                                    prayDialog.setOnClickImgListener(new PrayDialog.OnClickImgListener() {
                                        @Override
                                        public void onClick() {
                                            startJumpAction();
                                        }
                                    });
                                    prayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Sent through setRead, the same call used for
                                            // milestone games.
                                            setRead(advertBean.getId());
                                        }
                                    });
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity", "method:getAdvert");
    }

    /**
     * Routes advertBean's forward type to a destination, turning the type into a string for the
     * switch. Several branches act only for app type 2, and those that can throw swallow the
     * exception. Types 0 and 3, and any unknown type, do nothing.
     */
    public void startJumpAction() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:startJumpAction");
        MonitorTime.start();
        if (advertBean == null) {
            MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:startJumpAction");
            return;
        }
        switch (advertBean.getForwardType() + "") {
            // 话题
            case "2":
                // Forward code "200" opens the publish screen in mode 2; any other code, null
                // included, opens it in mode 1.
                PublishActivity.startInstanceActivity(MainActivity.this,"200".equals(advertBean.getForwardCode()) ? 2 : 1);
                break;

            case "7":
                if (AppRouterService.getCurAppType() == 2) {
                    try {
                        // 闪刷
                        int type = UserRouterService.getModeIsLaw();
                        // A mode of 0 is treated as 2 before use, here and in type 10.
                        type = type == 0 ? 2 : type;
                        MainRouterService.checkReciteAndGoto(this,"",type);
                    } catch (Exception ex) {

                    }
                }
                break;

            case "8":
                if (AppRouterService.getCurAppType() == 2) {
                    try {
                        // 换考点
                        UserRouterService.openChooseSchool(this);
                    } catch (Exception ex) {

                    }
                }
                break;
            case "9":
                // 打开学习专区
                if (AppRouterService.getCurAppType() == 2) {
                    try {
                        // An empty code or an unmatched code opens main module 2 on its default
                        // view; "9001" opens sub-position 0 and "9002" sub-position 1.
                        if (TextUtils.isEmpty(advertBean.getForwardCode())) {
                            AppRouterService.openMain(MainActivity.this, 2);
                        } else if (advertBean.getForwardCode().equals("9001")) {
                            AppRouterService.openMain(MainActivity.this, 2, 0);
                        } else if (advertBean.getForwardCode().equals("9002")) {
                            AppRouterService.openMain(MainActivity.this, 2, 1);
                        } else {
                            AppRouterService.openMain(MainActivity.this, 2);
                        }
                    } catch (Exception ex) {

                    }
                }
                break;
            case "10":
                if (AppRouterService.getCurAppType() == 2) {
                    int modeIsLaw = UserRouterService.getModeIsLaw();
                    modeIsLaw = modeIsLaw == 0 ? 2 : modeIsLaw;
                    // Codes "10001", "10002" and "10003" select tab positions 0, 1 and 2; a
                    // missing or unknown code keeps position 0.
                    int position = 0;
                    if (advertBean.getForwardCode() != null) {
                        switch (advertBean.getForwardCode()) {
                            case "10002":
                                position = 1;
                                break;

                            case "10003":
                                position = 2;
                                break;

                            case "10001":
                                position = 0;
                                break;

                            default:
                                break;
                        }
                    }
                    ARouter.getInstance().build("/REPORT/FASHUO_STUDY_DATA_ACT_MAP")
                            .withInt("lawType", modeIsLaw)
                            .withInt("tabPosition", position)
                            .navigation();
                }
                break;
            case "4":
                if (advertBean.getForwardCode() != null) {
                    // Only a positive numeric id opens the goods detail page.
                    int id = Integer.parseInt(advertBean.getForwardCode());
                    if (id > 0) {
                        AppRouterService.goodsGetItemDetail(this, "", id, null, null);
                    }
                }
                break;

            case "5":
                // The forward code is used as the mock game id.
                getMokao(advertBean.getForwardCode());
                break;

            case "1":
                // Opens the advert URL in the web page only when the URL is non-empty.
                if (!TextUtils.isEmpty(advertBean.getUrl())) {
                    MessageWebActivity.startWebActivity(MainActivity.this, advertBean.getUrl(), null);
                }
                break;

            case "6":
                MemoryMainActivity.startInstanceActivity(MainActivity.this);
                break;
            case "3":
            case "0":
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:startJumpAction");
    }

    /**
     * Off the home tab, the request is only remembered in guideType and showGuide for the next
     * home tap. On the home tab, each guide type shows once: the AppKv flag is cleared, and the
     * overlay is built 500 ms later on a Handler of the calling thread.
     */
    public void showGuid(int type) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:showGuid");
        MonitorTime.start();
        if (index != 0) {
            guideType = type;
            showGuide = true;
        } else {
            // 显示引导
                if (!AppKv.getIsFirst("guide_main_plan_card_" + type)) {
                    MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:showGuid");
                    return;
                }
                // The flag is saved before the guide appears, so a guide that never shows, for
                // example because the activity closes within the delay, is still not offered
                // again.
                AppKv.saveIsFirst("guide_main_plan_card_" + type, false);
                smartGuide = null;
                smartGuide = SmartGuide
                        .newGuide(this)
                        .initBaseColor(0xBB000000);// 遮罩颜色
            new Handler().postDelayed(() -> {
                LogSaveManager.getInstance().record(4,"/MainActivity","method:lambda$showGuid$5");
                MonitorTime.start();
                // The layer key is built the same way as the AppKv key, "guide_main_plan_card_"
                // followed by the type.
                smartGuide.newLayer(String.format("guide_main_plan_card_%s", type))
                        .buildViewRectClip(() -> {
                            LogSaveManager.getInstance().record(4,"/MainActivity","method:lambda$null$3");
                            MonitorTime.start();
                            // Cuts out the view with id plan_layout, with no padding and 8dp
                            // rounded corners.
                            return ViewRectClip.newClipPos()
                                    .setDstView(R.id.plan_layout)
                                    .setPadding(0)
                                    .clipRadius(SmartUtils.dip2px(this, 8));
                        })
                        .buildIntroPanel(() -> {
                            LogSaveManager.getInstance().record(4,"/MainActivity","method:lambda$null$4");
                            MonitorTime.start();
                            return IntroPanel.newIntroPanel(this)
                                    .setIntroBmp(guideRes[type])
                                    .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                                    .setSize(SmartUtils.dip2px(this, 247), SmartUtils.dip2px(this, 64))
                                    .setOffset(SmartUtils.dip2px(this, -247), SmartUtils.dip2px(this, 6));
                        })
                        .setOnGuidClickListener(new PlanCardGuideClickListener(this))
                        .show();
                MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:lambda$showGuid$5");
                }, 500);
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:showGuid");
    }

    /**
     * Moves the guide overlay views for guide types 1 to 4 to the reported screen location, 10dp
     * above its y. Type 2 also centres its view horizontally on the target. Views that are null
     * are skipped.
     */
    public void onGuidViewPositionChange(int type, int[] location, int width) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onGuidViewPositionChange");
        MonitorTime.start();
        if (type == 1) {
            if (itemHomeForumGuid != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemHomeForumGuid.getLayoutParams();
                // For example, a location y of 500px at density 3 gives a top margin of 500 − 30 =
                // 470px.
                lp.topMargin = location[1] - DeviceUtil.dp2px(this, 10);
                itemHomeForumGuid.setLayoutParams(lp);
            }
            if (itemRecite != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemRecite.getLayoutParams();
                lp.topMargin = location[1] - DeviceUtil.dp2px(this, 10);
                itemRecite.setLayoutParams(lp);
            }
        } else if (type == 2) {
            if (itemPracticeError != null) {
                // Posted so getWidth reads the view after layout. For example, target x 100, width
                // 200 and an 80px view give a left margin of 100 + 100 − 40 = 160.
                itemPracticeError.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemPracticeError.getLayoutParams();
                        lp.topMargin = location[1] - DeviceUtil.dp2px(MainActivity.this, 10);
                        lp.leftMargin = location[0] + width / 2 - itemPracticeError.getWidth() / 2;
                        itemPracticeError.setLayoutParams(lp);
                    }
                });
            }
        } else if (type == 3) {
            if (itemMyDetail != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemMyDetail.getLayoutParams();
                lp.topMargin = location[1] - DeviceUtil.dp2px(this, 10);
                itemMyDetail.setLayoutParams(lp);
            }
        } else if (type == 4) {
            if (itemMyScore != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemMyScore.getLayoutParams();
                lp.topMargin = location[1] - DeviceUtil.dp2px(this, 10);
                itemMyScore.setLayoutParams(lp);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onGuidViewPositionChange");
    }

    /**
     * Overlay views positioned by onGuidViewPositionChange; each one is checked for null before
     * use.
     */
    View itemHomeForumGuid, itemRecite, itemMyDetail, itemPracticeError, itemMyScore;

    /**
     * Handles two module actions and always returns null. ACTION_INFO_TARGET_SCHOOL passes a
     * school name to the home fragment and keeps the dialog for request 88 in onActivityResult.
     * ACTION_APP_GET_GLOBAL_LAW receives the user's law mode, resolves an unset mode, saves it and
     * pushes it to the practice and home fragments.
     */
    @CommonActions(actions = {"ACTION_APP_GET_GLOBAL_LAW","ACTION_INFO_TARGET_SCHOOL"})
    public HashMap<String, Object> commonGetGloble(String action, HashMap<String, Object> data) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:commonGetGloble");
        MonitorTime.start();
        if ("ACTION_INFO_TARGET_SCHOOL".equals(action)) {
            String schoolName = "";
            if (data.containsKey("schoolName")) {
                schoolName = (String) data.get("schoolName");
            }
            if (data.containsKey("schoolDialog")) {
                // Kept so onActivityResult can update this dialog when request 88 returns OK.
                mTargetSchoolDialog = (BaseHintDialog) data.get("schoolDialog");
            }
            if (fragmentList.get(0) != null) {
                ((MainFragment)fragmentList.get(0)).updateTargetSchool(0, schoolName);
            }

        }
        if ("ACTION_APP_GET_GLOBAL_LAW".equals(action) && data != null) {
            // The mode is stored in data under the action name itself.
            int modeIsLaw = (Integer) data.get(action);
            // 0 is treated as 3. Mode 3 is then resolved from the user's mock class title: a title
            // containing "非法学" gives 2, any other non-empty title gives 1, and an empty title
            // gives 2. Only this resolved case is posted back through setGlobal. For example, 0
            // with a title containing that text becomes 2, saved locally and remotely.
            modeIsLaw = modeIsLaw == 0 ? 3 : modeIsLaw;
            if (modeIsLaw == 3) {
                // 根据班型判断是否非法学
                String title = UserRouterService.getMockInfoInfoIsLaw();
                if (!TextUtils.isEmpty(title)) {
                    if (title.contains("非法学")) {
                        modeIsLaw = 2;
                    } else {
                        modeIsLaw = 1;
                    }
                } else {
                    modeIsLaw = 2;
                }

                // 同步用户参数
                HashMap<String, Object> params = new HashMap<>(1);
                params.put("modeIsLaw", modeIsLaw);
                SettingRouterService.setGlobal(this, "ACTION_SETTING_POST_GLOBAL_SET", UserRouterService.getUserId(), params);
            }
            // Saved locally for every mode, resolved or not.
            UserRouterService.updateModdeIsLaw(modeIsLaw);
            // 更新首页分科
            Iterator iterator = fragmentList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Fragment> entry = (Map.Entry) iterator.next();
                Fragment fragment = entry.getValue();
                if (fragment != null && fragment instanceof PracticeHomeFragment) {
                    ((PracticeHomeFragment) fragment).refreshListView(modeIsLaw);
                } else if (fragment != null && fragment instanceof MainFragment) {
                    // 首页更新
                    ((MainFragment) fragment).updateLawMode(UserRouterService.getModeIsLaw());
                }
            }
        }
        return null;
    }

    /**
     * When the practice module reports a law-mode change, refreshes any PracticeHomeFragment with
     * -1. data must be non-null but is not read. Returns null.
     */
    @CommonActions(actions = {"ACTION_APP_PRACTICE_POST_GLOBAL_LAW"})
    public HashMap<String, Object> commonSetGloble(String action, HashMap<String, Object> data) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:commonSetGloble");
        MonitorTime.start();
        if ("ACTION_APP_PRACTICE_POST_GLOBAL_LAW".equals(action) && data != null) {
            // 更新首页分科
            Iterator iterator = fragmentList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Fragment> entry = (Map.Entry) iterator.next();
                Fragment fragment = entry.getValue();
                if (fragment != null && fragment instanceof PracticeHomeFragment) {
                    ((PracticeHomeFragment) fragment).refreshListView(-1);
                }
            }
        }
        return null;
    }

    /**
     * The progress action forwards lawType and the description stored under the action name to
     * every MainFragment. The major action opens the recite data page for lawType. Returns null.
     */
    @CommonActions(actions = {"ACTION_MAIN_LAWMAIN_RECITE_PROGRESS","ACTION_MAIN_LAWMAIN_RECITE_MAJOR"})
    public HashMap<String, Object> commonGetReciteProgress(String action, HashMap<String, Object> data) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:commonGetReciteProgress");
        MonitorTime.start();
        if ("ACTION_MAIN_LAWMAIN_RECITE_PROGRESS".equals(action) && data != null) {
            int lawType = (int)data.get("lawType");
            String describe = (String)data.get(action);
            Iterator iterator = fragmentList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Fragment> entry = (Map.Entry) iterator.next();
                Fragment fragment = entry.getValue();
                if (fragment != null && fragment instanceof MainFragment) {
                    // 首页更新进度信息
                    ((MainFragment) fragment).updateReciteProgress(lawType, describe);
                }
            }
        }
        if ("ACTION_MAIN_LAWMAIN_RECITE_MAJOR".equals(action)) {
            int lawType = (int)data.get("lawType");
            ARouter.getInstance().build("/RECITE/DATA_ACT_MAP")
                    .withInt("lawType", lawType)
                    .navigation();
        }
        return null;
    }

    /**
     * Adds a guide bitmap as an ImageView at index 0 of mGuidLayout, sized and placed from the
     * given width, height and margins, and shows the layout. A tap on the layout hides it. Views
     * from earlier calls stay in the layout.
     */
    @CommonActions(actions = "Main_Act_show_guid")
    public HashMap<String, Object> commonAct(String action, HashMap<String, Object> data) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:commonAct");
        MonitorTime.start();
        if (action.equals("Main_Act_show_guid")) {
            Bitmap bitmap = (Bitmap) data.get("bitmap");
            int width = (int) data.get("width");
            int height = (int) data.get("height");
            int leftMargin = (int) data.get("leftMargin");
            int topMargin = (int) data.get("topMargin");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            ImageView view = new ImageView(this);
            view.setLayoutParams(lp);
            view.setImageBitmap(bitmap);
            mGuidLayout.addView(view, 0);
            mGuidLayout.setVisibility(View.VISIBLE);
            mGuidLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuidLayout.setVisibility(View.GONE);
                }
            });
        }
        return null;
    }


    /**
     * 本地广播接收
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        // Branches on the action. Reference selection returns to tab 0, user-center login success
        // rebuilds the cached login info, a refresh request re-fetches the message count, and
        // activation re-runs getMyInfo.
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (Constant.ACTION_SELECT_REFERENCE.equals(intent.getAction())) {
                runOnUiThread(() -> {
                    showIndex(0);
                });
            } else if (Constant.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
            } else if ("com.sellatia.login.USER_CENTER_LOGIN_SUCCESS".equals(intent.getAction())) {
                refreshLoginInfo();
            } else if (Constant.ACTION_REFRESH_MSG_COUNT.equals(intent.getAction())) {
                getMessageNum();
            } else if (Constant.ACTION_REFRESH_UNREAD_COUNT.equals(intent.getAction())) {
            } else if (Constant.ACTION_ACTIVATION.equals(intent.getAction())) {
                getMyInfo();
            }

        }
    };

    /**
     * Logged-in users only. Shows the first-login letter once and refreshes user-center info. It
     * fetches exam and learning info to save and push into MyInfoFragment, and opens first setup
     * when the user has no reference. For app type 2 it also asks for the global law mode, which
     * comes back through commonGetGloble. onResume, activation broadcasts and checkSchema all call
     * it, so it runs often.
     */
    public void getMyInfo() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:getMyInfo");
        MonitorTime.start();
        if (!UserRouterService.isUserLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getMyInfo");
            return;
        }
        if (AppKv.getIsFirst("FIRST_LOGIN_LETTER")) {
            LetterDialog letterDialog = new LetterDialog(MainActivity.this);
            letterDialog.show();
            // The AppKv flag is cleared after the letter is shown, so later calls skip it.
            AppKv.saveIsFirst("FIRST_LOGIN_LETTER", false);
        }
        UserCenterService.refreshUserInfo(this, info -> {
            LogSaveManager.getInstance().record(4,"/MainActivity","method:lambda$getMyInfo$1");
            MonitorTime.start();
            MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:lambda$getMyInfo$1");
        });
        userExamAndLearn = RestClient.getUserApi().userExamAndLearn();
        userExamAndLearn.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        UserInfoResp userInfoResp = GsonUtils.fromJson(baseResponse.getData(), UserInfoResp.class);
                        if (userInfoResp != null) {
                            // token 需要和用户中心的同步
                            userInfoResp.setToken(UserCenterService.getToken());
                            // Saved with updateUserInfoExceptToken. Only MyInfoFragment instances
                            // already added are refreshed.
                            UserRouterService.updateUserInfoExceptToken(GsonUtils.toJson(userInfoResp));
                            for (Fragment f : fragmentList.values()) {
                                if (f instanceof MyInfoFragment && f.isAdded()) {
                                    ((MyInfoFragment) f).refreshData();
                                }
                            }
                            // The flag is set before the check, so the reference test runs once
                            // per instance even for a user who has a reference. The first-setup
                            // route depends on the app type.
                            if (!isShowReference) {
                                isShowReference = true;
                                if (userInfoResp != null) {
                                    if (!userInfoResp.isHasReference()) {
                                        if (AppRouterService.getCurAppType() == 1) {
                                            ARouter.getInstance().build("/MAIN/FIRST_ACT_MAP").navigation();
                                        } else {
                                            ARouter.getInstance().build("/MAIN/FIRST_KAOYAN_ACT_MAP")
                                                    .navigation();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        if (AppRouterService.getCurAppType() == 2) {
            UserRouterService.getUserGloableLawType(this, ACTION_APP_GET_GLOBAL_LAW, UserRouterService.getUserId());
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:getMyInfo");
    }

    /**
     * Stores the flag and shows it at once through setRed.
     */
    public void setUpdate(boolean update) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:setUpdate");
        MonitorTime.start();
        isUpdate = update;
        setRed();
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:setUpdate");
    }

    /**
     * Leaving takes two presses within 2000 ms. The first only shows a hint and stamps times. On
     * the second, a ForumFragment in the map may consume the press; otherwise the app close is
     * recorded, offline time is saved, any playing course is stopped along with its service and
     * floating window, and the default back runs. For example, presses at 10000 and 11500 ms exit,
     * while 10000 and 12500 only re-arm.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onBackPressed");
        MonitorTime.start();
        long pressTime = System.currentTimeMillis();
        if (pressTime - times > 2000) {
            ToastUtils.showShort("再按一次退出程序");
            times = pressTime;
        } else {
            boolean canBack = false;
            if (fragmentList != null) {
                // If the map held several ForumFragments, only the last one checked would decide
                // canBack.
                for (Fragment fragment : fragmentList.values()) {
                    if (fragment instanceof ForumFragment && fragment.isAdded()) {
                        canBack = ((ForumFragment) fragment).onBackClick();
                    }
                }
            }
            if (!canBack) {
                SellaTiaCollect.$closeApp(this);
                TimeRecordManager.getInstance().justUpdateOffline();
                if (AppRouterService.getRouterApplication().getPlaying()) {
                    // Pauses, stops and resets in that order, then clears the playing flag so the
                    // app no longer reports playback.
                    CoursePlayManager.getInstance().getVideoManager().pause();
                    CoursePlayManager.getInstance().getVideoManager().stop();
                    CoursePlayManager.getInstance().getVideoManager().reset();

                    AppRouterService.getRouterApplication().setPlaying(false);
                    Intent playerControlService = new Intent(AppRouterService.getRouterApplication(), PlayerControlService.class);
                    AppRouterService.getRouterApplication().stopService(playerControlService);
                    FloatingView.get().remove();

                }
                super.onBackPressed();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onBackPressed");

    }

    /**
     * Starts at 0, so the first press is always more than 2000 ms after it and only shows the
     * hint.
     */
    long times = 0;

    /**
     * Only FakaoMainFragment reacts, so this does nothing when the home tab is MainFragment (app
     * type 2).
     */
    public void toSubMainFragment(int position) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:toSubMainFragment");
        MonitorTime.start();
        for (Fragment f : fragmentList.values()) {
            if (f != null && f instanceof FakaoMainFragment) {
                ((FakaoMainFragment) f).scrollSubFragment(position);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:toSubMainFragment");
    }

    /**
     * Does nothing unless the resources tab already exists in fragmentList; checkSchema calls
     * showIndex(1) first, which creates it.
     */
    public void toSourceFragment(int defaultGoodsType) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:toSourceFragment");
        MonitorTime.start();
        for (Fragment f : fragmentList.values()) {
            if (f != null && f instanceof SourceFragment) {
                ((SourceFragment) f).setDefaultGoodsType(defaultGoodsType);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:toSourceFragment");
    }

    @Override
    protected void onStart() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onStart");
        MonitorTime.start();
        MyLog.d("zch", "main onStart");
        super.onStart();
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onStart");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onPause");
        MonitorTime.start();
        MyLog.d("zch", "main onPause");
        super.onPause();
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onPause");
    }

    /**
     * Unregisters the receiver and cancels calls that may still be running; their onFailure
     * handlers see isCanceled and return without a toast. The media scanner is disconnected before
     * super runs.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onDestroy");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getMessageCount != null) {
            getMessageCount.cancel();
        }
        if (userExamAndLearn != null) {
            userExamAndLearn.cancel();
        }
        if (getMilestone != null) {
            getMilestone.cancel();
        }
        if (getOpenClass != null) {
            getOpenClass.cancel();
        }
        if (getUserHoner != null) {
            getUserHoner.cancel();
        }
        if (kefuStatusCall != null) {
            kefuStatusCall.cancel();
        }
        if (getLatestVersion != null) {
            getLatestVersion.cancel();
        }
        if (globalSetting != null) {
            globalSetting.cancel();
        }
        if (isAppraiseTeacher != null) {
            isAppraiseTeacher.cancel();
        }
        if (getUser != null) {
            getUser.cancel();
        }
        if (singleMediaScanner != null) {
            singleMediaScanner.disConnect();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onDestroy");
    }


    /**
     * Refreshes the small player window if a course is playing, re-fetches user info and the
     * message count on every return, and re-applies the saved night mode, which getGlobalSetting
     * may have changed.
     */
    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onResume");
        MonitorTime.start();
        super.onResume();
        if (AppRouterService.getRouterApplication().getPlaying() == true) {
            CoursePlayManager.getInstance().refreshSmallPlayWindow();
        }
        getMyInfo();
        getMessageNum();
        MyLog.d("zch", "main onResume");
        AppCompatDelegate.setDefaultNightMode(SharedPreferencesUtil.isNightMode(this) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onResume");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onConfigurationChanged");
        MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onLowMemory");
        MonitorTime.start();
        MyLog.d("zch", "main onLowMemory");
        super.onLowMemory();
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onLowMemory");
    }

    /**
     * Initialises the collection SDK after any permission result, whatever the request code or
     * outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onRequestPermissionsResult");
        MonitorTime.start();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SellaTiaCollect.init(MyApplication.getMyApplication(), Config.getCollectProjectId(), AppUtil.getChannel(this));
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onRequestPermissionsResult");
    }

    @Override
    protected void onRestart() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onRestart");
        MonitorTime.start();
        MyLog.d("zch", "main onRestart");
        super.onRestart();
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onRestart");
    }

    @Override
    protected void onStop() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onStop");
        MonitorTime.start();
        MyLog.d("zch", "main onStop");
        super.onStop();
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onStop");
    }

    /**
     * Handles deep links that arrive while this activity is already running; the base activity's
     * removeLoading runs first.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onNewIntent");
        MonitorTime.start();
        super.onNewIntent(intent);
        removeLoading();
        checkSchema(intent);
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onNewIntent");
    }

    /**
     * After a state restore, the visible tab is reset to home through showIndex(0).
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onRestoreInstanceState");
        MonitorTime.start();
        super.onRestoreInstanceState(savedInstanceState);
        showIndex(0);
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onRestoreInstanceState");
    }

    /**
     * Only RESULT_OK continues. Request 1044 sets the static showRecite flag and switches to tab
     * 1. Request 88 passes the kept target-school dialog to MainRouterService for an update.
     * Request 1012 and all others do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onActivityResult");
            return;
        }
        switch (requestCode) {
            case 1012:
                break;
            case 1044:
                if (resultCode == RESULT_OK) {
                    setShowRecite(true);
                    showIndex(1);
                }
                break;
            case 88:
                if (mTargetSchoolDialog != null) {
                    MainRouterService.updateTargetSchoolDialog(mTargetSchoolDialog);
                }
                break;
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:onActivityResult");
    }

    int currentPosition; // 记录当前tab position

    /**
     * Static, so it works without an instance; initViews uses it for the deep-link type.
     */
    public static void setChildType(int childType) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:setChildType");
        MonitorTime.start();
        MainActivity.childType = childType;
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:setChildType");
    }

    public boolean isShowTopic() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:isShowTopic");
        MonitorTime.start();
        return showTopic;
    }

    public void setShowTopic(boolean showTopic) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:setShowTopic");
        MonitorTime.start();
        this.showTopic = showTopic;
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:setShowTopic");
    }

    public static int getCurrentAppType() {
        return Config.getCurrentAppType();
    }

    /**
     * Adds the IM conversation list hidden, once, so its message listener runs behind the tabs.
     */
    public void addImFragment() {
        // Looks for the tag "im", unlike tab fragments, which all share "fragment1", so a second
        // call finds the fragment and adds nothing. The fragment is not in fragmentList, so
        // showIndex never shows or hides it.
        if (getSupportFragmentManager().findFragmentByTag("im") == null) {
            IMFragment imFragment = new IMFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, imFragment, "im").hide(imFragment).commitAllowingStateLoss();
        }
    }

    public static boolean isShowRecite() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:isShowRecite");
        MonitorTime.start();
        return showRecite;
    }

    public static void setShowRecite(boolean showRecite) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:setShowRecite");
        MonitorTime.start();
        // Static flag that onActivityResult sets when request 1044 returns OK.
        MainActivity.showRecite = showRecite;
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:setShowRecite");
    }

    /**
     * @param isMockIng 为1时返回isMockIng1，否则返回isMockIng2
     */
    public boolean isMockIng(int isMockIng) {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:isMockIng");
        MonitorTime.start();
        // Both values come from getUserHoner and are false until its answer arrives.
        if(isMockIng == 1){
            return isMockIng1;
        } else {
            return isMockIng2;
        }
    }

    /**
     * Shows or hides the tab red dot from isUpdate and passes the same flag to MyInfoFragment if
     * it exists. The dot is checked for null before use.
     */
    public void setRed() {
        LogSaveManager.getInstance().record(4,"/MainActivity","method:setRed");
        MonitorTime.start();
        if (red != null) {
            if (isUpdate) {
                red.setVisibility(View.VISIBLE);
            } else {
                red.setVisibility(View.GONE);
            }
        }
        if (fragmentList != null) {
            for (Fragment f : fragmentList.values()) {
                if (f instanceof MyInfoFragment) {
                    ((MyInfoFragment) f).setRed(isUpdate);
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/MainActivity","method:setRed");
    }
}
