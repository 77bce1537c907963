/*
 * Screen where the user picks the question years, shown as a grid of year cells with four
 * quick-pick tabs. onCreate reads the routed type, binds views and creates the presenter. It then
 * seeds the adapter's selected-year list from either the error-book setting or the user's stored
 * topic years. The grid is filled first from cached base data and then from a fresh load, whose
 * result comes back through studyBaseDataLoaded. Cell taps and tabs edit the adapter's selection
 * in place. Save either sends the selection through the presenter or stores it locally and goes
 * back.
 */
package com.sellatia.setting.yearinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.R;
import com.sellatia.setting.R2;
import com.sellatia.setting.SettingKV;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.SettingRouterMap;

/**
 * 出题年份选择页面
 */
@Route(path = SettingRouterMap.YEAR_INFO_ACT_MAP)
public class YearInfoActivity extends BaseActivity implements YearInfoContract.View {

    private static final String STUDY_BASE_DATA_LOAD_ACTION = "STUDY_BASE_DATA_LOAD_ACTION";

    /**
     * Filled by ARouter injection in onCreate; it may become null when the launch Intent lacks the
     * extra.
     */
    String type = "";
    /**
     * When true, the selection is read from and saved to SettingKV's error years instead of going
     * through the user's topic-year setting.
     */
    private boolean isErrorBookSet = false;

    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    @BindView(R2.id.tab1)
    TextView mTab1Tv;
    @BindView(R2.id.tab2)
    TextView mTab2Tv;
    @BindView(R2.id.tab3)
    TextView mTab3Tv;
    @BindView(R2.id.tab4)
    TextView mTab4Tv;
    @BindView(R2.id.grid_view)
    GridView mGridView;

