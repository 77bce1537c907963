/*
 * Offers one static entry point that looks up the provider at "/COURSE/COURSE_SERVICE_MAP" through
 * ARouter, casts it to ICourseService, and hands the four integer playback settings over
 * unchanged.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.ICourseService;

public class CourseRouterService {

    public static void updatePlaySetting(int speed, int repeat, int autoNext, int voice){
        getService().updatePlaySetting(speed, repeat, autoNext, voice);
    }

    private static ICourseService getService() {
        return (ICourseService) ARouter.getInstance().build("/COURSE/COURSE_SERVICE_MAP").navigation();
    }
}
