/*
 * Shows the current or the previous PK between the user and an opponent. It covers both players,
 * the PK period, the win, loss and tie counts, and one row per day comparing study time, question
 * count and score rate. onCreate reads the type extra, builds the presenter, wires the views and
 * then calls loadData. The presenter answers through pkInfo, curPkCount and startPkSuc. A new PK
 * starts from the opponent picked in the picker or from the rematch button, and a successful start
 * reloads the current PK.
 */
package com.sellatia.classroom.pk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.pk.PkUserInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.routercore.routermap.ClassroomRouterMap;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习PK：当前（type 0）或上一场（type 1）PK的双方、每日对比与战绩；无PK时可去选对手。
 */
@Route(path = ClassroomRouterMap.PK_ACT_MAP)
public class PKActivity extends BaseActivity implements PKContract.View {

    @BindView(R2.id.back_iv)
    ImageView backIv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.pk_history_tv)
    TextView pkHistoryTv;
    @BindView(R2.id.pk_count_layout)
    LinearLayout pkCountLayout;
    @BindView(R2.id.pk_count_tv)
    TextView pkCountTv;
    @BindView(R2.id.vs_layout)
    RelativeLayout vsLayout;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R2.id.pk_day_recycler)
    RecyclerView pkDayRecycler;
    @BindView(R2.id.choose_pk_user_tv)
    TextView choosePkUserTv;
    @BindView(R2.id.user_avatar_iv)
    ImageView userAvatarIv;
    @BindView(R2.id.user_name_tv)
    TextView userNameTv;
    @BindView(R2.id.user_pk_avatar_iv)
    ImageView userPkAvatarIv;
    @BindView(R2.id.user_pk_name_tv)
    TextView userPkNameTv;
    @BindView(R2.id.func_btn_layout)
    LinearLayout funcBtnLayout;
    @BindView(R2.id.pk_result_layout)
    LinearLayout pkResultLayout;
    @BindView(R2.id.victory_count_tv)
    TextView victoryCountTv;
    @BindView(R2.id.lose_count_tv)
    TextView loseCountTv;
    @BindView(R2.id.tie_count_tv)
    TextView tieCountTv;
    @BindView(R2.id.pk_time_tv)
    TextView pkTimeTv;
    @BindView(R2.id.start_pk_tv)
    TextView startPkTv;

    /**
     * Request code that ties onActivityResult to the opponent picker opened by the choose button.
     */
    private static final int REQUEST_PK_USER = 100;
    int type = 0;//0 当前PK 1 上一场PK
    /**
     * Set by every pkInfo call, null included. The rematch button and the row binder both read it,
     * so rows always show the latest players.
     */
    PkInfo mPkInfo;
    /**
     * The adapter holds this list by reference. pkInfo therefore clears and refills this same
     * object instead of replacing it, then notifies the adapter.
     */
    List<PkDay> dayList = new ArrayList<>();
    BaseQuickAdapter<PkDay, BaseViewHolder> adapter;
    private PKContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_pk);
        ButterKnife.bind(this);
        // Any value other than 1 loads the current PK, and a missing extra gives 0.
        type = getIntent().getIntExtra("type", 0);
        mPresenter = new PKPresenter(this);
        // The presenter is initialised before loadData sends the first requests through it.
        mPresenter.init();
        initView();
        loadData();
    }

    private void initView() {
        titleTv.setText("学习PK");
        backIv.setOnClickListener(v -> onBackPressed());
        // The history page opens with queryType 1, and no result is expected back.
        pkHistoryTv.setOnClickListener(v -> ARouter.getInstance().build(ClassroomRouterMap.PK_HISTORY_ACT_MAP)
                .withInt("queryType", 1)
                .navigation());
        // 选中的对手由 PkUserActivity 带回（userId），随后发起PK
        choosePkUserTv.setOnClickListener(v -> ARouter.getInstance().build(ClassroomRouterMap.PK_USER_ACT_MAP).navigation(this, REQUEST_PK_USER));
        // 再来一局：与同一对手重新发起PK
        startPkTv.setOnClickListener(v -> {
            // Without a loaded PK and opponent the tap does nothing, so no loading view appears
            // without a request.
            if (mPkInfo != null && mPkInfo.getPkUserInfo() != null) {
                showCurLoading();
                mPresenter.startPk(mPkInfo.getPkUserInfo().getRuserId());
            }
        });
        pkDayRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<PkDay, BaseViewHolder>(R.layout.item_pk_day, dayList) {
            @Override
            protected void convert(BaseViewHolder holder, PkDay day) {
                // A null day shows as empty text; otherwise every hyphen becomes a dot.
                holder.setText(R.id.date_tv, day.getPkDay() == null ? "" : day.getPkDay().replace("-", "."));
                // Players are read from mPkInfo each time a row binds. The fallbacks are "我" and
                // "未知用户", with the default avatar when there is no user.
                PkUserInfo user = mPkInfo == null ? null : mPkInfo.getUserInfo();
                PkUserInfo pkUser = mPkInfo == null ? null : mPkInfo.getPkUserInfo();
                holder.setText(R.id.name_tv_1, user == null ? "我" : user.getName());
                holder.setText(R.id.name_tv_2, pkUser == null ? "未知用户" : pkUser.getName());
                ImageLoad.loadCircle(PKActivity.this, user == null ? null : user.getAvatar(), (ImageView) holder.getView(R.id.avatar_1), R.drawable.icon_default_avatar);
                ImageLoad.loadCircle(PKActivity.this, pkUser == null ? null : pkUser.getAvatar(), (ImageView) holder.getView(R.id.avatar_2), R.drawable.icon_default_avatar);
                // 1 左侧（自己）胜，2 对方胜，其余为平
                holder.setText(R.id.result_tag_tv_1, day.getPkResult() == 1 ? "胜" : day.getPkResult() == 2 ? "负" : "平");
                // The right tag mirrors the left one. Result 1 gives 胜 left and 负 right, 2 gives
                // the reverse, and any other value, 0 included, gives 平 on both sides.
                holder.setText(R.id.result_tag_tv_2, day.getPkResult() == 1 ? "负" : day.getPkResult() == 2 ? "胜" : "平");
                holder.setText(R.id.study_time_tv_1, String.valueOf(day.getUseTime()));
                holder.setText(R.id.study_time_tv_2, String.valueOf(day.getPkUseTime()));
                holder.setText(R.id.topic_count_tv_1, String.valueOf(day.getTopicNum()));
                holder.setText(R.id.topic_count_tv_2, String.valueOf(day.getPkTopicNum()));
                // Rates are fractions shown as whole percents: 0.876 times 100 is 87.6, which
                // rounds to 88 and shows as 88%.
                holder.setText(R.id.rate_tv_1, Math.round(day.getScoreRate() * 100) + "%");
                holder.setText(R.id.rate_tv_2, Math.round(day.getPkScoreRate() * 100) + "%");
            }
        };
        pkDayRecycler.setAdapter(adapter);
    }

    private void loadData() {
        // One loading view is added for both requests below.
        showCurLoading();
        if (type == 1) {
            mPresenter.getLastPkInfo();
        } else {
            mPresenter.getCurPkInfo();
        }
        // The PK count is fetched for both types, so the header count refreshes on every load,
        // including after a new PK starts.
        mPresenter.getCurPkCount();
    }

    @Override
    public void pkInfo(PkInfo pkInfo) {
        mPkInfo = pkInfo;
        // Clearing first means a null reply also empties the daily rows.
        dayList.clear();
        if (pkInfo == null) {
            // 没有PK：只显示选择对手
            vsLayout.setVisibility(View.GONE);
            // Results and the rematch button are hidden as well, so no part of an earlier reply
            // stays on screen when there is no PK.
            pkResultLayout.setVisibility(View.GONE);
            funcBtnLayout.setVisibility(View.GONE);
            choosePkUserTv.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            return;
        }
        choosePkUserTv.setVisibility(View.GONE);
        vsLayout.setVisibility(View.VISIBLE);
        // Player views are only written when that player is present; a missing player keeps
        // whatever the view showed before.
        if (pkInfo.getUserInfo() != null) {
            userNameTv.setText(pkInfo.getUserInfo().getName());
            ImageLoad.loadCircle(this, pkInfo.getUserInfo().getAvatar(), userAvatarIv, R.drawable.icon_default_avatar);
        }
        if (pkInfo.getPkUserInfo() != null) {
            userPkNameTv.setText(pkInfo.getPkUserInfo().getName());
            ImageLoad.loadCircle(this, pkInfo.getPkUserInfo().getAvatar(), userPkAvatarIv, R.drawable.icon_default_avatar);
        }
        pkTimeTv.setText(String.format("PK周期：%s 至 %s", pkInfo.getBeginDay(), pkInfo.getEndDay()));
        pkResultLayout.setVisibility(View.VISIBLE);
        victoryCountTv.setText(String.valueOf(pkInfo.getVictoryCount()));
        loseCountTv.setText(String.valueOf(pkInfo.getLostCount()));
        tieCountTv.setText(String.valueOf(pkInfo.getTieCount()));
        // 已结束的PK可以再来一局
        funcBtnLayout.setVisibility(pkInfo.getPkStatus() == 2 ? View.VISIBLE : View.GONE);
        if (pkInfo.getPkDayVos() != null) {
            dayList.addAll(pkInfo.getPkDayVos());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must report success and a positive userId. A missing extra reads as 0 and
        // starts nothing.
        if (requestCode == REQUEST_PK_USER && resultCode == RESULT_OK && data != null && data.getIntExtra("userId", 0) > 0) {
            showCurLoading();
            mPresenter.startPk(data.getIntExtra("userId", 0));
        }
    }

    @Override
    public void curPkCount(Integer count) {
        // A null count shows as 0.
        pkCountTv.setText(String.valueOf(count == null ? 0 : count));
    }

    @Override
    public void startPkSuc() {
        // Switching to type 0 makes the reload fetch the current PK, which is the one just
        // started, even if the page opened on the previous PK.
        type = 0;
        loadData();
    }

    @Override
    public void showCurLoading() {
        // Skipped while the activity is finishing, so late presenter callbacks don't touch the
        // loading view of a closing page.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T bind) {
        // The argument is unused; every request is bound to end at this activity's DESTROY event.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Lets the presenter release what it holds once the page is gone.
            mPresenter.destroy();
        }
    }
}
