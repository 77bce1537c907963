/*
 * The presenter for StudentRankActivity, whose onCreate and onDestroy drive init and destroy.
 */
package com.sellatia.report.studentrank;

/**
 * Holds the view but does no work; init and destroy are empty.
 */
public class StudentRankPresenter implements StudentRankContract.Presenter {

    private final StudentRankContract.View mView;

    /**
     * The view is stored once and not replaced.
     */
    public StudentRankPresenter(StudentRankContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
