/*
 * Holds a phone number for the one-key login flow and ends the one-key SDK session when its view
 * or the fragment is destroyed. newInstance stores the phone in arguments. onCreate reads it back,
 * marks the instance retained and turns off the activity transition animation. Both destroy
 * callbacks call SocialGoLoginSdk.OneKey.finish.
 */
package com.sellatia.usercenter.loginmain.fragment;

import android.os.Bundle;

import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.usercenter.common.util.sdk.SocialGoLoginSdk;
import com.sellatia.usercenter.loginmain.LoginMainActivity;

@Deprecated
public class OnekeyLoginFragment extends BaseFragment {

    String phone;

    @Override
    public LoginMainActivity getParentAct() {
        LogSaveManager.getInstance().record(4, "/OnekeyLoginFragment", "method:getParentAct");
        MonitorTime.start();
        return (LoginMainActivity) super.getParentAct();
    }

    public static OnekeyLoginFragment newInstance(String phone){
        LogSaveManager.getInstance().record(4, "/OnekeyLoginFragment", "method:newInstance");
        MonitorTime.start();
        OnekeyLoginFragment onekeyLoginFragment = new OnekeyLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone",phone);
        onekeyLoginFragment.setArguments(bundle);
        return onekeyLoginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/OnekeyLoginFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so on rotation onDestroyView runs
        // but onDestroy does not.
        setRetainInstance(true);
        if(getArguments()!=null){
            phone = getArguments().getString("phone");
        }
        // This needs a hosting parent here, because a null getParentAct would throw; passing 0,0
        // removes both enter and exit animations.
        getParentAct().overridePendingTransition(0,0);
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/OnekeyLoginFragment", "method:onCreate");
    }


    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/OnekeyLoginFragment", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        // Calling finish here covers view teardown during a retained re-creation, where onDestroy
        // is skipped.
        SocialGoLoginSdk.OneKey.finish();
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/OnekeyLoginFragment", "method:onDestroyView");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/OnekeyLoginFragment", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        SocialGoLoginSdk.OneKey.finish();
        MonitorTime.end("com/sellatia/usercenter/loginmain/fragment/OnekeyLoginFragment", "method:onDestroy");
    }

}
