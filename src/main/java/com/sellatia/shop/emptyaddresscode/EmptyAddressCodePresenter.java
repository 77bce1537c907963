/*
 * Presenter for EmptyAddressCodeActivity that keeps the view reference; init and destroy do
 * nothing.
 */
package com.sellatia.shop.emptyaddresscode;

public class EmptyAddressCodePresenter implements EmptyAddressCodeContract.Presenter {

    private final EmptyAddressCodeContract.View mView;

    public EmptyAddressCodePresenter(EmptyAddressCodeContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {

    }

}
