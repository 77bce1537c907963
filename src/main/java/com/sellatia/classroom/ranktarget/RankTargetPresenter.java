/*
 * Presenter for the ranking screen; it keeps its view but does nothing in init or destroy.
 */
package com.sellatia.classroom.ranktarget;

public class RankTargetPresenter implements RankTargetContract.Presenter {
    private final RankTargetContract.View mView;

    public RankTargetPresenter(RankTargetContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
