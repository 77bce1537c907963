/*
 * Holds the WebContract view it is given; init and destroy take no action, so WebActivity's calls
 * to them have no effect.
 */
package com.sellatia.help.web;

public class WebPresenter implements WebContract.Presenter {
    
    private final WebContract.View mView;
    
    public WebPresenter(WebContract.View view) {
        this.mView = view;
    }
    
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
