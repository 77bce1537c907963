/*
 * Fragment base whose final initUi connects a view model's progress and view-state LiveData to the
 * fragment's progress dialog and state views, then hands over to the initUI hook. Subclasses
 * supply the model through createViewMode. Only a BaseViewMode result gets observers; any other
 * ViewModel is created and left alone. The whole setup sits between a log record and a MonitorTime
 * start/end pair.
 */
package com.sellatia.base.mvvm.view;

import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.sellatia.base.NewBaseFragment;
import com.sellatia.base.mvvm.mode.ProgressStateMode;
import com.sellatia.base.mvvm.vm.BaseViewMode;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public abstract class BaseMvvmFragment extends NewBaseFragment {

    /**
     * Called once for each initUi call, before any observer is attached; the type parameter is
     * inferred at the call site, here as plain ViewModel.
     */
    protected abstract <T extends ViewModel> T createViewMode();

    /**
     * Final so subclasses cannot skip the observer wiring; their own setup belongs in initUI,
     * which runs after both observers are registered.
     */
    @Override
    public final void initUi(View view) {
        LogSaveManager.getInstance()
                .record(4, "/BaseMvvmFragment", "method:initUi");
        MonitorTime.start();
        ViewModel viewModel = createViewMode();
        if (viewModel instanceof BaseViewMode) {
            ((BaseViewMode)viewModel).getProgressStateViewMode().observe(this, new Observer<ProgressStateMode>() {
                @Override
                public void onChanged(ProgressStateMode progressStateMode) {
                    if (progressStateMode.isDisplay){
                        if (null == progressStateMode.desc){
                            // A null text is replaced with a default before display. The default
                            // is written into the received object itself, so later readers of that
                            // same value also see it.
                            progressStateMode.desc = "正在加载...";
                        }
                        showProgressBar(progressStateMode.desc,progressStateMode.isCancel);
                    }else {
                        dismissProgressBar();
                    }
                }
            });
            ((BaseViewMode)viewModel).getViewStateViewMode().observe(this, new Observer<Pair<Integer, String>>() {
                @Override
                public void onChanged(Pair<Integer, String> integerStringPair) {
                    // Strings that match none of the four constants cause no change; pair.first
                    // only selects which view getStateView returns.
                    switch (integerStringPair.second){
                        case BaseViewMode.SHOWCONTENT:
                            getStateView(integerStringPair.first).showContent();
                            break;
                        case BaseViewMode.SHOWEMPTY:
                            getStateView(integerStringPair.first).showEmpty();
                            break;
                        case BaseViewMode.SHOWERROR:
                            getStateView(integerStringPair.first).showError();
                            break;
                        case BaseViewMode.SHOWLOADING:
                            getStateView(integerStringPair.first).showLoading();
                            break;
                    }
                }
            });
        }
        initUI(view);
        MonitorTime.end("com/sellatia/base/mvvm/view/BaseMvvmFragment","method:initUi");
    }

    /**
     * Empty hook apart from logging and timing, so overrides need not call super.
     */
    protected void initUI(View view) {
        LogSaveManager.getInstance()
                .record(4, "/BaseMvvmFragment", "method:initUI");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/base/mvvm/view/BaseMvvmFragment","method:initUI");
    }
}
