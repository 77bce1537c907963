/*
 * Empty view and presenter interfaces that only tie the screen to the base MVP types.
 */
package com.sellatia.report.studentrank;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * The all-students rank screen only hosts PredictScoreRankFragment, which loads its own data.
 */
public interface StudentRankContract {
    /**
     * Adds nothing beyond BaseView.
     */
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
