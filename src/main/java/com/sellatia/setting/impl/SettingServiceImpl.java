/*
 * Implements the settings service contract that other modules reach by router path. The local
 * toggles and numeric modes are read and written straight through SettingKV. The two global calls
 * hand off to CompontSettingHttp, which answers asynchronously on the activity's commonAction
 * instead of returning a value.
 */
package com.sellatia.setting.impl;

import android.content.Context;

import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.ISettingService;
import com.sellatia.setting.SettingKV;

import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.SettingRouterMap;

/**
 * The annotation registers the class under this router path, which is how callers of
 * ISettingService get an instance without referring to this class.
 */
@Route(path = SettingRouterMap.SETTING_SERVICE_MAP)
public class SettingServiceImpl implements ISettingService {
    private Context mContext;

    @Override
    public void init(Context context) {
        // Keeps the context passed at init; none of the methods here read it.
        mContext = context;
    }

    @Override
    public boolean isNightMode() {
        // Each getter and setter below forwards to the SettingKV method of the same name, so
        // storage and default values are decided there.
        return SettingKV.isNightMode();
    }

    @Override
    public void setNightMode(boolean nightMode) {
        SettingKV.setNightMode(nightMode);
    }

    @Override
    public boolean isAutoPage() {
        return SettingKV.isAutoPage();
    }

    @Override
    public void setAutoPage(boolean autoNextQuestion) {
        SettingKV.setAutoPage(autoNextQuestion);
    }

    @Override
    public boolean isAutoRemoveError() {
        return SettingKV.isAutoRemoveError();
    }

    @Override
    public void setAutoRemoveError(boolean autoEfficiencyOptimization) {
        SettingKV.setAutoRemoveError(autoEfficiencyOptimization);
    }

    /**
     * 获取保存的字体大小
     */
    @Override
    public int getTextSize() {
        // SettingKV decides the unit and range of this value; nothing here checks it.
        return SettingKV.getTextSize();
    }

    /**
     * 设置字体大小
     */
    @Override
    public void setTextSize(int value) {
        SettingKV.setTextSize(value);
    }

    /**
     * 获取topic导出范围
     */
    @Override
    public int getTopicExportMode() {
        return SettingKV.getTopicExportMode();
    }


    /**
     * 设置topic导出范围
     */
    @Override
    public void setTopicExportMode(int value) {
        SettingKV.setTopicExportMode(value);
    }

    /**
     * note 导出模式
     */
    @Override
    public int getNoteExportMode() {
        return SettingKV.getNoteExportMode();
    }

    /**
     * 设置note导出范围
     */
    @Override
    public void setNoteExportMode(int value) {
        SettingKV.setNoteExportMode(value);
    }

    @Override
    public int getStudyMode() {
        return SettingKV.getStudyMode();
    }

    @Override
    public void setStudyMode(int value) {
        SettingKV.setStudyMode(value);
    }

    /**
     * 是否使用https接口
     */
    @Override
    public int getUseHttps() {
        // Returned as an int rather than a boolean, exactly as SettingKV stores it.
        return SettingKV.getUseHttps();
    }


    @Override
    public void setUseHttps(int useHttps) {
        SettingKV.setUseHttps(useHttps);
    }

    @Override
    public boolean isDecodeMode() {
        return SettingKV.isDecodeMode();
    }

    @Override
    public void setDecodeMode(boolean value) {
        SettingKV.setDecodeMode(value);
    }

    /**
     * 设置全局设置
     */
    @Override
    public void setGlobal(BaseActivity activity, String action, int userId, HashMap<String, Object> content) {
        // Does not block. The outcome reaches the activity's @CommonActions method registered for
        // action, and only on success.
        CompontSettingHttp.setGlobalSetting(activity, action, userId, content);
    }


    /**
     * 获取全局设置
     */
    @Override
    public void getGlobal(BaseActivity activity, String action, String... userKey) {
        // Each name in userKey becomes one entry of the map delivered to commonAction; passing no
        // keys yields an empty map.
        CompontSettingHttp.getGlobalSetting(activity, action, userKey);
    }
}
