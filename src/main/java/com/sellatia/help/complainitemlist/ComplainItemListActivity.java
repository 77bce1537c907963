/*
 * Shows a list of complaint categories that arrive as a JSON string in the intent, and opens the
 * complaint form for the one tapped. onCreate inflates the layout, binds the views, lets ARouter
 * fill mIntentData and creates the presenter. It then parses mIntentData into FaqEntry objects,
 * which back both the adapter and the click handler. The presenter's init and destroy are empty,
 * so the list's contents come only from the intent data. Most methods record their name to
 * LogSaveManager and wrap their body in MonitorTime start and end calls.
 */
package com.sellatia.help.complainitemlist;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.HelpRouterMap;

/**
 * 功能描述：建议投诉列
 */
@Route(path = HelpRouterMap.COMPLAIN_ITEM_LIST_ACT_MAP)
public class ComplainItemListActivity extends BaseActivity implements ComplainItemListContract.View {
    private ComplainItemListContract.Presenter mPresenter;
    /**
     * Package-visible rather than private so the ARouter injector in this package can assign it
     * directly. It holds the JSON array text read from the "data" extra.
     */
    String mIntentData;
    /**
     * The bound view fields are package-visible for the same reason: the view binding class in
     * this package assigns and clears them directly.
     */
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.list_view)
    ListView mListView;
    /**
     * Starts empty and is replaced in onCreate by the parsed intent data. The adapter gets that
     * same replaced list, so a tapped position indexes the row that was shown.
     */
    private List<FaqEntry> mFaqBeanList = new ArrayList<>(0);

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new ComplainItemListPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/help/complainitemlist/ComplainItemListActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/help/complainitemlist/ComplainItemListActivity","method:initialize");
    }


    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:disCurLoading");
        MonitorTime.start();
        // Once the activity is finishing, the loading indicator is left alone.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/help/complainitemlist/ComplainItemListActivity","method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // Ties a request to this activity's lifetime: the transformer ends the stream on DESTROY,
        // so late responses never reach a dead view. The data argument only fixes the type T.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_complainitemlist);
        // Binds mTitleView and mListView, which are used further down. It has to follow
        // setContentView, because the lookup searches the inflated layout.
        ButterKnife.bind(this);
        // Must come before the JSON parsing below, since that parsing reads the mIntentData this
        // call fills.
        ARouter.getInstance().inject(this);
        initialize();
        // The TypeToken keeps the element type, so a two-element JSON array becomes a List of two
        // FaqEntry objects instead of generic maps.
        mFaqBeanList = GsonUtils.fromJson(mIntentData, new TypeToken<List<FaqEntry>>() {
        }.getType());
        mTitleView.setTitle("建议/投诉");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter and the click handler both use mFaqBeanList, so adapter positions map
        // straight to list indexes.
        mListView.setAdapter(new ComplainItemListAdapter(this, mFaqBeanList));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Serializes the tapped FaqEntry back to JSON and hands it to the complain screen
                // under the "faqBean" key, passing request code 0 to navigation.
                ARouter.getInstance().build("/HELP/COMPLAIN_ACT_MAP").withString("faqBean", GsonUtils.toJson(mFaqBeanList.get(position))).navigation(ComplainItemListActivity.this,0);
            }
        });
        MonitorTime.end("com/sellatia/help/complainitemlist/ComplainItemListActivity","method:onCreate");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter is only set in initPresenter, so this check covers a destroy that happens
        // before it ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/help/complainitemlist/ComplainItemListActivity","method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:showCurLoading");
        MonitorTime.start();
        // As in disCurLoading, no indicator is added while the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/help/complainitemlist/ComplainItemListActivity","method:showCurLoading");
    }

}
