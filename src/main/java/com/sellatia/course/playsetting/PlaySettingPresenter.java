/*
 * Presenter for the play-settings screen. It keeps the view it is given, and both init and destroy
 * have empty bodies.
 */
package com.sellatia.course.playsetting;

public class PlaySettingPresenter implements PlaySettingContract.Presenter {

    private final PlaySettingContract.View mView;

    public PlaySettingPresenter(PlaySettingContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void init() {
    }
}
