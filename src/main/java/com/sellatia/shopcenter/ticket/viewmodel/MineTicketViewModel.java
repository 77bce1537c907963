/*
 * Holds one integer LiveData and two boolean LiveData flags, which ticket screens share by looking
 * the model up through getInstance with the same activity.
 */
package com.sellatia.shopcenter.ticket.viewmodel;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class MineTicketViewModel extends ViewModel {
    public MutableLiveData<Integer> livePendingNumber = new MutableLiveData<>();
    public MutableLiveData<Boolean> liveDataRefreshIngList = new MutableLiveData<>();
    public MutableLiveData<Boolean> liveDataRefreshRejectList = new MutableLiveData<>();


    /**
     * 获取定义的viewModel
     * @param activity activity
     * @return viewModel
     */
    public static MineTicketViewModel getInstance(ComponentActivity activity) {
        // ViewModelProvider keyed on the activity returns the existing instance when one was
        // already created for it.
        return new ViewModelProvider(activity).get(MineTicketViewModel.class);
    }
}
