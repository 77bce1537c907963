/*
 * Lists one user's latest records, either the TYPE_OIL list or the visitor list, chosen by the
 * type extra. onCreate injects the extras, binds the views, creates the presenter, sets up the
 * list adapter and then asks the presenter for the matching list. The presenter later calls
 * updateRecordList, which shows the empty-state view instead when no rows arrive. Each row shows
 * an avatar, a name, a short time and a tag that is hidden when the record has no class. Tapping a
 * row opens that record's student page.
 */
package com.sellatia.classroom.record;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.record.RecordInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassroomRouterMap;

@Route(path = ClassroomRouterMap.RECORD_ACT_MAP)
public class RecordActivity extends BaseActivity implements RecordContract.View {
    /**
     * 加油
     */
    public static final int TYPE_OIL = 0;

    /**
     * 访客
     */
    public static final int TYPE_VISIT = 1;

    /**
     * Chooses the list to show. Any value other than TYPE_OIL is treated as the visitor list.
     */
    int mIntentType = TYPE_OIL;

    /**
     * User whose records are loaded. The default comes from UserRouterService when the activity
     * object is built, and the userId extra replaces it when present.
     */
    int mIntentUserId = UserRouterService.getUserId();

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.tip_tv)
    TextView mTipTv;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private BaseQuickAdapter<RecordInfo, BaseViewHolder> mAdapter;

    private RecordContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/RecordActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Must run before the type and user id are read below.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_record);
        ButterKnife.bind(this);
        // Creates the presenter, which must exist before the load call further down.
        initialize();

        (mAdapter = new BaseQuickAdapter<RecordInfo, BaseViewHolder>(R.layout.item_classroom_record, new ArrayList<RecordInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, RecordInfo item) {
                ImageLoad.loadCircle(RecordActivity.this, item.getAvatar(), ((ImageView) helper.getView(R.id.user_iv)), R.mipmap.default_user_ic);
                helper.setText(R.id.name_tv, item.getName());
                // getDate is taken as epoch milliseconds; getSimpleTime turns it into a clock
                // time, "yesterday" or a full date.
                helper.setText(R.id.time_tv, getSimpleTime(new Date(item.getDate())));
                // The tag is hidden for records without a class and shown otherwise.
                helper.setGone(R.id.tag_tv, !item.getHasClass());
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes the list last passed to setNewData in updateRecordList.
                RecordInfo info = (RecordInfo) adapter.getItem(position);
                // Opens the student page by route path, passing this record's ruser id as
                // studentId.
                ARouter.getInstance().build("/CLASSROOM/STUDENT_ACT_MAP")
                        .withInt("studentId", info.getRuserId())
                        .navigation();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);


        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sets the title and the "last 30 records" tip for the chosen list, then starts its load.
        // The list stays empty until the presenter answers.
        if (mIntentType == TYPE_OIL) {
            mTitleView.setTitle("加油列表");
            mTipTv.setText("加油列表只显示最近的30条记录");
            mPresenter.loadOilList(mIntentUserId);
        } else {
            mTitleView.setTitle("访客列表");
            mTipTv.setText("访客列表只显示最近的30条记录");
            mPresenter.loadVisitList(mIntentUserId);
        }

        // Sets the empty-state image and text; updateRecordList decides when it is visible.
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");

        MonitorTime.end("com/sellatia/classroom/record/RecordActivity", "method:onCreate");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/RecordActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new RecordPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/classroom/record/RecordActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/RecordActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/classroom/record/RecordActivity", "method:initialize");
    }

    /**
     * 获取当前简洁-时间
     */
    public String getSimpleTime(Date then) {
        LogSaveManager.getInstance().record(4, "/RecordActivity", "method:getSimpleTime");
        MonitorTime.start();
        // Compares calendar year and day of year with now. The same day gives HH:mm, such as
        // 14:05. The previous day of the same year gives "yesterday". Anything else gives
        // year.month.day without leading zeros.
        Calendar thenCalendar = Calendar.getInstance();
        thenCalendar.setTime(then);
        Calendar currentCalendar = Calendar.getInstance();
        SimpleDateFormat sdf;
        if (thenCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
            if (thenCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
                sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else if (thenCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR) - 1) {
                return "昨天";
            } else {
                sdf = new SimpleDateFormat("yyyy.M.d", Locale.CHINA);
            }
        } else {
            sdf = new SimpleDateFormat("yyyy.M.d", Locale.CHINA);
        }
        return sdf.format(then);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/RecordActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The check covers the case where the presenter was never created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/classroom/record/RecordActivity", "method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/RecordActivity", "method:showCurLoading");
        MonitorTime.start();
        // No overlay is added once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/classroom/record/RecordActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/RecordActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/classroom/record/RecordActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(4, "/RecordActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Ends the request stream when the activity reaches DESTROY, so responses stop after
        // teardown.
        return this.<BaseResponse<T>>bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void updateRecordList(List<RecordInfo> list) {
        LogSaveManager.getInstance().record(4, "/RecordActivity", "method:updateRecordList");
        MonitorTime.start();
        // A null list is treated as empty, so a response without data shows the empty view.
        if (list == null) {
            list = new ArrayList<>(0);
        }
        // After each update exactly one of the empty view and the list is visible.
        if (list.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // Replaces all of the adapter's rows rather than appending to them.
        mAdapter.setNewData(list);
        MonitorTime.end("com/sellatia/classroom/record/RecordActivity", "method:updateRecordList");
    }
}
