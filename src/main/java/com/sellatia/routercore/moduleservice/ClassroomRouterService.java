/*
 * Exposes one static call, focusUser, which resolves the classroom provider at
 * "/CLASSROOM/CLASSROOM_SERVICE_MAP" through ARouter on each use, casts it to IClassroomService,
 * and forwards activity, classId and curId unchanged.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IClassroomService;

public class ClassroomRouterService {

    public static void focusUser(BaseActivity activity, String classId, int curId){
        getService().focusUser(activity, classId, curId);
    }

    private static IClassroomService getService() {
        return (IClassroomService) ARouter.getInstance().build("/CLASSROOM/CLASSROOM_SERVICE_MAP").navigation();
    }
}
