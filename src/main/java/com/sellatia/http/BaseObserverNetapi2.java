/*
 * RxJava observer for raw values: each value goes to customHandleResp, and stream errors go to
 * onFailure with a message derived by ExceptionUtils. onComplete is called after either path.
 */
package com.sellatia.http;

import io.reactivex.observers.DisposableObserver;

public abstract class  BaseObserverNetapi2<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T r) {
        customHandleResp(r);
        onComplete();
    }

    @Override
    public void onError(Throwable e) {
        onFailure(ExceptionUtils.analyErrorMsg(e), e);
        onComplete();
    }

    public abstract void customHandleResp(T r);

    @Override
    public void onComplete() {

    }

    public abstract void onFailure(String message, Throwable throwable);
}
