/*
 * Builds and keeps current the "my info" tab: avatar, display name, VIP badges, percentile
 * statistics with progress bars, a forecast score, a certificate row, and shortcuts to courses,
 * notes, orders, help and settings. onCreateView binds every view, wires click listeners, fades
 * the title bar on scroll and registers a local broadcast receiver for the unread-message count.
 * onResume and onHiddenChanged trigger refreshes: refreshData reads the user's state from
 * UserRouterService into the views, then calls refreshProgress and getCertifi. Each network
 * request lives in a Call field, so starting a request cancels the earlier one in the same field,
 * and onDestroy cancels all of them.
 */
package com.sellatia.fakao.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.address.addresslist.AddressListActivity;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CollectionActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.RankActivity;
import com.sellatia.fakao.activity.handout.PublishedHandoutQuestionActivity;
import com.sellatia.fakao.activity.shop.LogisticsListActivity;
import com.sellatia.fakao.activity.shop.MyOrderActivity;
import com.sellatia.fakao.activity.shop.ShopListActivity;
import com.sellatia.fakao.activity.study.PracticeHistoryActivity;
import com.sellatia.fakao.activity.study.QuestionListActivity;
import com.sellatia.fakao.activity.study.StudyRecordActivity;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.usercenter.loginmain.LoginMainActivity;
import com.sellatia.widget.SingleChooseDialog;
import com.tencent.mmkv.MMKV;

