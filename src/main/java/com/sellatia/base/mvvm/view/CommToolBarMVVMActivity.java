/*
 * Toolbar activity base that, during onCreate, subscribes to a BaseViewMode's progress and
 * view-state LiveData and forwards each change to the activity's progress dialog and state views.
 * Subclasses supply the model through createViewMode; a model of any other ViewModel type gets no
 * observers.
 */
package com.sellatia.base.mvvm.view;

import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.sellatia.base.CommToolBarActivity;
import com.sellatia.base.mvvm.mode.ProgressStateMode;
import com.sellatia.base.mvvm.vm.BaseViewMode;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public abstract class CommToolBarMVVMActivity extends CommToolBarActivity {

    /**
     * Invoked after super.onCreate, so the inherited activity setup is already done when the model
     * is created.
     */
    protected abstract <T extends ViewModel> T createViewMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance()
                .record(4, "/CommToolBarMVVMActivity", "method:onCreate");
        MonitorTime.start();
        // Runs first so the inherited setup completes before the view model and its observers
        // exist. With the activity as lifecycle owner, changes are only delivered while it is at
        // least started.
        super.onCreate(savedInstanceState);
        ViewModel viewModel = createViewMode();
        if (viewModel instanceof BaseViewMode) {
            ((BaseViewMode)viewModel).getProgressStateViewMode().observe(this, new Observer<ProgressStateMode>() {
                @Override
                public void onChanged(ProgressStateMode progressStateMode) {
                    if (progressStateMode.isDisplay){
                        // Unlike BaseMvvmFragment, no default text is filled in here, so a null
                        // desc reaches showProgressBar as is.
                        showProgressBar(progressStateMode.desc,progressStateMode.isCancel);
                    }else {
                        dismissProgressBar();
                    }
                }
            });
            ((BaseViewMode)viewModel).getViewStateViewMode().observe(this, new Observer<Pair<Integer, String>>() {
                @Override
                public void onChanged(Pair<Integer, String> integerStringPair) {
                    // Only the four BaseViewMode constants change a state view; the Integer in
                    // first picks the view through getStateView.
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
        MonitorTime.end("com/sellatia/base/mvvm/view/CommToolBarMVVMActivity","method:onCreate");
    }
}
