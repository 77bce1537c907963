/*
 * Presenter lifecycle contract with one init call and one destroy call.
 */
package com.sellatia.base.mvp;

public interface BasePresenter {

    void init();

    void destroy();
}
