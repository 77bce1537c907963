/*
 * Exposes app settings owned by the provider at "/SETTING/SETTING_SERVICE_MAP", which getService
 * resolves through ARouter and casts to ISettingService on every call. Every setting except the
 * global pair comes as a getter and setter forwarded straight to the service. Nothing is cached in
 * this class, so each read asks the service again. setGlobal and getGlobal also take an activity
 * and a study plan id.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.ISettingService;

import java.util.HashMap;

public class SettingRouterService {

    public static boolean isNightMode(){
        return getService().isNightMode();
    }

    public static void setNightMode(boolean check){
        getService().setNightMode(check);
    }

    public static boolean isAutoPage(){
        return getService().isAutoPage();
    }

    public static void setAutoPage(boolean isAutoPage){
        getService().setAutoPage(isAutoPage);
    }

    public static boolean isAutoRemoveError(){
        return getService().isAutoRemoveError();
    }

    public static void setAutoRemoveError(boolean isSetAutoRemoveError){
        getService().setAutoRemoveError(isSetAutoRemoveError);
    }

    public static int getTextSize(){
        return getService().getTextSize();
    }

    public static void setTextSize(int size){
        getService().setTextSize(size);
    }

    public static int getTopicExportMode(){
        return getService().getTopicExportMode();
    }

    public static void setTopicExportMode(int mode){
        getService().setTopicExportMode(mode);
    }

    public static int getNoteExportMode(){
        return getService().getNoteExportMode();
    }

    public static void setNoteExportMode(int mode){
        getService().setNoteExportMode(mode);
    }

    public static int getStudyMode(){
        return getService().getStudyMode();
    }

    public static void setStudyMode(int mode){
        getService().setStudyMode(mode);
    }

    /**
     * The HTTPS setting is an int, not a boolean like night mode; this class forwards whatever int
     * it gets without checking its range.
     */
    public static int getUseHttps(){
        return getService().getUseHttps();
    }

    public static void setUseHttps(int use){
        getService().setUseHttps(use);
    }

    public static boolean isDecodeMode(){
        return getService().isDecodeMode();
    }

    public static void setDecodeMode(boolean isDecodeMode){
        getService().setDecodeMode(isDecodeMode);
    }

    /**
     * sources is forwarded as the same HashMap reference; this class neither reads nor copies it.
     */
    public static void setGlobal(BaseActivity activity, String studyPlanId, int cmId, HashMap<String, Object> sources){
        getService().setGlobal(activity, studyPlanId, cmId, sources);
    }

    /**
     * ids is a varargs array handed to the service as one String[]; calling with no ids passes an
     * empty array, not null.
     */
    public static void getGlobal(BaseActivity activity, String studyPlanId, String... ids){
        getService().getGlobal(activity, studyPlanId, ids);
    }

    private static ISettingService getService() {
        return (ISettingService) ARouter.getInstance().build("/SETTING/SETTING_SERVICE_MAP").navigation();
    }
}
