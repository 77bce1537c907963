/*
 * Declares the view and presenter roles for the download screen; neither adds anything to its base
 * interface.
 */
package com.sellatia.download.course;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

public interface CourseDownloadContract {

    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }

}
