/*
 * Shows a recitation plan as one swipeable tab per day, for either a numbered recitation turn or a
 * self-review, which uses turn values of 100 and above. onCreate reads the course id, turn and
 * optional config from the launch intent and shows the empty layout. Each onResume then fetches
 * data, either refreshing the config through getConfig, which chains into getRecitePlan, or
 * calling getRecitePlan directly. A successful plan response fills recitePlanList, which initData
 * turns into pager pages and date tabs while setPlanTips writes the selected day's summary. Most
 * methods log their entry and time themselves with a MonitorTime start and end pair.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.RecitePlan;
import com.sellatia.fakao.fragment.recite.RecitePlanFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 说明：背诵计划页面
 */
public class RecitePlanActivity extends BaseActivity {

    LinearLayout mainLayout; //主页面
    TitleView titleView;
    TabLayout tabLayout;
    ViewPager pager;
    /**
     * Fragments built by initData; the adapter reads only its size and builds pages from
     * recitePlanList, so the two lists must stay the same length.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    View contentView;
    TextView tip;
    /**
     * Recitation course id from the intent; it is sent with both requests and to every page.
     */
    String reciteId = "";
    /**
     * Set from the intent and replaced by each successful getConfig; whether it is null decides
     * which request onResume starts.
     */
    ReciteConfig reciteConfig;
    LinearLayout emptyLayout;
    /**
     * Values from 100 up mean self-review, where getConfig sets it to the config index plus 100;
     * lower values are an ordinary turn number shown in the title.
     */
    int turn = 0;
    boolean isSelfReview = false;
    /**
     * Kept so that a new tip dialog can first close one still on screen.
     */
    BaseHintDialog dialog;

    /**
     * Opens the plan without a config, so onResume loads the plan straight from the given turn.
     */
    public static void startInstanceActivity(Context context, String reciteId, int turn) {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, RecitePlanActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("turn", turn);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:startInstanceActivity");
    }

