/*
 * Router-registered course service that turns four play-setting codes into per-user on/off
 * switches stored through CourseKV; init only keeps the given Context.
 */
package com.sellatia.course.impl;

import android.content.Context;

import com.sellatia.course.CourseKV;
import com.sellatia.routercore.moduleinter.ICourseService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.CourseRouterMap;

@Route(path = CourseRouterMap.COURSE_SERVICE_MAP)
public class CourseServiceImpl implements ICourseService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }


    @Override
    public void updatePlaySetting(int defaultPlayVideo, int enterAutoPlay, int autoPlayNext, int exitPlayContinue) {
        // Each key ends with the current user id, so the switches don't carry over between
        // accounts. defaultPlayVideo counts as on only when it is 2, and the other three only when
        // they are 1; e.g. enterAutoPlay 2 stores false.
        CourseKV.saveSwitchStatus("default_play_video_" + UserRouterService.getUserId(),defaultPlayVideo == 2);
        CourseKV.saveSwitchStatus("enter_auto_play_" + UserRouterService.getUserId(),enterAutoPlay == 1);
        CourseKV.saveSwitchStatus("auto_play_next_" + UserRouterService.getUserId(),autoPlayNext == 1);
        CourseKV.saveSwitchStatus("exit_play_continue_" + UserRouterService.getUserId(),exitPlayContinue == 1);
    }
}
