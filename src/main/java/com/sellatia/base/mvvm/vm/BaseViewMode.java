/*
 * View model base that publishes progress-dialog state and view-state commands as LiveData for the
 * MVVM base screens to observe. Each show or dismiss method wraps its arguments in a new value and
 * sets it, so observers receive one update per call.
 */
package com.sellatia.base.mvvm.vm;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sellatia.base.mvvm.mode.ProgressStateMode;

public class BaseViewMode extends ViewModel {


    /**
     * Private and mutable; outside code sees it only as read-only LiveData through
     * getProgressStateViewMode.
     */
    private MutableLiveData<ProgressStateMode> progressState = new MutableLiveData<>();

    public LiveData<ProgressStateMode> getProgressStateViewMode() {
        return progressState;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Uses a fixed default text and isCancel false. Like every setter here it calls setValue,
     * which LiveData only allows on the main thread.
     */
    public void showProgress(){
        progressState.setValue(new ProgressStateMode(true,"正在加载",false));
    }

    public void dismissProgressBar(){
        // desc and isCancel are null here; on a dismiss, observers read only isDisplay.
        progressState.setValue(new ProgressStateMode(false,null,null));
    }

    public void showProgressBar(String desc, boolean isCancel) {
        progressState.setValue(new ProgressStateMode(true,desc,isCancel));
    }

    private MutableLiveData<Pair<Integer,String>> viewState = new MutableLiveData<>();

    public LiveData<Pair<Integer,String>> getViewStateViewMode() {
        return viewState;
    }

    public static final String SHOWLOADING = "showLoading";
    public static final String SHOWCONTENT = "showContent";
    public static final String SHOWEMPTY = "showEmpty";
    public static final String SHOWERROR = "showError";

    /**
     * The int goes into pair.first unchanged and the constant into pair.second, e.g.
     * showLoading(3) sets the pair (3, "showLoading").
     */
    public void showLoading(int milliseconds){
        viewState.setValue(new Pair<>(milliseconds,SHOWLOADING));
    }
    public void showContent(int milliseconds){
        viewState.setValue(new Pair<>(milliseconds,SHOWCONTENT));
    }
    public void showEmpty(int milliseconds){
        viewState.setValue(new Pair<>(milliseconds,SHOWEMPTY));
    }
    public void showError(int milliseconds){
        viewState.setValue(new Pair<>(milliseconds,SHOWERROR));
    }

    /**
     * ViewModelProvider returns the instance already held in the owner's store for modelClass, and
     * creates one on the first request.
     */
    public static <T extends ViewModel> T get(ViewModelStoreOwner owner, Class<T> modelClass){
        return new ViewModelProvider(owner).get(modelClass);
    }

}
