/*
 * A presenter that keeps the view reference and does no work in init or destroy.
 */
package com.sellatia.classroom.rankscore;

public class RankScorePresenter implements RankScoreContract.Presenter {
    private final RankScoreContract.View mView;

    public RankScorePresenter(RankScoreContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void init() {

    }
}
