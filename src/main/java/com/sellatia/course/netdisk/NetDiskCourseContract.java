package com.sellatia.course.netdisk;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * 网盘课程（视图&Presenter 接口）
 */

public interface NetDiskCourseContract {

    // 视图接口
    interface View extends BaseView {

    }

    // Presenter 接口
    interface Presenter extends BasePresenter {

    }
}
