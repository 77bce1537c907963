/*
 * Turns the range screen's requests into router service calls. A load asks the user module for the
 * saved range, and a save sends it as a global setting. It stores no state beyond the view.
 */
package com.sellatia.setting.rang;

import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SettingRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.HashMap;

public class RangPresenter implements RangContract.Presenter {


    private final RangContract.View mView;

    public RangPresenter(RangContract.View mView) {
        this.mView = mView;
    }

    /**
     * Has no setup or cleanup; the view holds everything that has a lifecycle.
     */
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadUserLaw() {
        // Fetches only when the app type is 2; otherwise no request is made and the screen keeps
        // its default selection.
        if (AppRouterService.getCurAppType() == 2) {
            //发起网络请求
            UserRouterService.getUserGloableLawType(mView.getSelf(), RangContract.ACTION_SETTING_GET_GLOBAL_SET, UserRouterService.getUserId());
        }
    }

    @Override
    public void postSetUserLaw(int type) {
        //修改全局配置
        HashMap<String, Object> map = new HashMap<>(1);
        // CompontSettingHttp also watches this key: after a successful write it passes the value
        // to AppRouterService.changeModeIsLaw.
        map.put("modeIsLaw", type);
        SettingRouterService.setGlobal(mView.getSelf(), RangContract.ACTION_SETTING_POST_GLOBAL_SET, UserRouterService.getUserId(), map);
    }


}
