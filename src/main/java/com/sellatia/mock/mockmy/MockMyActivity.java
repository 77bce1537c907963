/*
 * Hosts the mock-history screen as two tabbed pages of MockHistoryFragment, one for ordinary mocks
 * and one for mock games. onCreate inflates and binds the layout, builds the presenter, and then
 * sets up the pager. After that, three kinds of update are forwarded to every history fragment
 * along with a type, and each fragment decides what to do with them: the mock lists and per-paper
 * history the presenter delivers, and the status updates that arrive through the common-action
 * handler. Requests started with getSelfLifeCycle end when the activity is destroyed.
 */
package com.sellatia.mock.mockmy;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.mock.http.PracticeHistory;
import com.sellatia.mock.mock.ViewPagerAdapter;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MockRouterMap;

@Route(path = MockRouterMap.MOCK_MY_ACT_MAP)
public class MockMyActivity extends BaseActivity implements MockMyContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.pager)
    ViewPager mViewPager;

    /**
     * Created in onCreate through initialize, so it is null before that point; onDestroy checks
     * for null.
     */
    private MockMyContract.Presenter mPresenter;

    /**
     * Built in onCreate. The forwarding methods iterate over it, so they must not run before
     * onCreate.
     */
    private List<Fragment> mFragmentList;

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new MockMyPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/mock/mockmy/MockMyActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/mock/mockmy/MockMyActivity", "method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up the required views
        // and throws if any is missing.
        setContentView(R.layout.activity_mock_mockmy);
        ButterKnife.bind(this);
        initialize();

        mTitleView.setTitle("模考记录");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mFragmentList = new ArrayList<>();
        // The page order here matches the tab titles given below: the first tab is typeMock and
        // the second is typeMockGame.
        mFragmentList.add(MockHistoryFragment.getFragment(MockHistoryFragment.typeMock));
        mFragmentList.add(MockHistoryFragment.getFragment(MockHistoryFragment.typeMockGame));
        // Setting the limit to the page count (two) keeps both fragments alive while off screen,
        // so forwarded updates reach fragments whose views still exist.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mTabLayout.setViewPager(mViewPager, new String[]{"模考","模考大赛"});
        MonitorTime.end("com/sellatia/mock/mockmy/MockMyActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if(mPresenter != null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/mock/mockmy/MockMyActivity", "method:onDestroy");
    }

    @Override
    public void addMockList(int type, boolean isSuc, List<MyMokaoBean> list) {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:addMockList");
        MonitorTime.start();
        for (Fragment fragment : mFragmentList) {
            if(fragment instanceof  MockHistoryFragment){
                ((MockHistoryFragment) fragment).addMokaoList(type, isSuc, list);
            }
        }
        MonitorTime.end("com/sellatia/mock/mockmy/MockMyActivity", "method:addMockList");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:showCurLoading");
        MonitorTime.start();
        // Skipped while the activity is finishing, so a response that arrives during teardown does
        // not touch the loading UI.
        if(!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/mock/mockmy/MockMyActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:disCurLoading");
        MonitorTime.start();
        if(!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/mock/mockmy/MockMyActivity", "method:disCurLoading");
    }

    /**
     * Runs for the GET_SUB_EXAM_STATUS_ACTION common action. params must hold an Integer under
     * "gameType", because unboxing a missing value throws. The status JSON is stored under the
     * action name itself.
     */
    @CommonActions(actions = GET_SUB_EXAM_STATUS_ACTION)
    public HashMap<String, Object> updateSubExamStatusAction(String event, HashMap<String,Object> params){
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:updateSubExamStatusAction");
        MonitorTime.start();
        if (event.equals(GET_SUB_EXAM_STATUS_ACTION)) {
            int type = (int) params.get("gameType");
            String json = (String) params.get(event);
            // Each exam's status object is handed on as its JSON text, which updateSubExamStatus
            // parses.
            JsonObject statusJson = GsonUtils.fromJson(json, JsonObject.class);
            HashMap<String, String> status = new HashMap<>();
            // When parsing yields null, the map stays empty and is still sent to every fragment.
            if (statusJson != null) {
                for (Map.Entry<String, JsonElement> entry : statusJson.entrySet()) {
                    // JsonElement.toString serializes the value, so a string value keeps its
                    // quotes ("a" becomes "\"a\"") and a nested object stays as JSON text.
                    status.put(entry.getKey(), entry.getValue().toString());
                }
            }
            for (Fragment fragment : mFragmentList) {
                if(fragment instanceof  MockHistoryFragment){
                    ((MockHistoryFragment) fragment).updateSubExamStatus(type, status);
                }
            }
        }
        // Returns null: the handler sends no result back through the action.
        return null;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T o) {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument o is ignored. Every request that uses this transformer is disposed when the
        // activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public BaseActivity getSelfAct() {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:getSelfAct");
        MonitorTime.start();
        return this;
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:getMvpPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:getMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    public void updatePaperHistoryList(int gameType, MyMokaoBean mokao, MyMokaoBean.ExamIdsBean paper, boolean isSuc, List<PracticeHistory.ListBean> list) {
        LogSaveManager.getInstance().record(4, "/MockMyActivity", "method:updatePaperHistoryList");
        MonitorTime.start();
        for (Fragment fragment : mFragmentList) {
            if(fragment instanceof  MockHistoryFragment){
                ((MockHistoryFragment) fragment).updatePaperHistoryList(gameType, mokao, paper, isSuc, list);
            }
        }
        MonitorTime.end("com/sellatia/mock/mockmy/MockMyActivity", "method:updatePaperHistoryList");
    }

}
