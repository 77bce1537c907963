/*
 * Holds three boolean LiveData signals that ask the pending, complete and cancelled order lists to
 * refresh.
 */
package com.sellatia.shopcenter.order.viewmodel;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class MineOrderViewModel extends ViewModel {

    /**
     * ViewModelProvider returns one instance per activity, so every caller passing the same
     * activity shares these three LiveData fields.
     */
    public static MineOrderViewModel getInstance(ComponentActivity componentActivity) {
        return new ViewModelProvider(componentActivity).get(MineOrderViewModel.class);
    }

    public MutableLiveData<Boolean> liveDataRefreshPendingList = new MutableLiveData<>();
    public MutableLiveData<Boolean> liveDataRefreshCompleteList = new MutableLiveData<>();
    public MutableLiveData<Boolean> liveDataRefreshCancelList = new MutableLiveData<>();

}