    /**
     * Also passes the config as a Serializable extra, which makes onResume refresh it through
     * getConfig before loading the plan.
     */
    public static void startInstanceActivity(Context context, String reciteId, int turn, ReciteConfig reciteConfig) {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, RecitePlanActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("turn", turn);
        intent.putExtra("reciteConfig", reciteConfig);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        reciteId = getIntent().getStringExtra("reciteId");
        // A missing turn extra falls back to 1, which takes the ordinary numbered-turn branch
        // below.
        turn = getIntent().getIntExtra("turn", 1);
        reciteConfig = (ReciteConfig) getIntent().getSerializableExtra("reciteConfig");
        setContentView(R.layout.activity_recite_plan);
        mainLayout = findViewById(R.id.main_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        titleView = findViewById(R.id.title_view);
        tip = findViewById(R.id.tip_tv);
        contentView = findViewById(R.id.content_layout);
        // From API 23 the status bar is made transparent, so the title is padded down by the
        // status bar height to keep it clear of the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }

        // Chooses the mode once from the launch turn, e.g. turn 102 gives the review title and a
        // settings button, turn 2 gives the numbered turn title; later changes to turn in
        // getConfig do not redo this.
        if (turn - 100 >= 0) {
            isSelfReview = true;
            titleView.setTitle("复习计划");
            titleView.setRight1(R.drawable.setting_white_recite, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the config screen with the current values and finishes this one, so it
                    // is not left under the new screen.
                    ReciteConfigActivity.startInstanceActivity(RecitePlanActivity.this, reciteId, reciteConfig, turn);
                    finish();
                }
            });
        } else {
            isSelfReview = false;
            titleView.setTitle(String.format("第%s轮背诵计划", DeviceUtil.numToChinese(turn)));
        }

        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        // The empty layout stays up until getRecitePlan returns at least one plan.
        emptyLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:onCreate");
    }

    /**
     * 获取配置信息
     */
    private Call<BaseResponse> getConfig;

    /**
     * Fetches the self-review config for this course and user. The last call is kept in the
     * getConfig field and cancelled on re-entry, so only the newest response updates state; a
     * logged-out user gets no request and keeps the current view.
     */
    private void getConfig() {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:getConfig");
        MonitorTime.start();
        if (getConfig != null)
            getConfig.cancel();

        // Ends the timing before the early return so the start and end calls stay paired.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:getConfig");
            return;
        }
        getConfig = RestClient.getNewStudyApi().extensionConfig(reciteId, UserRouterService.getUserId());
        getConfig.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getCode() == 0) {
                        reciteConfig = JSON.parseObject(baseResponse.getData(), ReciteConfig.class);
                        if (reciteConfig != null) {
                            // Moves turn into the self-review range, e.g. config index 3 gives
                            // turn 103, which getRecitePlan then sends and passes to each page.
                            turn = reciteConfig.getConfigIndex() + 100;
                            // Any status other than 1 shows the finished-review dialog, but the
                            // plan is still loaded below.
                            if (reciteConfig.getStatus() != 1) {
                                showTipsDialog();
                            }
                            getRecitePlan();
                        } else {
                            MyApplication.getMyApplication().toast("未获取到自主复习配置", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getConfig", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call has been replaced by a newer one, so no network-failure toast
                // is shown for it.
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:getConfig");
    }

    /**
     * Plans from the last successful getRecitePlan, one per page and tab; it is cleared and
     * refilled in place so the adapter keeps reading the same list.
     */
    List<RecitePlan> recitePlanList = new ArrayList<>();

    /**
     * Rebuilds pages and tabs from recitePlanList and does nothing when the list is empty. The
     * summary starts at the first day because a new adapter opens the pager at page 0.
     */
    private void initData() {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:initData");
        MonitorTime.start();
        if (recitePlanList != null && recitePlanList.size() > 0) {
            setPlanTips(0);
            List<String> date = new ArrayList<>();
            fragmentList.clear();
            for (RecitePlan recitePlan : recitePlanList) {
                // These fragments only set the page count; the adapter's getItem builds the
                // fragments actually shown, each with its real index.
                fragmentList.add(RecitePlanFragment.getInstance(0, recitePlan, reciteId, turn));
                date.add(recitePlan.getDate());
            }
            // A fresh adapter each time replaces any pages from an earlier load.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
            pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // setupWithViewPager creates one tab per page, so getTabAt(i) exists for every date
            // index in the loop below.
            tabLayout.setupWithViewPager(pager);
            for (int i = 0; i < date.size(); i++) {
                String string = date.get(i);
                // A date with at least three dash-separated parts is shown as its second part plus
                // 月 and third part plus 日, e.g. a-b-c becomes b月c日; any other text is shown
                // unchanged.
                String[] str = string.split("-");
                if (str != null && str.length >= 3) {
                    string = str[1] + "月" + str[2] + "日";
                }
                tabLayout.getTabAt(i).setText(string);
            }
            // Keeps the summary line in step with the page the user swipes to.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    setPlanTips(i);
                }


                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:initData");
    }

    /**
     * Serves one RecitePlanFragment per plan. getItemPosition returns POSITION_NONE so
     * notifyDataSetChanged treats every page as changed, and instantiateItem pushes the current
     * plan into whichever fragment the base class returns, so a page the fragment manager reuses
     * still shows fresh data.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            // Called by the base class only when the fragment manager holds no fragment for this
            // position; instantiateItem then sets its data.
            return RecitePlanFragment.getInstance(i, recitePlanList.get(i), reciteId, turn);
        }

        @Override
        public int getCount() {
            // The count comes from the fragment list, which is why the empty branch of
            // getRecitePlan clears that list before notifying.
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecitePlanFragment fragment = (RecitePlanFragment) super.instantiateItem(container, position);
            fragment.setData(position, recitePlanList.get(position), reciteId);
            return fragment;
        }
    }


    /**
     * Writes the topic count and planned minutes for day i, which must be a valid index into
     * recitePlanList. The two numbers and two colors go to setSpanColorStr in matching order:
     * topic count with the theme color, minutes with orange.
     */
    private void setPlanTips(int i) {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:setPlanTips");
        MonitorTime.start();
        String topicCount = String.valueOf(recitePlanList.get(i).getTopicCount());
        // The plan's time divided by 60 is the number the text shows as minutes.
        String time = String.valueOf((recitePlanList.get(i).getTime()) / 60);
        String str = "计划学习题目数量" + topicCount + "，预计学习时间" + time + "分钟";
        List<String> list = new ArrayList<>();
        list.add(topicCount);
        list.add(time);
        List<Integer> color = new ArrayList<>();
        color.add(ContextCompat.getColor(this, R.color.theme_color));
        color.add(ContextCompat.getColor(this, R.color.orange2e));
        tip.setText(TextViewUtil.setSpanColorStr(str, list, color));
        MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:setPlanTips");
    }

    /**
     * Warns that this review round is finished and that the review mode must be set to start the
     * next one. A still-visible earlier dialog is dismissed first, since each onResume can reach
     * this again through getConfig.
     */
    private void showTipsDialog() {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:showTipsDialog");
        MonitorTime.start();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new BaseHintDialog(this);
        dialog.setNightMode(true);
        dialog.setTitleVisible(false);
        dialog.setMessage("本次复习已经完成，请通过设置“复习方式”进入下一次复习。").setMsgGravity(Gravity.LEFT).setYesColor(R.color.dn_bluef6_bluec9);

        // Only the confirm button is shown, and it just closes the dialog.
        dialog.setHideNoButton(true);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:showTipsDialog");
    }

    /**
     * Returns the config from the intent or from the latest getConfig; it is null when the screen
     * was opened without one and no fetch has filled it.
     */
    public ReciteConfig getReciteConfig() {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:getReciteConfig");
        MonitorTime.start();
        return reciteConfig;
    }

    private Call<BaseResponse> getRecitePlan;

    /**
     * Posts a JSON body of user id, course id and current turn, then shows the returned plans.
     * Like getConfig it cancels the previous call and skips the request when logged out; the
     * loading indicator is added before the request and removed in both callbacks.
     */
    public void getRecitePlan() {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:getRecitePlan");
        MonitorTime.start();
        if (getRecitePlan != null)
            getRecitePlan.cancel();
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:getRecitePlan");
            return;
        }
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("turn", turn);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getRecitePlan = RestClient.getNewStudyApi().getRecitePlan(body);
        getRecitePlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getCode() == 0) {
                        if (recitePlanList != null) {
                            recitePlanList.clear();
                        }
                        recitePlanList.addAll(JSON.parseArray(baseResponse.getData(), RecitePlan.class));
                        // An empty result shows the empty layout, drops the old pages and skips
                        // initData, which indexes the list from position 0.
                        if (recitePlanList != null && recitePlanList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            initData();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.GONE);
                            // Clearing fragmentList makes getCount zero, so notifying an existing
                            // adapter removes the old pages.
                            fragmentList.clear();
                            if (pager.getAdapter() != null) {
                                pager.getAdapter().notifyDataSetChanged();
                            }
                        }
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getReciteCourseInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:getRecitePlan");
    }


    /**
     * Only forwards to the base class; results from screens started here get no handling of their
     * own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:onActivityResult");
    }

    /**
     * Runs on every resume, so returning from another screen reloads the data. With a config the
     * refresh goes through getConfig, which then calls getRecitePlan; without one the plan is
     * loaded with the turn from the intent.
     */
    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/RecitePlanActivity","method:onResume");
        MonitorTime.start();
        super.onResume();
        if (reciteConfig != null) {
            getConfig();
        } else {
            getRecitePlan();
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/RecitePlanActivity","method:onResume");
    }
}