    private YearInfoContract.Presenter mPresenter;
    /**
     * Holds the list of selected years that taps, tabs and Save all read and modify.
     */
    private ModifyAdapter mAdapter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new YearInfoPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:initialize");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:disCurLoading");
    }

    @Override
    public void finishAct() {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:finishAct");
        MonitorTime.start();
        if (!isFinishing()) {
            finish();
        }
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:finishAct");
    }

    @Override
    public <T>  LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T response) {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Ties the request stream to this activity so that it ends at DESTROY; the response
        // argument only fixes the generic type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_yearinfo);
        // Must come before the type check below, which reads the injected field.
        ARouter.getInstance().inject(this);
        // Binds the @BindView fields used from here on, so it must come before mTitleTv is
        // touched.
        ButterKnife.bind(this);
        // Creates the presenter, which the Save listener and the load at the end rely on.
        initialize();
        // isEmpty also covers the null type left by a missing extra.
        if (!TextUtils.isEmpty(type) && type.equals("ERROR_BOOK_SET")) {
            isErrorBookSet = true;
        }


        mTitleTv.setTitle("出题年份");
        mTitleTv.setBackListener(v -> onBackPressed());
        mTitleTv.rightText1.setText("保存");
        // mAdapter is read only when Save is tapped, so assigning it further down is enough.
        mTitleTv.rightText1.setOnClickListener(view -> {
            // Removes the value 0, not index 0. remove(Integer.valueOf(0)) picks the Object
            // overload, while remove(0) would drop the first element.
            if (mAdapter.getYearInfo().contains(0)) {
                mAdapter.getYearInfo().remove(Integer.valueOf(0));
            }

            // The presenter path closes the page only after the request succeeds; the local path
            // goes back at once.
            if (!isErrorBookSet) {
                mPresenter.setGlobalSetting(mAdapter.getYearInfo());
            } else {
                SettingKV.setErrorYears(mAdapter.getYearInfo());
                onBackPressed();
            }
        });

        // Stays null when the stored topic-year string is empty, and the adapter then starts with
        // an empty selection.
        List<Integer> list = null;
        if (isErrorBookSet) {
            list = SettingKV.getErrorYears();
        } else {
            String yearInfo = UserRouterService.getUserInfoTopicYear();
            if (!TextUtils.isEmpty(yearInfo)) {
                // For example, the string [2021,2022] becomes a list holding 2021 and 2022.
                list = GsonUtils.fromJson(yearInfo, new TypeToken<List<Integer>>() {
                }.getType());
            }
        }
        mAdapter = new ModifyAdapter(this, list);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passing null clears every tab highlight, so no quick pick shows as active once a
                // cell is toggled by hand, and it also makes Save visible.
                updateTabState(null);
                try {
                    // A content of "2022" becomes Integer 2022, which is removed if already
                    // selected and added otherwise. A malformed row is skipped, but Save still
                    // appears and the grid still redraws.
                    Integer data = Integer.valueOf(mAdapter.getItem(position).getString("content"));
                    if (mAdapter.getYearInfo().contains(data)) {
                        mAdapter.getYearInfo().remove(data);
                    } else {
                        mAdapter.getYearInfo().add(data);
                    }

                } catch (Exception e) {
                }
                mTitleTv.rightText1.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        });

        try {
            // Shows the cached year list at once. If nothing is cached or it fails to parse, the
            // grid stays empty until the fresh load arrives.
            JSONArray array = new JSONArray(UserRouterService.getBaseData("出题年份"));
            updateAdapter(array);
        } catch (Exception e) {
        }

        // The result is delivered to studyBaseDataLoaded, whose @CommonActions annotation names
        // this key.
        mPresenter.loadStudyBaseData(this, STUDY_BASE_DATA_LOAD_ACTION);
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:onDestroy");
    }


    @OnClick({R2.id.tab1, R2.id.tab2, R2.id.tab3, R2.id.tab4})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:onViewClicked");
        MonitorTime.start();
        // Each tab replaces the selection with the first N years of the presenter's newest-first
        // list: all of them, 3, 5 or 10. Math.min caps N so list.get never runs past the end. For
        // base years 2018 to 2023, tab2 selects 2023, 2022 and 2021. Until the fresh load has been
        // saved, the presenter's list is empty and every tab clears the selection.
        if (view.getId() == R.id.tab1) {
            updateTabState(mTab1Tv);
            List<Integer> integerList = mPresenter.getBaseDataIntegerList();
            updateAdapter(integerList, integerList.size());
        } else if (view.getId() == R.id.tab2) {
            updateTabState(mTab2Tv);
            List<Integer> integerList = mPresenter.getBaseDataIntegerList();
            updateAdapter(integerList, Math.min(integerList.size(), 3));
        } else if (view.getId() == R.id.tab3) {
            updateTabState(mTab3Tv);
            List<Integer> integerList = mPresenter.getBaseDataIntegerList();
            updateAdapter(integerList, Math.min(integerList.size(), 5));
        } else if (view.getId() == R.id.tab4) {
            updateTabState(mTab4Tv);
            List<Integer> integerList = mPresenter.getBaseDataIntegerList();
            updateAdapter(integerList, Math.min(integerList.size(), 10));
        }
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:onViewClicked");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:showCurLoading");
    }

    /**
     * 学习基础数据回调
     */
    @CommonActions(actions = STUDY_BASE_DATA_LOAD_ACTION)
    public HashMap<String, Object> studyBaseDataLoaded(String action, HashMap<String, Object> valueMap) {
        // Handles the load result. The JSON text under the action key is parsed, saved with the
        // category found under "name" so the presenter's tab list updates, and then shown in the
        // grid. A missing value, a wrong type or bad JSON is swallowed, and the grid keeps its
        // rows. The method always returns null.
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:studyBaseDataLoaded");
        MonitorTime.start();
        //根据key保存学习基础数据
        if (action.equals(STUDY_BASE_DATA_LOAD_ACTION)) {
            try {
                String value = (String) valueMap.get(action);
                JSONArray array = new JSONArray(value);
                mPresenter.saveStudyBaseData((String) valueMap.get("name"), array.toString());
                updateAdapter(array);
            } catch (Exception e) {

            }
        }
        return null;
    }

    @Override
    public void updateAdapter(List<Integer> list, int size) {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:updateAdapter");
        MonitorTime.start();
        // Skips the UI work once the activity is finishing, ending the timing call before
        // returning.
        if (isFinishing()) {
            MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:updateAdapter");
            return;
        }
        // Clears and refills the adapter's own list in place, so the adapter sees the change
        // without getting a new list; size must not exceed list.size().
        mAdapter.getYearInfo().clear();
        for (int i = 0; i < size; i++) {
            mAdapter.getYearInfo().add(list.get(i));
        }
        mAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:updateAdapter");
    }

    @Override
    public void updateAdapter(JSONArray array) {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:updateAdapter");
        MonitorTime.start();
        // Replaces only the grid rows; the selected years are left as they are.
        if (!isFinishing()) {
            mAdapter.setData(array);
        }
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:updateAdapter");
    }


    @Override
    public void updateTabState(TextView view) {
        LogSaveManager.getInstance().record(4, "/YearInfoActivity", "method:updateTabState");
        MonitorTime.start();
        // Any tab change or cell tap makes Save visible.
        mTitleTv.rightText1.setVisibility(View.VISIBLE);
        mTab1Tv.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        mTab1Tv.setBackgroundResource(R.drawable.shape_round_gray3_solid);
        mTab2Tv.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        mTab2Tv.setBackgroundResource(R.drawable.shape_round_gray3_solid);
        mTab3Tv.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        mTab3Tv.setBackgroundResource(R.drawable.shape_round_gray3_solid);
        mTab4Tv.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        mTab4Tv.setBackgroundResource(R.drawable.shape_round_gray3_solid);
        // A null or unrelated view matches none of the tabs, so all four stay in the plain style.
        if (mTab1Tv == view || mTab2Tv == view || mTab3Tv == view || mTab4Tv == view) {
            view.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
            view.setBackgroundResource(R.mipmap.year_check);
        }
        MonitorTime.end("com/sellatia/setting/yearinfo/YearInfoActivity", "method:updateTabState");
    }
}
