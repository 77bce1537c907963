/*
 * Presenter for the help-center activity; it keeps the view, and its init and destroy do nothing.
 */
package com.sellatia.help.helpcenter;

public class HelpCenterPresenter implements HelpCenterContract.Presenter {

    private final HelpCenterContract.View mView;

    public HelpCenterPresenter(HelpCenterContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

}
