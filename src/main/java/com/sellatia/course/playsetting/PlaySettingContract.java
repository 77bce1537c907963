/*
 * Empty contract pairing the play-settings view and presenter. Neither adds methods to its base
 * interface.
 */
package com.sellatia.course.playsetting;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

public interface PlaySettingContract {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
