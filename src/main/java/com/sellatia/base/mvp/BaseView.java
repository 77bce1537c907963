/*
 * Empty marker interface for views; it declares no methods.
 */
package com.sellatia.base.mvp;

public interface BaseView {
}
