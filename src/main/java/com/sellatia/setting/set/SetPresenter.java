/*
 * Backs the settings screen with the stored exam area and logout. init picks the hint text by app
 * type and formats the stored province, city and district names. dealCityChoose parses the
 * picker's JSON, and updateMockProvince sends the ids to the server, updating the label and the
 * stored names only after success. Names are read from and written to UserRouterService; this
 * class keeps no copy of them.
 */
package com.sellatia.setting.set;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.http.SettingHttp;

import java.util.HashMap;

import org.json.JSONObject;

public class SetPresenter implements SetContract.Presenter{
    private final SetContract.View mView;

    public SetPresenter(SetContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        // The hint for app type 1 differs from the one used for every other type.
        mView.updateExamAreaHintTv(AppRouterService.getCurAppType() == 1 ? "法考地区设置" : "法硕地区设置");

        String provinceName = UserRouterService.getMockInfoProvinceName();
        String cityName = UserRouterService.getMockInfoCityName();
        String districtName = UserRouterService.getMockInfoDistrictName();
        // Any empty name shows a placeholder instead of a partial area.
        if(TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(districtName)) {
            mView.updateExamAreaTv("请设置");
        } else {
            String areaName = "";
            // When the city equals the province ignoring case, the city is dropped: province
            // "Beijing", city "beijing" and district "Haidian" give "Beijing Haidian", while
            // "Hubei", "Wuhan" and "Wuchang" give "Hubei Wuhan Wuchang".
            if(!TextUtils.isEmpty(provinceName) && provinceName.equalsIgnoreCase(cityName)) {
                areaName = provinceName + " " + districtName;
            } else {
                areaName = provinceName + " " + cityName + " " + districtName;
            }
            mView.updateExamAreaTv(areaName);
        }
    }

    /**
     * Nothing to release here; requests are tied to the view's lifecycle through getSelfLifeCycle.
     */
    @Override
    public void destroy() {

    }

    @Override
    public String getProvinceName() {
        return UserRouterService.getMockInfoProvinceName();
    }

    @Override
    public String getCityName() {
        return UserRouterService.getMockInfoCityName();
    }

    @Override
    public String getDistrictName() {
        return UserRouterService.getMockInfoDistrictName();
    }

    @Override
    public String getTargetSchool() {
        return UserRouterService.getMockInfoTargetSchool();
    }

    @Override
    public void dealCityChoose(HashMap<String, Object> params) {
        String provinceStr = (String) params.get(SetContract.View.CITY_CHOOSE_DIALOG_KEY_PROVINCE);
        String cityStr = (String) params.get(SetContract.View.CITY_CHOOSE_DIALOG_KEY_CITY);
        String districtStr = (String) params.get(SetContract.View.CITY_CHOOSE_DIALOG_KEY_DISTRINT);
        // A missing or empty value for any of the three keys ends the call silently.
        if(TextUtils.isEmpty(provinceStr) || TextUtils.isEmpty(cityStr) || TextUtils.isEmpty(districtStr)) {
            return;
        }
        int pid,cid,did;
        String pName,cName,dName;
        // Each string must be a JSON object with an integer "id" and a "name"; a parse failure or
        // a missing key is logged and nothing is sent.
        try{
            JSONObject p = new JSONObject(provinceStr);
            JSONObject c = new JSONObject(cityStr);
            JSONObject d = new JSONObject(districtStr);

            pid = p.getInt("id");
            cid = c.getInt("id");
            did = d.getInt("id");

            pName = p.getString("name");
            cName = c.getString("name");
            dName = d.getString("name");
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
            return;
        }
        // An id of -1 at any level also skips the request.
        if(pid == -1 || cid == -1 || did == -1) {
            return;
        }
        updateMockProvince(pid, cid, did, pName, cName, dName);

    }

    @Override
    public void updateMockProvince(int pid, int cid, int did, String pName, String cName, String dName) {
        mView.showCurLoading();
        // Loading is shown first and hidden in both callbacks; the lifecycle transformer ties the
        // request to the screen's DESTROY event.
        SettingHttp.updateMockProvince(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), pid, cid, did).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                ToastUtils.showShort("修改成功");
                // Same formatting as init, so the label matches what init shows on the next visit.
                String areaName = "";
                if(!TextUtils.isEmpty(pName) && pName.equalsIgnoreCase(cName)) {
                    areaName = pName + " " + dName;
                } else {
                    areaName = pName + " " + cName + " " + dName;
                }
                mView.updateExamAreaTv(areaName);
                // Names are persisted only after the server accepts the ids; the ids themselves
                // are not stored here.
                UserRouterService.updateMockInfoProvinceName(pName);
                UserRouterService.updateMockInfoCityName(cName);
                UserRouterService.updateMockInfoDistrintName(dName);
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                // On error only the loading is hidden; the label and the stored names keep their
                // old values.
                mView.disCurLoading();
            }
        });
    }

    @Override
    public void loginoutSuc() {
        // Logout itself is delegated, using the screen's context.
        AppRouterService.logout(mView.getActContext());
    }
}
