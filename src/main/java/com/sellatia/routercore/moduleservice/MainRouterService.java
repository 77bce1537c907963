/*
 * Forwards study-screen and target-school calls to the provider at "/MAIN/MAIN_SERVICE_MAP",
 * resolving it through ARouter and casting it to IMainService on every call. No state lives here;
 * each method passes its arguments unchanged, and createStudyFragment returns the service's
 * BaseFragment as given.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.routercore.moduleinter.IMainService;
import com.sellatia.widget.dialog.BaseHintDialog;

public class MainRouterService {

    public static BaseFragment createStudyFragment(){
        return getService().createStudyFragment();
    }

    public static void checkDialogTargetSchool(BaseActivity activity, String commonId, boolean shouldDialog){
        getService().checkDialogTargetSchool(activity, commonId, shouldDialog);
    }

    /**
     * Takes a BaseHintDialog already built by the caller and passes that same instance to the
     * service.
     */
    public static void updateTargetSchoolDialog(BaseHintDialog hintDialog){
        getService().updateTargetSchoolDialog(hintDialog);
    }

    public static void checkReciteAndGoto(BaseActivity activity, String currentPlanId, int responseCode){
        getService().checkReciteAndGoto(activity, currentPlanId, responseCode);
    }
    /**
     * studyPlanId is a String while cmId is an int; both go through unchanged with the activity.
     */
    public static void loadTargetSchool(BaseActivity baseActivity, String studyPlanId, int cmId){
        getService().loadTargetSchool(baseActivity, studyPlanId, cmId);
    }


    private static IMainService getService() {
        return (IMainService) ARouter.getInstance().build("/MAIN/MAIN_SERVICE_MAP").navigation();
    }
}
