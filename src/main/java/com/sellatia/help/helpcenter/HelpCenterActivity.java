/*
 * Shows the help center from a JSON list of FAQ entries passed in the router's "data" extra.
 * onCreate binds the views, injects the extra, creates the presenter, sorts the entries by type
 * into grid, list and item lists, and appends two fixed tiles to the grid. Taps on the grid or
 * list open other help screens through ARouter, passing either the chosen entry or the item list
 * as JSON. The presenter lives from onCreate to onDestroy, and the loading and lifecycle methods
 * serve the view contract.
 */
package com.sellatia.help.helpcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.ScrollListView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.HelpRouterMap;

/**
 * Description:                     帮助中心
 */
@Route(path = HelpRouterMap.HELP_CENTER_ACT_MAP)
public class HelpCenterActivity extends BaseActivity implements HelpCenterContract.View {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding, whose unbind sets them
     * back to null.
     */
    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    @BindView(R2.id.grid)
    ScrollGridView mGridView;
    @BindView(R2.id.text)
    TextView mTextTv;
    @BindView(R2.id.list_view)
    ScrollListView mListView;

    /**
     * Filled by ARouter.inject from the "data" extra and parsed once in onCreate as a JSON array
     * of FaqEntry.
     */
    @Autowired(name = "data")
    String mIntentData;

    private HelpCenterContract.Presenter mPresenter;

    /**
     * Type 2 entries, shown as rows in the list view.
     */
    private List<FaqEntry> mNormalList = new ArrayList<>(0);
    /**
     * Type 1 entries followed by the two fixed tiles; the grid adapter and the grid's click
     * handler both index this same list.
     */
    private List<FaqEntry> mTopList = new ArrayList<>(0);
    /**
     * Entries of any type other than 1 or 2; not drawn here, only sent as JSON to the complaint
     * item list screen.
     */
    private List<FaqEntry> mItemList = new ArrayList<>(0);

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/HelpCenterActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter gets this activity as its view, and onDestroy releases it.
        mPresenter = new HelpCenterPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/help/helpcenter/HelpCenterActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/HelpCenterActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/help/helpcenter/HelpCenterActivity", "method:initialize");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/HelpCenterActivity", "method:disCurLoading");
        MonitorTime.start();
        // Loading changes are skipped once the activity is finishing; showCurLoading does the
        // same.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/help/helpcenter/HelpCenterActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/HelpCenterActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument only fixes T; the transformer ends the bound stream when this activity
        // reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/HelpCenterActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_helpcenter);
        // Views must be bound before the title, grid and list are set up below.
        ButterKnife.bind(this);
        // Fills mIntentData, which the parse below reads, so injection must come first.
        ARouter.getInstance().inject(this);
        initialize();

        List<FaqEntry> faqEntries = GsonUtils.fromJson(mIntentData, new TypeToken<List<FaqEntry>>() {
        }.getType());

        // Sorts by type: for types [1, 2, 3, 1] the grid gets two entries, the list one and
        // mItemList one; any type besides 1 and 2 lands in mItemList.
        for (FaqEntry entry : faqEntries) {
            if (entry.getType() == 1) {
                mTopList.add(entry);
            } else if (entry.getType() == 2) {
                mNormalList.add(entry);
            } else {
                mItemList.add(entry);
            }
        }

        // The two fixed tiles are added after the parsed entries, so they sit at the last two grid
        // positions, which the click handler tests for.
        FaqEntry faqEntry = new FaqEntry();
        faqEntry.setContent("建议与投诉");
        faqEntry.setSubContent("欢迎提出建议");
        // A nonzero resId makes TopAdapter show this bundled image instead of loading an icon.
        faqEntry.setResId(R.mipmap.center_complain);
        faqEntry.setType(1);
        mTopList.add(faqEntry);

        FaqEntry bugBean = new FaqEntry();
        bugBean.setContent("BUG反馈");
        bugBean.setSubContent("欢迎反馈问题");
        bugBean.setResId(R.mipmap.center_bug);
        bugBean.setType(1);
        bugBean.setId(1);
        mTopList.add(bugBean);

        mTitleTv.setTitle("帮助中心");
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right title text opens the complaint list screen.
        mTitleTv.rightText1.setText("我的建议/投诉");
        mTitleTv.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        mTitleTv.rightText1.setTextSize(13);
        mTitleTv.rightText1.setVisibility(View.VISIBLE);
        mTitleTv.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/HELP/COMPLAIN_LIST_ACT_MAP")
                        .navigation();
            }
        });

        // Both adapters hold the same list objects the click handlers read, so a tapped position
        // maps to the drawn entry.
        mGridView.setAdapter(new TopAdapter(this, mTopList));
        mListView.setAdapter(new NormalAdapter(this, mNormalList));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaqEntry bean = mTopList.get(position);
                // With three parsed type 1 entries the grid has five tiles: position 3 opens the
                // complaint item list, 4 the bug form, and 0 to 2 web pages.
                if (position == mTopList.size() - 2) { // 建议与投诉
                    ARouter.getInstance()
                            .build("/HELP/COMPLAIN_ITEM_LIST_ACT_MAP")
                            .withString("data", GsonUtils.toJson(mItemList))
                            .navigation();
                } else if (position == mTopList.size() - 1) { // BUG反馈
                    // Started for a result with request code 0, carrying the bug tile as JSON.
                    ARouter.getInstance()
                            .build("/HELP/COMPLAIN_ACT_MAP")
                            .withString("faqBean", GsonUtils.toJson(bean))
                            .navigation(HelpCenterActivity.this, 0);
                } else { // 问题详情网页
                    ARouter.getInstance()
                            .build("/HELP/WEB_ACT_MAP")
                            .withString("faqBean", GsonUtils.toJson(bean))
                            .navigation();
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each list row opens the web page for its entry.
                FaqEntry bean = mNormalList.get(position);
                ARouter.getInstance()
                        .build("/HELP/WEB_ACT_MAP")
                        .withString("faqBean", GsonUtils.toJson(bean))
                        .navigation();
            }
        });
        MonitorTime.end("com/sellatia/help/helpcenter/HelpCenterActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/HelpCenterActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The check covers an onCreate that ended before initPresenter assigned the presenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/help/helpcenter/HelpCenterActivity", "method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/HelpCenterActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/help/helpcenter/HelpCenterActivity", "method:showCurLoading");
    }
}
