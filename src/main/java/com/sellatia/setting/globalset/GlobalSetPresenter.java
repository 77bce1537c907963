/*
 * Presenter for the global settings screen. Each switch method builds a fresh request carrying the
 * user id plus one changed field and sends it through setGlobalSetting. Only after the server
 * accepts it does the method update the local SettingKV copy and ask the view to refresh. Failures
 * go to ResponseCodeDeal and leave local state as it was. getGlobalSetting reads the server copy
 * and keeps only the topic years, and dealIsUseHttps picks the transport from a stored flag, the
 * device name and the forum id.
 */
package com.sellatia.setting.globalset;

import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.SettingKV;
import com.sellatia.setting.http.SettingHttp;
import com.sellatia.setting.http.global.GetGlobalSettingResponse;
import com.sellatia.setting.http.global.GlobalSettingRequest;

public class GlobalSetPresenter implements GlobalSetContract.Presenter{

    /**
     * Set once in the constructor. The success callbacks check it for null, but both
     * setGlobalSetting overloads and getGlobalSetting call it directly, so it must be non-null
     * before any request is made.
     */
    private final GlobalSetContract.View mView;

    public GlobalSetPresenter(GlobalSetContract.View view){
        mView = view;
    }

    @Override
    public void switchNightMode(int mode) {
        // The request is new, so every other mode field stays null and only modeNight is filled
        // in.
        GlobalSettingRequest globalSettingRequest = new GlobalSettingRequest(UserRouterService.getUserId());
        globalSettingRequest.modeNight = mode;
        setGlobalSetting(globalSettingRequest, new GlobalSetContract.HttpSucCall() {
            @Override
            public void suc() {
                // The stored flag is toggled from its current value rather than derived from mode.
                // Night mode is applied through AppCompatDelegate only after the view has
                // refreshed.
                boolean nightMode = SettingKV.isNightMode();
                SettingKV.setNightMode(!nightMode);

                if (mView != null) {
                    mView.refreshView();
                }

                AppCompatDelegate.setDefaultNightMode(
                        SettingKV.isNightMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            }
        });

    }

    @Override
    public void switchTextSize(int position) {
        GlobalSettingRequest globalSettingRequest = new GlobalSettingRequest(UserRouterService.getUserId());
        // The server counts options from 1 while SettingKV keeps the zero-based list position, so
        // position 0 is sent as 1 but stored as 0.
        globalSettingRequest.modeFontSize = position + 1;
        setGlobalSetting(globalSettingRequest, new GlobalSetContract.HttpSucCall() {
            @Override
            public void suc() {
                SettingKV.setTextSize(position);
                if (mView != null) {
                    mView.refreshView();
                }
            }
        });
    }

    @Override
    public void switchTopicExport(int position) {
        GlobalSettingRequest globalSettingRequest = new GlobalSettingRequest(UserRouterService.getUserId());
        // This uses the same one-based shift as text size: the third option, position 2, goes out
        // as 3.
        globalSettingRequest.modeDownloadTopic = position + 1;
        setGlobalSetting(globalSettingRequest, new GlobalSetContract.HttpSucCall() {
            @Override
            public void suc() {
                SettingKV.setTopicExportMode(position);
                if (mView != null) {
                    mView.refreshView();
                }
            }
        });
    }

    @Override
    public void switchNoteExport(int position) {
        GlobalSettingRequest globalSettingRequest = new GlobalSettingRequest(UserRouterService.getUserId());
        globalSettingRequest.modeDownloadNote = position + 1;
        setGlobalSetting(globalSettingRequest, new GlobalSetContract.HttpSucCall() {
            @Override
            public void suc() {
                SettingKV.setNoteExportMode(position);
                if (mView != null) {
                    mView.refreshView();
                }
            }
        });
    }

    @Override
    public void switchAutoRemoveError(boolean autoRemoveError) {
        GlobalSettingRequest globalSettingRequest = new GlobalSettingRequest(UserRouterService.getUserId());
        // The value is encoded as 2 for on and 1 for off, starting from 1 like the list settings.
        if (autoRemoveError) {
            globalSettingRequest.modeRemoveWrong = 2;
        } else {
            globalSettingRequest.modeRemoveWrong = 1;
        }
        setGlobalSetting(globalSettingRequest, new GlobalSetContract.HttpSucCall() {
            @Override
            public void suc() {
                SettingKV.setAutoRemoveError(!autoRemoveError);
                if (mView != null) {
                    mView.refreshView();
                }
            }
        });
    }

    @Override
    public void switchStudyMode(int position) {
        GlobalSettingRequest globalSettingRequest = new GlobalSettingRequest(UserRouterService.getUserId());
        globalSettingRequest.modeStudy = position + 1;
        setGlobalSetting(globalSettingRequest, new GlobalSetContract.HttpSucCall() {
            @Override
            public void suc() {
                SettingKV.setStudyMode(position);
                if (mView != null) {
                    mView.refreshView();
                }
            }
        });
    }

    @Override
    public void switchAutoPage(int autoPage) {
        GlobalSettingRequest globalSettingRequest = new GlobalSettingRequest(UserRouterService.getUserId());
        // Unlike the list settings, the value is sent as given with no shift. On success the local
        // flag is flipped rather than set from autoPage.
        globalSettingRequest.modeAutoPage = autoPage;
        setGlobalSetting(globalSettingRequest, new GlobalSetContract.HttpSucCall() {
            @Override
            public void suc() {
                SettingKV.setAutoPage(!SettingKV.isAutoPage());
                if (mView != null) {
                    mView.refreshView();
                }
            }
        });
    }

    @Override
    public void setGlobalSetting(GlobalSettingRequest request, GlobalSetContract.HttpSucCall call) {

        // mView supplies the lifecycle binding, which ties the request to the view. call may be
        // null, and then a success has no local effect.
        SettingHttp.setGlobalSetting(mView.getSelfLifeCycle(new Object()), request).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                if (call != null) {
                    call.suc();
                }
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                // The success callback is not run on error, so SettingKV and the view keep their
                // previous values.
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });

    }

    @Override
    public void getGlobalSetting() {
        SettingHttp.getGlobalSetting(mView.getSelfLifeCycle(new GetGlobalSettingResponse())).subscribe(new ApiObserver<BaseResponse<GetGlobalSettingResponse>>() {
            @Override
            public void apiSuc(BaseResponse<GetGlobalSettingResponse> response) {
                // Topic years are stored as JSON in the user info only when data is present, but
                // dealYearInfoAct runs on every successful response, even one without data.
                if (response.getData() != null) {
                    UserRouterService.setUserInfoTopicYear(GsonUtils.toJson(response.getData().getTopicYear()));
                }
                mView.dealYearInfoAct();
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public boolean dealIsUseHttps() {
        // Example: with a stored value of 0 on a device outside the list, this returns true. On a
        // listed device with forum id 163450 it returns false, because only a value of 2 turns
        // https on there.
        int useHttps = SettingKV.getUseHttps();
        String[] supportDevices = new String[]{"R11", "R11S", "R11T"};
        boolean supportDeviceOk = false;
        // Device names are compared case-insensitively against Build.DEVICE, so r11s also matches,
        // and the forum id must match as well.
        for (String d: supportDevices) {
            if (d.equalsIgnoreCase(Build.DEVICE) && UserRouterService.getUserInfoForumId() == 163450) {
                supportDeviceOk = true;
            }
        }
        // 指定设备及用户只在显式开启时使用 https，其余情况除非显式关闭都使用
        if (supportDeviceOk) {
            return useHttps == 2;
        }
        return useHttps != 1;
    }

    @Override
    public void setGlobalSetting(int drawTopicNum) {
        // The loading indicator is shown before the call and dismissed on both the success and the
        // error path.
        mView.showCurLoading();
        GlobalSettingRequest request = new GlobalSettingRequest(UserRouterService.getUserId());
        request.modeDrawTopicNum = drawTopicNum;
        SettingHttp.setGlobalSetting(mView.getSelfLifeCycle(new Object()), request).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                mView.disCurLoading();
                mView.updateTopicNumTv();
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
