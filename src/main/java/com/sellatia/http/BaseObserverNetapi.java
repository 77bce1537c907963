/*
 * RxJava observer for responses wrapped in BaseResponse that routes each result to onSuccess or
 * onFailure. Failed responses and stream errors both go to ExceptionUtils.handleError first. A
 * stream error is turned into a new BaseResponse carrying the derived code and message.
 */
package com.sellatia.http;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserverNetapi<T> extends DisposableObserver<BaseResponse<T>> {

    @Override
    public void onNext(BaseResponse<T> r) {
        customHandleResp(r);
        // Here onComplete runs before the success or failure callback, whereas onError calls it
        // after onFailure.
        onComplete();
        if (r.isSuc()) {
            onSuccess(r);
        } else {
            ExceptionUtils.handleError(r.getCode(), r.getMsg());
            onFailure(r, r.getMsg(), null);
        }
    }

    @Override
    public void onError(Throwable e) {
        BaseResponse<T> r = new BaseResponse<>();
        r.setCode(ExceptionUtils.analyErrorCode(e));
        r.setMsg(ExceptionUtils.analyErrorMsg(e));
        ExceptionUtils.handleError(r.getCode(), r.getMsg());
        customHandleResp(r);
        onFailure(r, r.getMsg(), e);
        onComplete();
    }

    /**
     * True only for a non-null successful response; a failed one is reported through handleError.
     */
    public static boolean filter(BaseResponse<?> r) {
        if (r == null) return false;
        if (r.isSuc()) return true;
        ExceptionUtils.handleError(r.getCode(), r.getMsg());
        return false;
    }

    public void customHandleResp(BaseResponse<T> r) {

    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(BaseResponse<T> r);

    public abstract void onFailure(BaseResponse<T> r, String message, Throwable throwable);
}
