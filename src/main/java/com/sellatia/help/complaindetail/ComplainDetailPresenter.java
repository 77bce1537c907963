/*
 * Keeps the view passed at construction; init and destroy, called by the activity on create and
 * destroy, have empty bodies.
 */
package com.sellatia.help.complaindetail;

public class ComplainDetailPresenter implements ComplainDetailContract.Presenter {
    private final ComplainDetailContract.View mView;


    public ComplainDetailPresenter(ComplainDetailContract.View view){
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }
}
