/*
 * Generic one-method callback that hands a single value of type T to its receiver.
 */
package com.sellatia.address.callback;

public interface AddressCallback<T> {

    public void invoke(T cityId);
}
