/*
 * Shows a paged list of users in one of the modes FocusContract.View defines: followed users,
 * followers, invite-to-answer, or picking people to @. The "type" extra chooses the mode. onCreate
 * injects the extras, binds the views and builds the presenter, then sets the title for the mode.
 * It then creates the adapter, wires scroll paging and asks for the first page through preGetUser.
 * The presenter reports back through the View callbacks: it appends or clears rows, switches the
 * empty view and toggles the loading overlay. A local broadcast updates follow flags in rows
 * already shown. In @ mode the Done button returns the adapter's selected users as the activity
 * result.
 */
package com.sellatia.user.focus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

@Route(path = UserRouterMap.FOCUS_ACT_MAP)
public class FocusActivity extends BaseActivity implements FocusContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.edit_content)
    EditText mContentEt;
    @BindView(R2.id.delete)
    ImageView mDeleteTv;
    @BindView(R2.id.search_layout)
    LinearLayout mSearchLl;
    @BindView(R2.id.list_view)
    ListView mListView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private FocusAdapter mAdapter;
    private FocusContract.Presenter mPresenter;

    /**
     * Compared against the FocusContract.View type constants. If the extra is missing it stays 0,
     * which matches no mode, so the title and search bar keep their layout defaults.
     */
    @Autowired(name = "type")
    int mIntentType;
    @Autowired(name = "userArrayList")
    String mIntentArrayStr;
    /**
     * Sent with every user request and with invites made from the adapter.
     */
    @Autowired(name = "postId")
    int mIntentPostId;

    /**
     * Reads "userId" and "focus" (each 0 if absent) and lets the adapter update or drop the
     * matching row. It is registered only after mAdapter exists and is unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                int userId = intent.getIntExtra("userId", 0);
                int focusId = intent.getIntExtra("focus", 0);
                mAdapter.removeItemByUseridAndFocusid(userId, focusId);
            }
        }
    };

    /**
     * Must run before the adapter is built, because FocusAdapter takes mPresenter, and before
     * preGetUser, which calls into it.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new FocusPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_focus);
        // Has to come before the mode checks below, which read the injected fields.
        ARouter.getInstance().inject(this);
        // Fills the @BindView fields; mTitleView and the others are used right after this.
        ButterKnife.bind(this);

        initialize();

        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The chain matches at most one mode. Every listed mode hides the search bar.
        if (mIntentType == FocusContract.View.typeInviteAnswer) {
            mTitleView.setTitle("邀请回答");
            mSearchLl.setVisibility(View.GONE);
        } else if (mIntentType == FocusContract.View.typeFocus) {
            mTitleView.setTitle("关注了");
            mSearchLl.setVisibility(View.GONE);
        } else if (mIntentType == FocusContract.View.typeFans) {
            mTitleView.setTitle("关注者");
            mSearchLl.setVisibility(View.GONE);
        } else if (mIntentType == FocusContract.View.typeAt) {
            mSearchLl.setVisibility(View.GONE);
            mTitleView.setTitle("选择@的人");
            // In @ mode the title's right text becomes a Done button that ends the screen.
            mTitleView.rightText1.setText("完成");
            mTitleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
            mTitleView.rightText1.setVisibility(View.VISIBLE);
            mTitleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Returns the adapter's own selection list under "atMap", or an empty list if
                    // the adapter was never built.
                    intent.putExtra(
                            "atMap",
                            mAdapter == null ? new ArrayList<FormUserInfoResp>() : mAdapter.getSelectUserList()
                    );
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        mContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search restarts from page 1 with the typed keyword. Returning false leaves the
                // editor action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPresenter.setPageNum(1);
                    preGetUser();
                    KeyboardUtils.hideSoftInput(mContentEt);
                }
                return false;
            }
        });

        ArrayList<FormUserInfoResp> atArr = null;
        // An empty or missing JSON string, or a parse that gives null, leaves an empty list.
        if (!TextUtils.isEmpty(mIntentArrayStr)) {
            atArr = GsonUtils.fromJson(mIntentArrayStr, new TypeToken<List<FormUserInfoResp>>() {
            }.getType());
        }
        if (atArr == null) {
            atArr = new ArrayList<>(0);
        }

        mAdapter = new FocusAdapter(this, this, mPresenter);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when the last visible row is one of the final two. For example, with 20
                // rows a last visible position of 18 triggers the load. The loading and load-over
                // checks stop duplicate or pointless requests.
                if (view.getLastVisiblePosition() >= view.getCount() - 2 &&
                        !mPresenter.isLoading() && !mPresenter.isLoadOver()) {
                    preGetUser();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The ListView shows mEmptyView whenever the adapter has no rows.
        mListView.setEmptyView(mEmptyView);

        // The adapter is still empty here, so this request carries a null focusTime.
        preGetUser();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadCastConstance.ACTION_REFRESH_LIST_FOCUS);
        LocalBroadcastManager.getInstance(FocusActivity.this).registerReceiver(mReceiver, filter);

        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:onCreate");
    }

    /**
     * Only clears the keyword; the list is not reloaded until the next search action.
     */
    @OnClick({R2.id.delete})
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:onViewClicked");
        MonitorTime.start();
        mContentEt.setText("");
        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:onViewClicked");
    }

    /**
     * Uses the focusTime of the last loaded row as the paging cursor, or null when no rows are
     * loaded. It sends the keyword, post id, mode and cursor to the presenter. It needs mAdapter
     * to be set already.
     */
    @Override
    public void preGetUser() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:preGetUser");
        MonitorTime.start();
        String focusTime = null;
        if (mAdapter.getCount() > 0) {
            focusTime = mAdapter.getItem(mAdapter.getCount()  - 1).getFocusTime();
        }
        mPresenter.getUser(mContentEt.getText().toString(), mIntentPostId, mIntentType, focusTime);
        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:preGetUser");
    }

    @Override
    public BaseActivity getSelfAct() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:getSelfAct");
        MonitorTime.start();
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int addAdapterList(List<FormUserInfoResp> formUserList) {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:addAdapterList");
        MonitorTime.start();
        if (mIntentType == FocusContract.View.typeFocus) {
            for (FormUserInfoResp user : formUserList) {
                user.setAlreadyFollow(1);
            }
        }
        mAdapter.addAllFormUserList(formUserList);
        return mAdapter.getCount();
    }

    @Override
    public void clearAdapterList() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:clearAdapterList");
        MonitorTime.start();
        // Passing null empties the list and refreshes the ListView.
        mAdapter.resetFormUserList(null);
        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:clearAdapterList");
    }

    @Override
    public void updateEmptyView(boolean isShowLoading) {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:updateEmptyView");
        MonitorTime.start();
        // true shows the loading state and false shows the empty state in the view used when there
        // are no rows.
        if (isShowLoading) {
            mEmptyView.setLoading();
        } else {
            mEmptyView.setEmpty();
        }
        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:updateEmptyView");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:showCurLoading");
        MonitorTime.start();
        // Skips the overlay once the activity is finishing, so no window that is closing gets
        // touched.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:disCurLoading");
    }

    @Override
    public void updateAlreadyInvite(int followId) {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:updateAlreadyInvite");
        MonitorTime.start();
        // The adapter marks every row with this followId as invited.
        mAdapter.updateAlreadyInvite(followId);
        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:updateAlreadyInvite");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter may be null if onCreate stopped before initPresenter ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        MonitorTime.end("com/sellatia/user/focus/FocusActivity", "method:onDestroy");
    }

    @Override
    public int getIntentType() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:getIntentType");
        MonitorTime.start();
        return mIntentType;
    }

    @Override
    public int getIntentPostId() {
        LogSaveManager.getInstance().record(4, "/FocusActivity", "method:getIntentPostId");
        MonitorTime.start();
        return mIntentPostId;
    }
}
