/*
 * Shows a day-by-day comparison of two users in a PK, one row per day. onCreate sets the layout,
 * injects intent extras through ARouter and binds views through ButterKnife, then initialize
 * creates the presenter and builds the list, and initView ends by asking the presenter for the
 * days of pkId. The presenter answers through pkDayInfoList, which refills the shared dataList,
 * swapping both sides when queryType is 2, and redraws the adapter. Each row shows userInfo on the
 * left and pkUserInfo on the right. Most methods log their entry and time themselves between
 * MonitorTime.start and end.
 */
package com.sellatia.classroom.pkdetail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.classroom.http.pk.PkUserInfo;
import com.sellatia.classroom.view.PkProgressBar;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassroomRouterMap;

/**
 * Registered under the classroom PK detail route, so callers open it by path and pass pkId,
 * queryType and both user infos as extras.
 */
@Route(path = ClassroomRouterMap.PK_DETAIL_ACT_MAP)
public class PkDetailActivity extends BaseActivity implements PkDetailContract.View{

    @BindView(R2.id.back_iv)
    ImageView backIv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    /**
     * Created in initPresenter and released in onDestroy.
     */
    private PkDetailContract.Presenter mPresenter;
    /**
     * The adapter is built on this same list instance, so pkDayInfoList clears and refills it in
     * place rather than assigning a new list.
     */
    List<PkDay> dataList = new ArrayList<>();
    BaseQuickAdapter adapter;
    /**
     * Loaded once in initView and applied to the date and number views of every row.
     */
    Typeface typeface;
    @Autowired
    int pkId = 0;
    @Autowired
    PkUserInfo userInfo;
    @Autowired
    PkUserInfo pkUserInfo;
    @Autowired
    int queryType = 1;//1表示自己在前 2表示对方在前

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PkDetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_pkdetail);
        // Injection and binding must follow setContentView and precede initialize, because
        // initView reads pkId and uses the bound recycler, emptyView and backIv.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        MonitorTime.end("com/sellatia/classroom/pkdetail/PkDetailActivity", "method:onCreate");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/PkDetailActivity", "method:initialize");
        MonitorTime.start();
        // The presenter must exist before initView, whose last step calls
        // mPresenter.pkDayInfoList.
        initPresenter();
        initView();
        MonitorTime.end("com/sellatia/classroom/pkdetail/PkDetailActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/PkDetailActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new PkDetailPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/classroom/pkdetail/PkDetailActivity", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/PkDetailActivity", "method:initView");
        MonitorTime.start();
        emptyView.setEmpty();
        typeface = Typeface.createFromAsset(getAssets(),"font/DINAlternate-Bold.ttf");
        // Both user infos are read again as Serializable extras, replacing what injection set; a
        // missing extra leaves the field null.
        userInfo = (PkUserInfo) getIntent().getSerializableExtra("userInfo");
        pkUserInfo = (PkUserInfo) getIntent().getSerializableExtra("pkUserInfo");
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogSaveManager.getInstance().record(4, "/PkDetailActivity", "method:lambda$initView$0");
                MonitorTime.start();
                onBackPressed();
                MonitorTime.end("com/sellatia/classroom/pkdetail/PkDetailActivity", "method:lambda$initView$0");
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setEmptyView(emptyView);
        // Rows are bound from PkDay entries; the anonymous adapter reads userInfo, pkUserInfo and
        // typeface from the activity at bind time.
        adapter = new BaseQuickAdapter<PkDay, BaseViewHolder>(R.layout.item_pk_day, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, PkDay entity) {
                String pkDay = entity.getPkDay();
                // A value with exactly three parts split on '-' shows its second and third parts
                // joined by a dot, for example "a-b-c" becomes "b.c"; any other shape is shown as
                // is.
                String[] split = pkDay.split("-");
                if (split != null && split.length == 3) {
                    holder.setText(R.id.date_tv, String.format("%s.%s", split[1], split[2]));
                } else {
                    holder.setText(R.id.date_tv, entity.getPkDay());
                }
                ((TextView) holder.getView(R.id.date_tv)).setTypeface(typeface);
                //1.自己的信息在item的左侧 2.对方用户信息在item的右侧
                if (userInfo != null) {
                    ImageLoad.loadCircle(PkDetailActivity.this, userInfo.getAvatar(), (ImageView) holder.getView(R.id.avatar_1), R.drawable.icon_default_avatar);
                    holder.setText(R.id.name_tv_1, userInfo.getName());
                } else {
                    // Without userInfo the left side falls back to the default avatar and the
                    // label 我 ("me").
                    holder.setImageResource(R.id.avatar_1, R.drawable.icon_default_avatar);
                    holder.setText(R.id.name_tv_1, "我");
                }
                if (pkUserInfo != null) {
                    ImageLoad.loadCircle(PkDetailActivity.this, pkUserInfo.getAvatar(), (ImageView) holder.getView(R.id.avatar_2), R.drawable.icon_default_avatar);
                    holder.setText(R.id.name_tv_2, pkUserInfo.getName());
                } else {
                    // Without pkUserInfo the right side falls back to the default avatar and 未知用户
                    // ("unknown user").
                    holder.setImageResource(R.id.avatar_2, R.drawable.icon_default_avatar);
                    holder.setText(R.id.name_tv_2, "未知用户");
                }
                // Result 1 marks the left side 胜 (win) in yellow and the right 负 (loss) in gray, 2
                // is the mirror, and any other value shows 平 (draw) in blue on both sides. Every
                // branch sets all four texts and backgrounds because row holders are reused, and
                // an unset view would keep a previous row's look.
                switch (entity.getPkResult()) {
                    case 1:
                        holder.setText(R.id.result_tag_tv_1, "胜");
                        holder.setText(R.id.result_tag_tv_2, "负");
                        holder.getView(R.id.avatar_layout_1).setBackgroundResource(R.drawable.shape_round17_border_yellowfbab09);
                        holder.getView(R.id.result_tag_tv_1).setBackgroundResource(R.drawable.shape_round11_yellowfbab09);
                        holder.getView(R.id.avatar_layout_2).setBackgroundResource(R.drawable.shape_round17_border_grayc2c1bd);
                        holder.getView(R.id.result_tag_tv_2).setBackgroundResource(R.drawable.shape_round11_grayc2c1bd);
                        break;
                    case 2:
                        holder.setText(R.id.result_tag_tv_1, "负");
                        holder.setText(R.id.result_tag_tv_2, "胜");
                        holder.getView(R.id.avatar_layout_1).setBackgroundResource(R.drawable.shape_round17_border_grayc2c1bd);
                        holder.getView(R.id.result_tag_tv_1).setBackgroundResource(R.drawable.shape_round11_grayc2c1bd);
                        holder.getView(R.id.avatar_layout_2).setBackgroundResource(R.drawable.shape_round17_border_yellowfbab09);
                        holder.getView(R.id.result_tag_tv_2).setBackgroundResource(R.drawable.shape_round11_yellowfbab09);
                        break;
                    default:
                        holder.setText(R.id.result_tag_tv_1, "平");
                        holder.setText(R.id.result_tag_tv_2, "平");
                        holder.getView(R.id.avatar_layout_1).setBackgroundResource(R.drawable.shape_round17_border_blue217ff9);
                        holder.getView(R.id.result_tag_tv_1).setBackgroundResource(R.drawable.shape_round11_blue217ff9);
                        holder.getView(R.id.avatar_layout_2).setBackgroundResource(R.drawable.shape_round17_border_blue217ff9);
                        holder.getView(R.id.result_tag_tv_2).setBackgroundResource(R.drawable.shape_round11_blue217ff9);
                        break;
                }

                // The rates are floats scaled to whole percent, for example 0.856 becomes
                // round(85.6) = 86, shown as "86%" and used as bar progress.
                int rate1 = Math.round(entity.getScoreRate() * 100);
                int rate2 = Math.round(entity.getPkScoreRate() * 100);
                holder.setText(R.id.study_time_tv_1, String.valueOf(entity.getUseTime()));
                holder.setText(R.id.study_time_tv_2, String.valueOf(entity.getPkUseTime()));
                holder.setText(R.id.topic_count_tv_1, String.valueOf(entity.getTopicNum()));
                holder.setText(R.id.topic_count_tv_2, String.valueOf(entity.getPkTopicNum()));
                holder.setText(R.id.rate_tv_1, rate1 + "%");
                holder.setText(R.id.rate_tv_2, rate2 + "%");
                TextView studyTimeTv1 = holder.getView(R.id.study_time_tv_1);
                TextView studyTimeTv2 = holder.getView(R.id.study_time_tv_2);
                TextView topicCountTv1 = holder.getView(R.id.topic_count_tv_1);
                TextView topicCountTv2 = holder.getView(R.id.topic_count_tv_2);
                TextView rateTv1 = holder.getView(R.id.rate_tv_1);
                TextView rateTv2 = holder.getView(R.id.rate_tv_2);
                studyTimeTv1.setTypeface(typeface);
                studyTimeTv2.setTypeface(typeface);
                topicCountTv1.setTypeface(typeface);
                topicCountTv2.setTypeface(typeface);
                rateTv1.setTypeface(typeface);
                rateTv2.setTypeface(typeface);

                PkProgressBar studyTimeProgress1 = holder.getView(R.id.study_time_progress_1);
                PkProgressBar studyTimeProgress2 = holder.getView(R.id.study_time_progress_2);
                PkProgressBar topicCountProgress1 = holder.getView(R.id.topic_count_progress_1);
                PkProgressBar topicCountProgress2 = holder.getView(R.id.topic_count_progress_2);
                PkProgressBar rateProgress1 = holder.getView(R.id.rate_progress_1);
                PkProgressBar rateProgress2 = holder.getView(R.id.rate_progress_2);
                // Both bars of a pair share one max: the combined total when it exceeds 100,
                // otherwise 100. For example, 30 and 50 give a total of 80, so the max is 100 and
                // the bars stand at 30 and 50; 120 and 80 give a max of 200, so the bars fill 60%
                // and 40%.
                int totalStudyTime = entity.getUseTime() + entity.getPkUseTime();
                int totalTopicCount = entity.getTopicNum() + entity.getPkTopicNum();
                if (totalStudyTime > 100) {
                    studyTimeProgress1.setMax(totalStudyTime);
                    studyTimeProgress2.setMax(totalStudyTime);
                } else {
                    studyTimeProgress1.setMax(100);
                    studyTimeProgress2.setMax(100);
                }
                studyTimeProgress1.setProgress(entity.getUseTime());
                studyTimeProgress2.setProgress(entity.getPkUseTime());

                if (totalTopicCount > 100) {
                    topicCountProgress1.setMax(totalTopicCount);
                    topicCountProgress2.setMax(totalTopicCount);
                } else {
                    topicCountProgress1.setMax(100);
                    topicCountProgress2.setMax(100);
                }
                topicCountProgress1.setProgress(entity.getTopicNum());
                topicCountProgress2.setProgress(entity.getPkTopicNum());

                // Rates already lie on a 0 to 100 scale, so a fixed max of 100 makes 86 fill 86%
                // of the bar.
                rateProgress1.setMax(100);
                rateProgress2.setMax(100);
                rateProgress1.setProgress(rate1);
                rateProgress2.setProgress(rate2);

            }
        };
        recycler.setAdapter(adapter);
        // The request is made only after the adapter is attached, so the response can redraw it.
        mPresenter.pkDayInfoList(pkId);
        MonitorTime.end("com/sellatia/classroom/pkdetail/PkDetailActivity", "method:initView");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/PkDetailActivity", "method:showCurLoading");
        MonitorTime.start();
        // Skipped while the activity is finishing, so no loading indicator is added to or removed
        // from a closing screen.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/classroom/pkdetail/PkDetailActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/PkDetailActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/classroom/pkdetail/PkDetailActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T result) {
        LogSaveManager.getInstance().record(4, "/PkDetailActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Requests composed with this transformer end when the activity reaches DESTROY, so no
        // response reaches a destroyed screen; the result argument only fixes the type parameter.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void pkDayInfoList(List<PkDay> data) {
        LogSaveManager.getInstance().record(4, "/PkDetailActivity", "method:pkDayInfoList");
        MonitorTime.start();
        // Clearing first makes each response replace the previous rows; null or empty data leaves
        // the list empty and the adapter shows no rows.
        dataList.clear();
        if (data != null && data.size() > 0) {
            // For queryType 2, each day is copied into a new PkDay with the own and pk values
            // exchanged and results 1 and 2 swapped, leaving the response objects untouched. A
            // result other than 1 or 2 is not copied, so the new PkDay keeps its own default.
            if (queryType == 2) {
                for (PkDay day : data) {
                    PkDay pkDay = new PkDay();
                    pkDay.setPkScoreRate(day.getScoreRate());
                    pkDay.setPkUseTime(day.getUseTime());
                    pkDay.setPkTopicNum(day.getTopicNum());
                    pkDay.setUseTime(day.getPkUseTime());
                    pkDay.setTopicNum(day.getPkTopicNum());
                    pkDay.setScoreRate(day.getPkScoreRate());
                    pkDay.setPkDay(day.getPkDay());
                    if (day.getPkResult() == 1) {
                        pkDay.setPkResult(2);
                    } else if (day.getPkResult() == 2) {
                        pkDay.setPkResult(1);
                    }
                    dataList.add(pkDay);
                }
            } else {
                dataList.addAll(data);
            }
        }
        // Guarded because the adapter is only assigned in initView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/classroom/pkdetail/PkDetailActivity", "method:pkDayInfoList");

    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/PkDetailActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Guarded because mPresenter is only assigned in initPresenter.
        if(mPresenter != null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/classroom/pkdetail/PkDetailActivity", "method:onDestroy");
    }
}
