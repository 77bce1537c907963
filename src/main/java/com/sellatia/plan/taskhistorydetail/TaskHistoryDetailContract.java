/*
 * Pairs a presenter role and a view role for the task history detail screen, adding no methods.
 */
package com.sellatia.plan.taskhistorydetail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

public interface TaskHistoryDetailContract {

    interface Presenter extends BasePresenter {}

    interface View extends BaseView {}

}
