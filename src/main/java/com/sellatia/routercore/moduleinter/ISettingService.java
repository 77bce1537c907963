/*
 * Settings contract published through ARouter. It pairs getters and setters for text size, night
 * mode, study mode, HTTPS use, export modes, auto paging and related flags, and adds global-value
 * calls that take a BaseActivity.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;

import java.util.HashMap;

/**
 * @Description 我的、设置、个人中心module中提供 （setting）
 */
public interface ISettingService extends IProvider {
    void setGlobal(BaseActivity activity, String content, int partId, HashMap<String, Object> item_info);

    int getTextSize();

    boolean isNightMode();

    int getStudyMode();

    int getUseHttps();

    /**
     * keys is varargs, so callers may pass none or several, and the implementation receives them
     * as one String array.
     */
    void getGlobal(BaseActivity activity, String content, String... keys);

    void setNightMode(boolean nightMode);

    int getTopicExportMode();

    void setTopicExportMode(int mode);

    boolean isAutoRemoveError();

    void setUseHttps(int mode);

    void setStudyMode(int barMode);

    void setTextSize(int progress);

    boolean isAutoPage();

    void setAutoPage(boolean autoPage);

    boolean isDecodeMode();

    void setAutoRemoveError(boolean autoRemoveError);

    void setDecodeMode(boolean useNFC);

    int getNoteExportMode();

    void setNoteExportMode(int id);
}
