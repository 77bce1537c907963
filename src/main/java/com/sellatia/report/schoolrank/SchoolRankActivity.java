/*
 * Screen that lists target schools for a predicted score and law type, both read from the launch
 * intent. onCreate injects those extras, binds views, creates the presenter, sets up the list
 * adapter and title, then asks the presenter to load. The presenter calls back through
 * showCurLoading, disCurLoading and updateSchoolList. Each lifecycle and callback method records a
 * log entry and wraps its body in MonitorTime start and end calls.
 */
package com.sellatia.report.schoolrank;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.report.http.school.PreSchoolInfo;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReportRouterMap;

@Route(path = ReportRouterMap.SCHOOL_RANK_ACT_MAP)
public class SchoolRankActivity extends BaseActivity implements SchoolRankContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.school_recycler_view)
    RecyclerView mSchoolRecyclerView;
    @BindView(R2.id.to_zexiao_tv)
    TextView mToZexiaoTv;
    @BindView(R2.id.max_num_tv)
    TextView mMaxNumTv;
    @BindView(R2.id.bottom_layout)
    LinearLayout mBottomLayout;

    /**
     * Filled from the lawType extra by the router injection in onCreate, and 0 if the extra is
     * absent.
     */
    @Autowired(name = "lawType")
    int mIntentLawType;
    @Autowired(name = "preScore")
    int mIntentPreScore;
    /**
     * Adapter that renders the school rows; updateSchoolList swaps its data in.
     */
    private BaseQuickAdapter<PreSchoolInfo, BaseViewHolder> mAdapter;
    private SchoolRankContract.Presenter mPresenter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/SchoolRankActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new SchoolRankPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/report/schoolrank/SchoolRankActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/SchoolRankActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/report/schoolrank/SchoolRankActivity", "method:initialize");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/SchoolRankActivity", "method:disCurLoading");
        MonitorTime.start();
        // The loading overlay is only touched while the activity is not finishing, since the reply
        // can arrive after the user has left.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/report/schoolrank/SchoolRankActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/SchoolRankActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Requests subscribed through this transformer are disposed at the activity's destroy
        // event.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SchoolRankActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Injection must come before any use of the intent fields, which feed the load call at the
        // end of onCreate.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_report_schoolrank);
        // Views must be bound before the adapter, title and link text below are set up.
        ButterKnife.bind(this);
        // Creates the presenter, which has to exist before loadSchoolList is called below.
        initialize();
        (mAdapter = new BaseQuickAdapter<PreSchoolInfo, BaseViewHolder>(R.layout.item_report_rank_school, new ArrayList(0)) {
            @Override
            protected void convert(BaseViewHolder helper, PreSchoolInfo item) {
                // Hides the divider on the last row: with three items, position 2 plus 1 equals
                // the count of 3, so that row gets no line.
                helper.setVisible(R.id.line_view, getItemPosition(item) + 1 != getItemCount());
                helper.setText(R.id.detail_school_name_tv, item.getName());
                // A provinceType of 1 or 2 puts the matching prefix text before the province name;
                // any other value leaves only the province name.
                String area = "";
                if (item.getProvinceType() > 0) {
                    if (item.getProvinceType() == 1) {
                        area = "一区 · ";
                    } else if (item.getProvinceType() == 2) {
                        area = "二区 · ";
                    }
                }
                helper.setText(R.id.detail_school_location_tv, area + item.getProvinceName());
                helper.setText(R.id.detail_school_cate_tv, item.getSchoolType());
                FlowLayout flowLayout = helper.getView(R.id.detail_school_tag_flow_layout);
                // Rows are recycled, so old tag views must be cleared before this item's tags are
                // added.
                flowLayout.removeAllViews();
                TextView textView;
                for (String tag : item.getProperties()) {
                    // These two tags use the tag_line_text layout; every other tag uses
                    // tag_fill_text.
                    if ("博士点".equals(tag) || "推荐免试".equals(tag)) {
                        textView = (TextView) LayoutInflater.from(SchoolRankActivity.this).inflate(R.layout.tag_line_text, flowLayout, false);
                    } else {
                        textView = (TextView) LayoutInflater.from(SchoolRankActivity.this).inflate(R.layout.tag_fill_text, flowLayout, false);
                    }
                    textView.setText(tag);
                    flowLayout.addView(textView);
                }
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the detail screen for the tapped school by its id.
                PreSchoolInfo item = (PreSchoolInfo) adapter.getItem(position);
                UserRouterService.openSchoolDetail(SchoolRankActivity.this, item.getId());
            }
        });

        mSchoolRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSchoolRecyclerView.setAdapter(mAdapter);

        mTitleView.setTitle("目标院校排名");
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The font tag colours the trailing part of the text; tapping this view opens school
        // selection through onViewClicked.
        mToZexiaoTv.setText(Html.fromHtml("更多院校请前往<font color=#1a8ff6>择校小程序</font>进行查看"));

        // Starts the load with the injected score and law type; the results arrive in
        // updateSchoolList.
        mPresenter.loadSchoolList(mIntentPreScore, mIntentLawType);
        MonitorTime.end("com/sellatia/report/schoolrank/SchoolRankActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SchoolRankActivity", "method:onDestroy");
        MonitorTime.start();
        // The presenter is released after the base class tears down; the null check covers a
        // destroy that comes before initialize has run.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/report/schoolrank/SchoolRankActivity", "method:onDestroy");
    }


    @OnClick(R2.id.to_zexiao_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4, "/SchoolRankActivity", "method:onViewClicked");
        MonitorTime.start();
        UserRouterService.openChooseSchool(this);
        MonitorTime.end("com/sellatia/report/schoolrank/SchoolRankActivity", "method:onViewClicked");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/SchoolRankActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/report/schoolrank/SchoolRankActivity", "method:showCurLoading");
    }

    @Override
    public void updateSchoolList(List<PreSchoolInfo> schoolInfoList) {
        LogSaveManager.getInstance().record(4, "/SchoolRankActivity", "method:updateSchoolList");
        MonitorTime.start();
        // A null list, sent on failure or when the reply has no data, becomes an empty list, so
        // the adapter clears instead of failing.
        if (schoolInfoList == null) {
            schoolInfoList = new ArrayList(0);
        }
        // The bottom bar shows only once the list reaches 50 entries: 49 schools hide it and 50
        // show it.
        if (schoolInfoList.size() < 50) {
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        mAdapter.setNewData(schoolInfoList);
        MonitorTime.end("com/sellatia/report/schoolrank/SchoolRankActivity", "method:updateSchoolList");
    }
}
