/*
 * Empty MVP contract that pairs the guide screen's view and presenter types.
 */
package com.sellatia.launch.first;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

public interface FirstContract {
    interface View extends BaseView {}
    interface Presenter extends BasePresenter {}
}
