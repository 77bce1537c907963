/*
 * Course service contract reached through ARouter; updatePlaySetting passes four int play settings
 * together in one call.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @Description 在线课程module中提供 （course）
 */
public interface ICourseService extends IProvider {
    void updatePlaySetting(int advancedSpeed, int advancedPagedown, int whiteBackground, int textSize);
}