import java.text.NumberFormat;
import java.util.ArrayList;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的信息Fragment类
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag passed to MyLog in this fragment's network callbacks and in setRed.
     */
    private final static String TAG = "MyInfoFragment";
    TitleView titleView;
    HoveringScrollview scrollView;
    ZzHorizontalProgressBar progress1;
    ZzHorizontalProgressBar progress2;
    ZzHorizontalProgressBar progress3;

    View levelLayout;
    private ImageView ring;
    View versionLayout;
    private ImageView avatar;
    TextView nick;
    TextView phone;
    TextView studyProgress;
    TextView errorRate;
    TextView rankInClass;
    TextView forecastTitle;
    TextView forecastScore;
    TextView forecastUnit;
    TextView forecastString;
    private ImageView forecastIc;
    TextView myCourse;

    TextView collectionBook;
    TextView errorBook;
    TextView noteBook;
    View clearErrorBoot;

    TextView history;

    TextView topicPkg;

    TextView version;

    TextView judge;
    TextView handoutQuestion;

    TextView usualQuestion;
    View vipIntroduce;

    private ImageView vipKe;
    private ImageView vipZhu;
    private ImageView vipShuo;

    TextView rank;
    View bindWxSpot;
    View newAnswerIc;
    TextView cacheManager;
    View nameLayout;
    View myOrder;                     //我的订单
    View address;
    View logistics;
    View record;
    View rankLayout;
    private ImageView red;
    View newHandout;
    SingleChooseDialog time;
    View practiceSecondLayout;



    /**
     * The Call fields hold the latest request for their slot so it can be cancelled when replaced
     * or when the fragment is destroyed.
     */
    private Call<BaseResponse> getUser;
    /**
     * Shared by getLogistics, getHelpCenter, getQuestion and getRank, so starting any one of them
     * cancels whichever of the others is still in flight.
     */
    private Call<BaseResponse> normalCall;
    /**
     * Shared by setNewAnswerNull and getCheckNewAnswer; the newest of the two cancels the other,
     * so a check started by onHiddenChanged can cancel a pending clear and the reverse.
     */
    private Call<BaseResponse> newAnswer;
    private Call<BaseResponse> report;
    /**
     * Holds the certificate-batch request from getCertifi; each getCertifi call cancels the
     * previous one before enqueueing a new one.
     */
    private Call<BaseResponse> certifiCall;

    View scoreLayout;
    View reportArrow;

    private LinearLayout avatarLayout;

    /**
     * Certificate row; updateCertifi shows it only for a VIP user with at least one batch, and a
     * tap routes to the classes screen.
     */
    LinearLayout mCertifiLayout;

    /**
     * Mirrors unread-message counts pushed through LocalBroadcastManager into the title bar badge;
     * registered in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored; a missing "num" extra is read as 0 and passed to
            // setMsgCount as 0.
            if(Constant.ACTION_MESSAGE_NUM.equals(intent.getAction())){
                int count = intent.getIntExtra("num", 0);
                titleView.setMsgCount(count);
            }
        }
    };

    /**
     * Only results from activities started by this fragment arrive here; the address list is
     * launched through getActivity(), so its request code 1036 goes to the activity instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
// Every method here opens with a LogSaveManager record plus MonitorTime.start and closes with
// MonitorTime.end under the same method tag; early returns call end before returning so the pair
// stays balanced.
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:onActivityResult");
MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed VIP activation changes nothing; only RESULT_OK with the activation
        // request code makes MainActivity reload the user info.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == UserRouterService.getINFO_VIP_ACTIVATION()) {
                if(getActivity() != null){
                    ((MainActivity)getActivity()).getMyInfo();
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:onActivityResult");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:onCreateView");
MonitorTime.start();

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_my_info_layout_v4, container,false);

        avatarLayout = rootView.findViewById(R.id.avatar_layout);
        titleView = rootView.findViewById(R.id.title_view);
        scrollView = rootView.findViewById(R.id.scroll_view);
        progress1 = rootView.findViewById(R.id.progress1);
        progress2 = rootView.findViewById(R.id.progress2);
        progress3 = rootView.findViewById(R.id.progress3);

        versionLayout = rootView.findViewById(R.id.version_layout);

        avatar = rootView.findViewById(R.id.avatar);
        nick = rootView.findViewById(R.id.nick);
        studyProgress = rootView.findViewById(R.id.study_progress);
        errorRate = rootView.findViewById(R.id.error_rate);
        rankInClass = rootView.findViewById(R.id.rank_in_class);

        myCourse = rootView.findViewById(R.id.my_course);

        cacheManager = rootView.findViewById(R.id.cache_manager);
        collectionBook = rootView.findViewById(R.id.collection_book);
        noteBook = rootView.findViewById(R.id.note_book);
        clearErrorBoot = rootView.findViewById(R.id.clear_error_boot);

        history = rootView.findViewById(R.id.history);

        topicPkg = rootView.findViewById(R.id.topic_pkg);

        version = rootView.findViewById(R.id.version);

        judge = rootView.findViewById(R.id.judge);
        handoutQuestion = rootView.findViewById(R.id.handout_question);

        vipKe = rootView.findViewById(R.id.vip_ke);
        vipZhu = rootView.findViewById(R.id.vip_zhu);
        vipShuo = rootView.findViewById(R.id.vip_shuo);

        phone = rootView.findViewById(R.id.phone);
        levelLayout = rootView.findViewById(R.id.level_layout);
        forecastTitle = rootView.findViewById(R.id.forecast_title);
        forecastScore = rootView.findViewById(R.id.forecast_score);
        forecastUnit = rootView.findViewById(R.id.forecast_score_unit);
        forecastString = rootView.findViewById(R.id.forecast_string);
        forecastIc = rootView.findViewById(R.id.forecast_ic);
        rank = rootView.findViewById(R.id.rank);
        bindWxSpot = rootView.findViewById(R.id.bind_wx_spot);
        newAnswerIc = rootView.findViewById(R.id.new_answer);

        usualQuestion = rootView.findViewById(R.id.usual_question);
        vipIntroduce = rootView.findViewById(R.id.vip_activation);

        nameLayout = rootView.findViewById(R.id.name_layout);
        myOrder = rootView.findViewById(R.id.my_order);

        newHandout = rootView.findViewById(R.id.new_handout);

        rankLayout = rootView.findViewById(R.id.rank_layout);

        practiceSecondLayout = rootView.findViewById(R.id.practice_second_layout);
        // When the current app type is 2 the second practice row is removed from layout entirely
        // (GONE, not INVISIBLE).
        if(AppRouterService.getCurAppType() == 2){
            practiceSecondLayout.setVisibility(View.GONE);
        }

        mCertifiLayout = rootView.findViewById(R.id.certifity_layout);
        address = rootView.findViewById(R.id.address);
        logistics = rootView.findViewById(R.id.logistics);
        record = rootView.findViewById(R.id.record);
        ring = rootView.findViewById(R.id.ring);

        scoreLayout = rootView.findViewById(R.id.score_layout);
        reportArrow = rootView.findViewById(R.id.data_report_arrow);

        // The fragment itself handles these clicks in onClick, which first checks login; the three
        // section labels use the separate sequence listener below instead.
        avatarLayout.setOnClickListener(this);
        myCourse.setOnClickListener(this);
        cacheManager.setOnClickListener(this);
        collectionBook.setOnClickListener(this);

        mCertifiLayout.setOnClickListener(this);
        noteBook.setOnClickListener(this);
        clearErrorBoot.setOnClickListener(this);
        history.setOnClickListener(this);
        topicPkg.setOnClickListener(this);
        judge.setOnClickListener(this);
        handoutQuestion.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        rank.setOnClickListener(this);
        usualQuestion.setOnClickListener(this);
        vipIntroduce.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        address.setOnClickListener(this);
        logistics.setOnClickListener(this);
        record.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);

        // Version label comes from the installed package's version name via APKVersionCodeUtils.
        version.setText(String.format("当前版本：%s", APKVersionCodeUtils.getVerName(getContext())));
        red = rootView.findViewById(R.id.red_image);


        // From API 23 the title bar is padded down by the status bar height so its icons sit below
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }

        reportArrow.setVisibility(View.VISIBLE);
        // Title bar is repurposed: the message slot shows the tip icon and right1 becomes the
        // settings button handled in onClick under R.id.right1_.
        titleView.msgLayout.setVisibility(View.VISIBLE);
        titleView.msg.setImageResource(R.mipmap.ic_user_info_tip);
        titleView.right1.setImageResource(R.mipmap.ic_user_info_set);
        titleView.right1.setVisibility(View.VISIBLE);
        titleView.right1.setOnClickListener(this);
        // Message icon has its own listener so a guest gets the no-login dialog here, while other
        // taps send guests to LoginMainActivity.
        titleView.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    SellaTiaCollect.$click(MyInfoFragment.this.getContext(), "F0102");
                    // letterId 0 is passed to the notice screen as its route argument.
                    ARouter.getInstance().build("/NOTICE/NOTICE_ACT_MAP").withInt("letterId", 0).navigation();
                } else {
                    DialogUtil.showNoLoginDialog(getActivity());
                }
            }
        });
        // Seeds the badge from MainActivity's static msgCount; later changes come through the
        // broadcast receiver.
        titleView.setMsgCount(MainActivity.msgCount);

        // Global layout listeners fire on every layout pass and are never removed, so MainActivity
        // receives the avatar area's current on-screen position under index 3 each time layout
        // runs.
        avatarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                avatarLayout.getLocationOnScreen(location);
                // The instanceof check keeps this listener from casting when the fragment is
                // hosted elsewhere or already detached.
                if(getActivity() != null && getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).onGuidViewPositionChange(3, location,0);
                }
            }
        });

        // Same reporting for the score area, under index 4.
        scoreLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                scoreLayout.getLocationOnScreen(location);
                if(getActivity() != null && getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).onGuidViewPositionChange(4, location,0);
                }

            }
        });
        // The title starts fully transparent over the header; onMyScroll raises the alpha as the
        // page scrolls.
        titleView.setBackgroundColor(getResources().getColor(R.color.theme_color));
        titleView.getBackground().setAlpha(0);
        scrollView.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {

            @Override
            public void onMyScroll(int yy) {

                // fade the title bar in as the avatar area scrolls away
                float percent = yy * 1.0F / ((avatarLayout.getHeight() - ConvertUtils.dp2px(134)));

                // percent = yy / (avatar layout height − 134dp). With a 600px avatar area and
                // 134dp = 402px at density 3, the denominator is 198, so yy 99 gives 0.5 and alpha
                // 127. Float division means a zero denominator gives Infinity for yy > 0, clamped
                // to 1 here, or NaN at yy 0, which fails both checks and casts to alpha 0.
                if (percent > 1.0F)
                    percent = 1.0F;

                // Negative values from overscroll are clamped so the alpha never goes below 0.
                if(percent <0){
                    percent = 0;
                }

                titleView.getBackground().setAlpha((int)(percent*255));
            }


        });

        rootView.findViewById(R.id.study_label).setTransitionName("FAST_CLICK");
        rootView.findViewById(R.id.practice_label).setTransitionName("FAST_CLICK");
        rootView.findViewById(R.id.shop_label).setTransitionName("FAST_CLICK");
        // These three labels feed the tap-sequence listener defined below rather than onClick.
        rootView.findViewById(R.id.study_label).setOnClickListener(listener);
        rootView.findViewById(R.id.practice_label).setOnClickListener(listener);
        rootView.findViewById(R.id.shop_label).setOnClickListener(listener);

        // Casts the host to MainActivity, so this fragment assumes MainActivity hosts it; the red
        // dot starts in step with the activity's isUpdate flag.
        setRed(((MainActivity)getActivity()).isUpdate);

        // Registered per view creation and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_MESSAGE_NUM);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);


        return rootView;
    }

    /**
     * Handler created with no Looper argument binds to the constructing thread's Looper; it
     * schedules both the tap-sequence reset and the delayed exit in showChoose.
     */
    Handler handler = new Handler();
    /**
     * Parallel lists filled by getCertifi: index i in both describes the same batch, the batch
     * name and its exam-type label, so they are always appended and cleared together.
     */
    private ArrayList<String> mCertifiBatchNameList = new ArrayList<>(0);
    private ArrayList<String> mCertifiBatchMockList = new ArrayList<>(0);

    // hidden sequence study, practice, shop, shop, practice, study opens the environment switch
    View.OnClickListener listener = new View.OnClickListener() {
        // clickTimes works as a state counter: study always restarts it at 1 unless it is at 5,
        // practice advances only from 1 or 4, and shop only from 2 or 3. So study(1), practice(2),
        // shop(3), shop(4), practice(5), study(6) reaches 6 and opens showChoose. Accepted taps
        // cancel pending resets before reposting one, so the count survives as long as each tap
        // comes within 1.5 seconds. A rejected tap leaves the count as it is and adds another
        // reset without removing the earlier one, which still fires on its own schedule.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.study_label) {
                handler.removeCallbacks(runnable);
                if (clickTimes == 5) {
                    clickTimes++;
                } else {
                    clickTimes = 1;
                }
            } else if (v.getId() == R.id.practice_label) {
                if (clickTimes == 1 || clickTimes == 4) {
                    handler.removeCallbacks(runnable);
                    clickTimes++;
                }
            } else if (v.getId() == R.id.shop_label) {
                if(clickTimes == 2 || clickTimes == 3){
                    handler.removeCallbacks(runnable);
                    clickTimes++;
                }
            }

            if (clickTimes == 6) {
                showChoose();
            }
            // Posted after every tap, including the one that reached 6, so the counter returns to
            // 0 after 1.5 seconds idle.
            handler.postDelayed(runnable, 1500);

        }
    };

    /**
     * Offers three environment choices. The chosen index is written to both SharedPreferences and
     * MMKV under "urlType", the stored token is cleared and locally drawn topics are deleted, then
     * the process exits after one second so the next launch starts fresh with the new value.
     */
    private void showChoose() {
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:showChoose");
MonitorTime.start();

        String[] array = {"dev", "release", "正式"};


        SingleChooseDialog Dialog = new SingleChooseDialog(getActivity(), array, new SingleChooseDialog.OnOKClickListener() {
            @Override
            public boolean onClick(int position) {
                MyLog.d("zch", "切环境"+position);
                // Both stores get the same index, so code reading either one sees the same
                // setting.
                SharedPreferencesUtil.setUrlType(getActivity(), position);
                MMKV.defaultMMKV().putInt("urlType", position);
                UserRouterService.updateUserToken(null);

                DBManager.getInstance().deleteLocalDrawTopic(getActivity());
                // The one-second delay lets the dialog close before every tracked activity
                // finishes and System.exit(0) ends the process.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityCollector.finishAct();
                        System.exit(0);
                    }
                },1000);
                return true;
            }
        });
        // -1 means no choice has been stored yet, in which case the dialog opens with no
        // preselection.
        if(SharedPreferencesUtil.getUrlType(getActivity()) != -1){
            Dialog.setChoosePosition(SharedPreferencesUtil.getUrlType(getActivity()));
        }
        MyApplication.getMyApplication().toast("本功能仅测试开发使用，如不慎点开此功能，请卸载重装APP", Toast.LENGTH_LONG);
        Dialog.showTopLayout("确认");
        Dialog.show();
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:showChoose");
    }

    /**
     * Progress through the hidden tap sequence; 0 means idle, 6 triggers showChoose.
     */
    int clickTimes = 0;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:lambda$new$0");
            MonitorTime.start();
            // Runs 1.5 seconds after the last tap and clears any partial sequence.
            clickTimes = 0;
            MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:lambda$new$0");
        }
    };

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:onDestroy");
MonitorTime.start();
        // Unregisters through the same LocalBroadcastManager it was registered with, before
        // super.onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);

        // Cancelling stops pending responses from touching destroyed views; callbacks that check
        // call.isCanceled() return without showing the network-failure toast.
        if (newAnswer != null) {
            newAnswer.cancel();
        }
        if (getUser != null) {
            getUser.cancel();
        }

        if (normalCall != null) {
            normalCall.cancel();
        }

        if (report != null) {
            report.cancel();
        }

        if(certifiCall != null){
            certifiCall.cancel();
        }

        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:onDestroy");
    }

    @Override
    public void onResume() {
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:onResume");
MonitorTime.start();
        super.onResume();

        // A logged-in user's data is reloaded through MainActivity.getMyInfo; a guest needs no
        // fetch, so refreshData runs at once to show the logged-out layout.
        if (UserRouterService.isUserLogin()) {
            ((MainActivity) getActivity()).getMyInfo();
        } else {
            refreshData();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:onResume");
    }

    /**
     * Pushes the user state held by UserRouterService into the views, then refreshes the progress
     * bars and the certificate row. It can run before the fragment is attached to a host; in that
     * case it only runs getCertifi and leaves the views alone.
     */
    public void refreshData() {
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:refreshData");
MonitorTime.start();
        MyLog.d("zch", "myinfo refresh");
        if (isDetached() || getActivity() == null) {
            getCertifi();
            MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:refreshData");
            return;
        }

        // levelLayout is made visible first and hidden again in the guest branch, so it ends up
        // visible only when logged in.
        levelLayout.setVisibility(View.VISIBLE);

        // The rank button is hidden for app type 2 and shown for every other type.
        if (Config.getCurrentAppType() == 2) {
            rank.setVisibility(View.GONE);
        } else {
            rank.setVisibility(View.VISIBLE);
        }

        // All badges are reset to hidden and the VIP introduction to visible before the checks
        // below, so badges left over from an earlier user or refresh do not linger.
        vipKe.setVisibility(View.GONE);
        vipZhu.setVisibility(View.GONE);
        vipShuo.setVisibility(View.GONE);
        vipIntroduce.setVisibility(View.VISIBLE);

        if (MyApplication.getMyApplication().checkIsLogin()) {
            // Avatar uses the shared avatar Glide options; the badge ring is loaded with no
            // options over the avatar.
            Glide.with(getContext())
                    .load(UserRouterService.getUserAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(avatar);
            Glide.with(getContext())
                    .load(UserRouterService.getUserBadgeAvatar())
                    .into(ring);

            nick.setText(UserRouterService.getUserShowName());
            nick.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

            // Percent formatting multiplies by 100 and keeps at most two decimals, so a learn rank
            // of 0.87654 becomes "87.65%" with the locale's percent style.
            NumberFormat format = NumberFormat.getPercentInstance();
            format.setMaximumFractionDigits(2);
            String s = "领先" + format.format(UserRouterService.getUserLearnRank());
            studyProgress.setText(s);
            String s1 = format.format(UserRouterService.getUserCorrectRate());
            errorRate.setText(s1);
            String s2 = "超越" + format.format(UserRouterService.getUserExamRank());
            rankInClass.setText(s2);
            phone.setVisibility(View.VISIBLE);
            // An identifier, when present, is shown with its label; otherwise the bound phone
            // number is shown as is.
            if(!TextUtils.isEmpty(UserRouterService.getUserIdentifier())){
                phone.setText(String.format("觉晓号：%s",UserRouterService.getUserIdentifier()));
            }else{
                phone.setText(UserRouterService.getUserBindPhone());
            }

            // The WeChat-binding dot shows until an account is bound.
            bindWxSpot.setVisibility(UserCenterService.isBindWechat() ? View.GONE : View.VISIBLE);

            // A forecast of 0 or less means none yet and takes the else branch below.
            if (UserRouterService.getUserForecast() > 0) {

                // The subjective title applies only to a subjective VIP who is not flagged
                // double-and-before-mock; everyone else gets the objective title. For app type 1 a
                // matching last-year hint fills forecastString, and other types hide it.
                if (UserRouterService.getIsSubjectiveVip() == 1 && !UserRouterService.getUserIsDoubleAndBeforeMock()) {
                    forecastTitle.setText(Config.getCurrentAppType() == 1 ? "法考主观题成绩预估" : "法硕预估成绩");
                    if(Config.getCurrentAppType() == 1){
                        forecastString.setText(UserRouterService.getUserLastSubjectiveYearHint());
                    }else{
                        forecastString.setVisibility(View.GONE);
                    }


                } else {
                    forecastTitle.setText(Config.getCurrentAppType() == 1 ? "法考客观题成绩预估" : "法硕预估成绩");
                    if(Config.getCurrentAppType() == 1){
                        forecastString.setText(UserRouterService.getUserLastYearHint());
                    }else{
                        forecastString.setVisibility(View.GONE);
                    }

                }
                // Titles are 13sp when a score is shown and 16sp for the no-score message.
                forecastTitle.setTextSize(13);

                forecastScore.setVisibility(View.VISIBLE);
                forecastUnit.setVisibility(View.VISIBLE);
                forecastScore.setText(String.valueOf(UserRouterService.getUserForecast()));


            } else {
                forecastTitle.setText("暂无预估成绩");
                forecastTitle.setTextSize(16);

                forecastScore.setVisibility(View.GONE);
                forecastUnit.setVisibility(View.GONE);
                // Only the no-score branch makes forecastString visible again, so a hide from the
                // branch above lasts until this branch runs.
                forecastString.setVisibility(View.VISIBLE);


                forecastString.setText("您的答题量还不够，无法预估成绩");
            }
            // The ratio is scaled and truncated, so 0.849 becomes 84 and picks study_l4; levels
            // step at 85, 70, 55 and 40, and anything under 40, including negatives, gets
            // study_l1.
            int forecastPercent = (int) (UserRouterService.getUserForecastPercent() * 100);
            if(forecastPercent >= 85){
                forecastIc.setImageResource(R.drawable.study_l5);
            }else if(forecastPercent >= 70){
                forecastIc.setImageResource(R.drawable.study_l4);
            }else if(forecastPercent >= 55){
                forecastIc.setImageResource(R.drawable.study_l3);
            }else if (forecastPercent >= 40) {
                forecastIc.setImageResource(R.drawable.study_l2);
            } else {
                forecastIc.setImageResource(R.drawable.study_l1);
            }

            // App type 2 uses one VIP badge whose image depends on the batch; all other types can
            // show the two separate badges vipKe and vipZhu.
            if (Config.getCurrentAppType() == 2){
                if (UserRouterService.userGetIsVip() == 1) {
                    updateKaoyanVipIcon();
                    vipShuo.setVisibility(View.VISIBLE);
                    vipIntroduce.setVisibility(View.GONE);
                }

                // The settings dot shows only when this is the first target-school choice and
                // there is no mock info with a non-empty target school.
                boolean isFirstTatgetChoose = UserRouterService.isFirstTargetSchoolChoose();
                if ((UserRouterService.isUserHasMockInfo() && !TextUtils.isEmpty(UserRouterService.getMockInfoTargetSchool())) || !isFirstTatgetChoose) {
                    titleView.right1Spot.setVisibility(View.GONE);
                }else{
                    titleView.right1Spot.setVisibility(View.VISIBLE);

                }

            } else {
                // The VIP introduction hides if either VIP flag is 1, while each badge depends on
                // its own flag, so a user can show both badges.
                if (UserRouterService.userGetIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1) {
                    vipIntroduce.setVisibility(View.GONE);
                }
                if (UserRouterService.userGetIsVip() == 1) {
                    vipKe.setVisibility(View.VISIBLE);
                }
                if (UserRouterService.getIsSubjectiveVip() == 1) {
                    vipZhu.setVisibility(View.VISIBLE);
                }

            }


            // Refreshes the new-answer and new-handout dots for the logged-in user.
            getCheckNewAnswer();

            // Runs only while the fragment is user-visible. post defers the work until after
            // layout so badge widths are measured. With a 600px name area and two visible badges
            // of 60px each plus 10dp (30px at density 3), add is 180 and the name's max width
            // becomes 420px.
            if (getUserVisibleHint()) {
                vipShuo.post(new Runnable() {
                    @Override
                    public void run() {
                        if(nick != null && getActivity() != null){
                            int add = 0;
                            if (vipKe.getVisibility() == View.VISIBLE) {
                                add = add + vipKe.getWidth() + DeviceUtil.dp2px(getActivity(), 10.0F);
                            }
                            if (vipZhu.getVisibility() == View.VISIBLE) {
                                add = add + vipZhu.getWidth() + DeviceUtil.dp2px(getActivity(), 10.0F);
                            }
                            if (vipShuo.getVisibility() == View.VISIBLE) {
                                add = add + vipShuo.getWidth() + DeviceUtil.dp2px(getActivity(), 10.0F);
                            }
                            nick.setMaxWidth(nameLayout.getWidth() - add);
                        }
                    }
                });
            }
        } else {
            // Guest state: stats are replaced by placeholder text, the badge ring is cleared with
            // resource 0, and the name acts as a login prompt, since onClick sends guests to the
            // login screen.
            levelLayout.setVisibility(View.GONE);
            avatar.setImageResource(R.drawable.icon_default_avatar);
            ring.setImageResource(0);
            phone.setVisibility(View.GONE);
            vipKe.setVisibility(View.GONE);
            nick.setText("点我登录");
            nick.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            vipIntroduce.setVisibility(View.GONE);
            studyProgress.setText("暂无");

            errorRate.setText("暂无");
            rankInClass.setText("暂无");
        }

        // Runs in both branches; refreshProgress zeroes the bars for guests.
        refreshProgress();

        getCertifi();

        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:refreshData");
    }

    /**
     * Each bar shows its rate as a whole percent, truncated, in the theme color when the rate is
     * above 0.5 and red3e otherwise. Exactly 0.5 therefore draws red at 50; 0.734 draws
     * theme-colored at 73.
     */
    private void refreshProgress(){
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:refreshProgress");
MonitorTime.start();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            progress1.setProgressColor(getResources().getColor(UserRouterService.getUserLearnRank() > 0.5 ? R.color.theme_color : R.color.red3e));
            progress2.setProgressColor(getResources().getColor(UserRouterService.getUserCorrectRate() > 0.5 ? R.color.theme_color : R.color.red3e));
            progress3.setProgressColor(getResources().getColor(UserRouterService.getUserExamRank() > 0.5 ? R.color.theme_color : R.color.red3e));
            progress1.setProgress((int) (UserRouterService.getUserLearnRank() * 100));
            progress2.setProgress((int) (UserRouterService.getUserCorrectRate() * 100));
            progress3.setProgress((int) (UserRouterService.getUserExamRank() * 100));
        }else{
            progress1.setProgress(0);
            progress2.setProgress(0);
            progress3.setProgress(0);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:refreshProgress");
    }

    /**
     * Fetches the user's certificate batches for the current app type and fills the two parallel
     * lists, then updateCertifi decides whether the row shows. A logged-out user gets empty lists
     * without a request.
     */
    private void getCertifi() {
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:getCertifi");
MonitorTime.start();
        // An older request still in flight is cancelled so only the latest result fills the lists.
        if (certifiCall != null) {
            certifiCall.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            mCertifiBatchNameList.clear();
            mCertifiBatchMockList.clear();
            updateCertifi();
            MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:getCertifi");
            return;
        }
        certifiCall = RestClient.getStudyApiInterface().selectUserBatch(UserRouterService.getUserId(), AppRouterService.getCurAppType());
        certifiCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero business code goes to ResponseDeal and leaves the existing
                        // lists unchanged; the lists are cleared only when a successful payload
                        // arrives.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            JSONArray jsonArray = JSONArray.parseArray(response.body().getData());
                            mCertifiBatchNameList.clear();
                            mCertifiBatchMockList.clear();
                            if (jsonArray != null) {
                                for (int i = 0, length = jsonArray.size(); i < length; i++) {
                                    // Only mockType 3, 1 and 2 are kept, each mapped to a label;
                                    // any other type is skipped in both lists so their indexes
                                    // stay aligned. A null array leaves both lists empty.
                                    int mockType = jsonArray.getJSONObject(i).getIntValue("mockType");
                                    if (mockType == 3) {
                                        mCertifiBatchMockList.add("主观题");
                                        mCertifiBatchNameList.add(jsonArray.getJSONObject(i).getString("batchName"));
                                    } else if (mockType == 1) {
                                        mCertifiBatchMockList.add("客观题");
                                        mCertifiBatchNameList.add(jsonArray.getJSONObject(i).getString("batchName"));
                                    } else if (mockType == 2) {
                                        mCertifiBatchMockList.add("入学证书");
                                        mCertifiBatchNameList.add(jsonArray.getJSONObject(i).getString("batchName"));
                                    }

                                }
                            }
                            updateCertifi();
                        }
                    } else {
                        MyLog.d(TAG, "selectCourse result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                // A failure keeps the previously loaded lists and shows the shared network-failure
                // toast.
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:getCertifi");
    }

    /**
     * Row shows only when both hold: the user has some VIP, and at least one batch was loaded. A
     * non-VIP user never sees it whatever the lists contain.
     */
    private void updateCertifi() {
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:updateCertifi");
MonitorTime.start();
        if (UserRouterService.userIsAnyOneVip() == false) {
            mCertifiLayout.setVisibility(View.GONE);
        } else {
            mCertifiLayout.setVisibility(mCertifiBatchNameList.isEmpty() ? View.GONE : View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:updateCertifi");
    }

    /**
     * The single VIP badge picks the non-law image when the first batch name for the current app
     * type contains "非"; an empty name or a non-VIP user gets the law image.
     */
    private void updateKaoyanVipIcon() {
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:updateKaoyanVipIcon");
MonitorTime.start();
        if (vipShuo != null && UserRouterService.userGetIsVip() == 1) {
            String batchName = UserRouterService.getBatchNameByIndex(0, AppRouterService.getCurAppType());
            if (!TextUtils.isEmpty(batchName) && batchName.contains("非")) {
                vipShuo.setImageResource(R.mipmap.ic_fashuo_vip_not_law);
            } else {
                vipShuo.setImageResource(R.mipmap.ic_fashuo_vip_law);
            }
        } else {
            vipShuo.setImageResource(R.mipmap.ic_fashuo_vip_law);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:updateKaoyanVipIcon");
    }

    /**
     * Every target requires login; a guest is sent to LoginMainActivity whatever was tapped. Most
     * cases first log a click event code through SellaTiaCollect and then navigate.
     */
    @Override
    public void onClick(View v) {
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:onClick");
MonitorTime.start();
        if (MyApplication.getMyApplication().checkIsLogin()) {

            switch (v.getId()) {
                // right1_ is the id of the title bar's right button set up in onCreateView.
                case R.id.right1_:


                    SellaTiaCollect.$click(getContext(), "F0101");
                    ARouter.getInstance().build("/SETTING/SET_ACT_MAP").navigation();
                    break;
                case R.id.avatar_layout:
                    SellaTiaCollect.$click(getContext(), "F0201");
                    // Opens the user screen with the forum user id and tab position 0.
                    ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", UserRouterService.getUserInfoForumId()).withInt("defaultPosition", 0).navigation();
                    break;

                // Teacher rating and version check are handled by MainActivity; the null check
                // keeps a detached fragment from casting.
                case R.id.judge:
                    if (getActivity() != null) {
                        SellaTiaCollect.$click(getContext(), "F0701");
                        ((MainActivity)getActivity()).isAppraiseTeacher(true);
                    }
                    break;
                case R.id.version_layout:
                    if (getActivity() != null) {
                        SellaTiaCollect.$click(getContext(), "F0901");
                        ((MainActivity)getActivity()).checkVersion(true);
                    }
                    break;
                case R.id.handout_question:
                    // The new-handout flag is cleared on the server before the VIP check, so it is
                    // cleared for non-VIP users as well.
                    setNewAnswerNull(true);
                    if (UserRouterService.userIsOneVip()) {
                        SellaTiaCollect.$click(getContext(), "F0404");
                        PublishedHandoutQuestionActivity.startInstanceActivity(getActivity());
                    } else {
                        MyApplication.getMyApplication().toast("非VIP用户不能使用此特权", Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.my_course:
                    SellaTiaCollect.$click(getContext(), "F0401");
                        ARouter.getInstance().build("/COURSE/MY_ACT_MAP").navigation();
                    break;
                case R.id.collection_book:
                    SellaTiaCollect.$click(getContext(), "F0502");
                        CollectionActivity.startInstanceActivity(getContext(), 1);
                    break;
                // Two separate requests run: getQuestion uses normalCall and setNewAnswerNull uses
                // newAnswer, so neither cancels the other.
                case R.id.clear_error_boot:
                    SellaTiaCollect.$click(getContext(), "F0503");
                        getQuestion(1);
                    setNewAnswerNull(false);
                    break;
                case R.id.note_book:
                    SellaTiaCollect.$click(getContext(), "F0504");
                        CollectionActivity.startInstanceActivity(getContext(), 2);
                    break;
                case R.id.cache_manager:
                    SellaTiaCollect.$click(getContext(), "F0402");
                    ARouter.getInstance().build("/DOWNLOAD/MANAGER_ACT_MAP").navigation();
                    break;
                case R.id.history:
                    SellaTiaCollect.$click(getContext(), "F0501");
                    PracticeHistoryActivity.startInstanceActivity(getActivity());
                    break;
                case R.id.usual_question:
                    SellaTiaCollect.$click(getContext(), "F0801");
                    // Help center opens only after getHelpCenter returns data.
                    getHelpCenter();
                    break;
                case R.id.topic_pkg:
                    ARouter.getInstance().build("/APP/TOPIC_ACT_MAP").navigation();
                    break;

                case R.id.rank:
                    // The rank screen opens only after getRank returns non-empty data.
                    getRank();
                    break;
                case R.id.score_layout:
                    SellaTiaCollect.$click(getContext(), "F0301");
                    ARouter.getInstance().build("/REPORT/DATA_ACT_MAP").navigation();
                    break;
                case R.id.address:
                    SellaTiaCollect.$click(getContext(), "F0603");
                    Intent addressListIntent = new Intent(getActivity(), AddressListActivity.class);
                    addressListIntent.putExtra("type", 1);
                    // Started through the activity, so the result for request code 1036 is
                    // delivered to the activity, not to onActivityResult here.
                    getActivity().startActivityForResult(addressListIntent, 1036);
                    break;
                case R.id.my_order:
                    SellaTiaCollect.$click(getContext(), "F0601");
                    MyOrderActivity.startInstanceActivity(getActivity());
                    break;
                case R.id.logistics:
                    SellaTiaCollect.$click(getContext(), "F0604");
                    // Passes an empty data string to the logistics screen.
                    LogisticsListActivity.startInstanceActivity(getActivity(), "");
                    break;
                case R.id.record:
                    SellaTiaCollect.$click(getContext(), "F0403");
                    StudyRecordActivity.startInstanceActivity(getActivity());
                    break;
                case R.id.certifity_layout:
                    ARouter.getInstance().build("/USER/CLASSES_ACT_MAP").navigation();
                    break;
                case R.id.vip_activation:
                    ShopListActivity.startInstanceActivity(getActivity(), ShopListActivity.idVip);
                    break;
            }
        }else{
            // Any tap by a guest lands here.
            Intent intent = new Intent(getContext(), LoginMainActivity.class);
            getActivity().startActivity(intent);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:onClick");
    }

    /**
     * Toggles the update dot; called from onCreateView and possibly by the host before the view
     * exists, when red is still null and the call only logs. INVISIBLE keeps the dot's space in
     * the layout.
     */
    public void setRed(boolean isUpdate){
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:setRed");
MonitorTime.start();
        MyLog.e(TAG, "isUpdate"+isUpdate);
        MyLog.e(TAG, "red:"+(red == null));
        if(red != null){
            if(isUpdate){
                red.setVisibility(View.VISIBLE);
            }else{
                red.setVisibility(View.INVISIBLE);
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:setRed");
    }

    /**
     * Posts the user id for the logistics list and opens LogisticsListActivity with the returned
     * data on success; it uses the shared normalCall slot.
     */
    private void getLogistics(){
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:getLogistics");
MonitorTime.start();
        if(normalCall != null){
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // Every request in this fragment sends its fields as a JSON body with this content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getUserApi().getLogisticsList(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {

                            LogisticsListActivity.startInstanceActivity(getActivity(),baseResponse.getData());

                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                        }
                    } else {
                        MyLog.d(TAG, "getLogistics result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, from a newer request or onDestroy, returns without a toast.
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:getLogistics");
    }

    /**
     * Requests help-center content with status 1 and routes to the help center screen with the raw
     * data string. A null data payload leads to no navigation.
     */
    private void getHelpCenter(){
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:getHelpCenter");
MonitorTime.start();
        if(normalCall != null){
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("status", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getFaqApi().getHelpCenter(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            if(baseResponse.getData() != null){
                                ARouter.getInstance().build("/HELP/HELP_CENTER_ACT_MAP").withString("data",baseResponse.getData()).navigation();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:getHelpCenter");
    }

    /**
     * Tells the server the user has seen new content: handout true clears "answerBookNew", false
     * clears "answerNew". On success the matching dot is hidden; on any failure the dot stays.
     */
    public void setNewAnswerNull(final boolean handout){
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:setNewAnswerNull");
MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        if(handout){
            jsonObject.put("answerBookNew", false);
        }else{
            jsonObject.put("answerNew", false);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Cancels any running new-answer check so a late check result cannot bring the dot back
        // after this clear is sent.
        if (newAnswer != null) {
            newAnswer.cancel();
        }
        newAnswer = RestClient.getFaqApi().setNullForNoAnswer(body);
        newAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            if(handout){
                                // Views are null-checked because the response can arrive after the
                                // fragment's views are gone.
                                if(newHandout!=null){
                                    newHandout.setVisibility(View.GONE);
                                }
                            }else {
                                if (newAnswerIc != null) {
                                    newAnswerIc.setVisibility(View.GONE);
                                }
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
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:setNewAnswerNull");
    }

    /**
     * Asks the server which new-content flags are set and updates both dots to match.
     */
    public void getCheckNewAnswer(){
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:getCheckNewAnswer");
MonitorTime.start();
        if (newAnswer != null) {
            newAnswer.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        newAnswer = RestClient.getFaqApi().checkNewAnswer(body);
        newAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // Both dots are hidden first, so a missing or null data object leaves
                            // them hidden.
                            if(newAnswerIc!=null) {
                                newAnswerIc.setVisibility(View.GONE);
                            }
                            if(newHandout!=null){
                                newHandout.setVisibility(View.GONE);
                            }
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if(jsonObject != null){
                                // fastjson's getBooleanValue returns false for an absent key, so
                                // only an explicit true shows a dot.
                                if(jsonObject.getBooleanValue("answerNew")){
                                    if(newAnswerIc!=null){
                                        newAnswerIc.setVisibility(View.VISIBLE);
                                    }
                                }
                                if(jsonObject.getBooleanValue("answerBookNew")){
                                    if(newHandout!=null){
                                        newHandout.setVisibility(View.VISIBLE);
                                    }
                                }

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
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:getCheckNewAnswer");
    }

    /**
     * Fetches the first page, 20 rows, of the user's questions of the given type; only type 1
     * opens QuestionListActivity with the result, other types fetch but do nothing on success.
     */
    public void getQuestion(final int type){
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:getQuestion");
MonitorTime.start();
        if(normalCall != null){
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("type", type);
        jsonObject.put("pageNum", 1);
        jsonObject.put("pageRow", 20);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getFaqApi().getQuestionList(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {

                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            if(type == 1){
                                QuestionListActivity.startInstanceActivity(getActivity(),baseResponse.getData());

                            }
                        }
                    } else {
                        MyLog.d(TAG, "listByUser result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listByUser", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:getQuestion");
    }

    /**
     * Sends isVip as 1 for a single-VIP user and 2 otherwise, then opens RankActivity with the
     * data when it is non-empty and the fragment still has an activity.
     */
    public void getRank(){
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:getRank");
MonitorTime.start();
        if (normalCall != null) {
            normalCall.cancel();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("isVip", UserRouterService.userIsOneVip() ? 1 : 2);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getStudyApiInterface().getRank(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            if(!TextUtils.isEmpty(baseResponse.getData())) {
                                if(getActivity() != null){
                                    RankActivity.startInstanceActivity(getActivity(),baseResponse.getData());
                                }
                            }
                        }
                    } else {
                        MyLog.d(TAG, "isAppraiseTeacher result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("isAppraiseTeacher", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:getRank");
    }

    /**
     * Called when the fragment is shown or hidden through a transaction rather than resumed.
     * Progress bars refresh on both changes. On show, a logged-in user gets a new-answer check and
     * a recomputed name width; a guest gets a full refreshData.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
LogSaveManager.getInstance().record(4,"/MyInfoFragment","method:onHiddenChanged");
MonitorTime.start();
        super.onHiddenChanged(hidden);
        refreshProgress();
        if (!hidden) {
            if (MyApplication.getMyApplication().checkIsLogin()) {
                getCheckNewAnswer();

                // Same width rule as in refreshData, here without the user-visible check: the
                // name's max width is the name area minus each visible badge's width plus 10dp.
                vipShuo.post(new Runnable() {
                    @Override
                    public void run() {
                        if(nick != null && getActivity() != null){
                            int add = 0;
                            if (vipKe.getVisibility() == View.VISIBLE) {
                                add = add + vipKe.getWidth() + DeviceUtil.dp2px(getActivity(), 10.0F);
                            }
                            if (vipZhu.getVisibility() == View.VISIBLE) {
                                add = add + vipZhu.getWidth() + DeviceUtil.dp2px(getActivity(), 10.0F);
                            }
                            if (vipShuo.getVisibility() == View.VISIBLE) {
                                add = add + vipShuo.getWidth() + DeviceUtil.dp2px(getActivity(), 10.0F);
                            }
                            nick.setMaxWidth(nameLayout.getWidth() - add);
                        }
                    }
                });
            } else {
                refreshData();
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MyInfoFragment","method:onHiddenChanged");
    }

}
