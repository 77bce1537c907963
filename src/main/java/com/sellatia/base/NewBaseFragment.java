/*
 * Gives fragments a shared base built on BaseFragment and BaseMvpView. onAttach keeps the host
 * activity, onCreate passes the arguments to getParams, and onCreateView inflates the subclass
 * layout and binds ButterKnife to it. onViewCreated then calls initUi. onDestroyView unbinds the
 * views and drops cached StateLayouts, so a recreated view gets fresh ones. The progress dialog is
 * taken from a CommToolBarActivity host when there is one. getStateView only wraps child views of
 * the root and throws for anything else.
 */
package com.sellatia.base;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.dialog.impl.ProgressDialog;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.rx.transformer.ProgressTransformer;
import com.sellatia.rx.transformer.UIThreadTransformer;
import com.sellatia.widget.viewstate.StateLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class NewBaseFragment extends BaseFragment implements BaseMvpView {
    /**
     * 获取layoutId
     */
    protected abstract int getLayoutId();

    /**
     * Assigned in onAttach from getActivity, and used to create the dialog and the StateLayouts.
     */
    protected FragmentActivity fragmentActivity;

    private Unbinder unbinder;
    private View mRootView;
    private ProgressDialog mProgressDialog;

    /**
     * Keyed by view id and cleared in onDestroyView, because the wrapped views belong to the
     * destroyed view hierarchy.
     */
    private SparseArray<StateLayout> stateLayouts = new SparseArray<>();

    @Override
    public void onAttach(Context context) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:onAttach");
        MonitorTime.start();
        super.onAttach(context);
        fragmentActivity = this.getActivity();
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Called once per fragment instance; the bundle is null when no arguments were set.
        getParams(this.getArguments());
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:onCreate");
    }

    /**
     * 获取参数
     */
    public void getParams(Bundle bundle) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:getParams");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:getParams");
    }


    /**
     * 初始化Ui
     */
    public void initUi(View view) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:initUi");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:initUi");
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Clearing makes the next getStateView after view recreation build new layouts around the
        // new views.
        if (stateLayouts != null) {
            stateLayouts.clear();
        }
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:onDestroyView");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:onCreateView");
        MonitorTime.start();
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // A clickable root consumes touches on its empty areas, so they do not reach views behind
        // the fragment.
        mRootView.setClickable(true);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:onViewCreated");
        MonitorTime.start();
        super.onViewCreated(view, savedInstanceState);
        // initUi receives the inflated root after super.onViewCreated has run.
        initUi(view);
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:onViewCreated");
    }

    public <T extends View> T findViewById(int id) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:findViewById");
        MonitorTime.start();
        // Returns null before onCreateView has inflated the root; lookups are limited to this
        // fragment's own view tree.
        if (mRootView == null)
            return null;
        return mRootView.findViewById(id);
    }

    /**
     * 获取父fragment
     */
    public <T extends Fragment> T getParentFragment1() {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:getParentFragment1");
        MonitorTime.start();
        Fragment fragment = getParentFragment();
        if (fragment == null)
            return null;
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException where
        // the caller uses the result.
        return (T) fragment;
    }

    @Override
    public <T> UIThreadTransformer<T> bindUIThread() {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:bindUIThread");
        MonitorTime.start();
        return new UIThreadTransformer<T>();
    }

    @Override
    public <T> ProgressTransformer<T> bindProgress() {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:bindProgress");
        MonitorTime.start();
        return new ProgressTransformer<>(getProgressBar());
    }

    @Override
    public <T> ProgressTransformer<T> bindProgress(boolean cancelable) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:bindProgress");
        MonitorTime.start();
        return new ProgressTransformer<>(getProgressBar(), cancelable);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:bindLifecycle");
        MonitorTime.start();
        // Tied to FragmentEvent.DESTROY rather than DESTROY_VIEW, so streams can outlive the
        // fragment's view.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public ProgressDialog getProgressBar() {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:getProgressBar");
        MonitorTime.start();
        if (mProgressDialog == null) {
            // A CommToolBarActivity host shares its own dialog, so the fragment and activity show
            // and dismiss the same instance; any other host gets a dialog owned by this fragment.
            if (fragmentActivity instanceof CommToolBarActivity) {
                mProgressDialog = ((CommToolBarActivity) fragmentActivity).getProgressBar();
            } else {
                mProgressDialog = ProgressDialog.create(fragmentActivity, "正在加载...", true);
            }
        }
        // Every call resets the text and cancelable flag to the defaults, as in the activity
        // version.
        mProgressDialog.setDesc("正在加载...").setCancelable(true);
        return mProgressDialog;
    }

    @Override
    public void showProgressBar() {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:showProgressBar");
        MonitorTime.start();
        getProgressBar().show();
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:showProgressBar");
    }

    @Override
    public void showProgressBar(String desc, boolean cancelable) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:showProgressBar");
        MonitorTime.start();
        getProgressBar().setDesc(desc).setCancelable(cancelable).show();
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:showProgressBar");
    }

    @Override
    public void dismissProgressBar() {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:dismissProgressBar");
        MonitorTime.start();
        getProgressBar().dismiss();
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:dismissProgressBar");
    }

    public StateLayout getStateView(int id) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:getStateView");
        MonitorTime.start();
        StateLayout stateLayout = stateLayouts.get(id);
        if (stateLayout != null) {
            return stateLayout;
        } else {
            // Unlike the activity version, wrapping the root view itself is rejected with an
            // exception.
            if (id == mRootView.getId()) {
                throw new IllegalArgumentException("作用控件不能为根View，可根据情况在包一层");
            }
            View view = mRootView.findViewById(id);
            // An id not found under the root throws instead of falling back to the content area.
            if (view == null) {
                throw new IllegalArgumentException("作用控件为空");
            }
            StateLayout stateLayout1 = new StateLayout(fragmentActivity);
            initConfigStateView(view, stateLayout1);
            stateLayout1.showContent();
            // Cached by id until onDestroyView clears the cache.
            stateLayouts.put(id, stateLayout1);
            return stateLayout1;
        }
    }

    /**
     * 初始化状态页
     */
    private void initConfigStateView(View view, StateLayout stateLayout) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:initConfigStateView");
        MonitorTime.start();
        stateLayout.configAll(R.layout.base_statelayout_loading, R.layout.base_statelayout_empty, R.layout.base_statelayout_error, "别看了，这里什么都没有", null,
                true, null, null, null, null, null, null,
                null, null, null, true, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        reload(view);
                        return null;
                    }
                });
        // The subclass hook runs after the defaults and before wrap, so its settings take
        // precedence.
        customConfigSateView(view, stateLayout);
        stateLayout.wrap(view);
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:initConfigStateView");
    }

    /**
     * 实现这个方法来配置自定义stateView
     */
    public void customConfigSateView(View view, StateLayout stateLayout) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:customConfigSateView");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:customConfigSateView");
    }

    /**
     * Called with the clicked view when a retry is triggered from a StateLayout made by
     * initConfigStateView; the default does nothing.
     */
    public void reload(View view) {
        LogSaveManager.getInstance().record(4, "/NewBaseFragment", "method:reload");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/base/NewBaseFragment", "method:reload");
    }
}
