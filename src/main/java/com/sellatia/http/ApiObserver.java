/*
 * Splits RxJava results into a success path and a single error path. An emitted BaseResponse whose
 * code is not zero goes to apiError. Any other value, including one that is not a BaseResponse at
 * all, goes to apiSuc. Stream errors are turned into a code and message through ExceptionUtils.
 * onComplete does nothing.
 */
package com.sellatia.http;

import io.reactivex.observers.DisposableObserver;

/**
 * 接口观察者：code 为 0 走 apiSuc，业务失败和网络错误都转成 BaseResponse 走 apiError
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    public abstract void apiSuc(T t);

    public abstract void apiError(BaseResponse<Object> error);

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse && !((BaseResponse) t).isSuc()) {
            BaseResponse<?> resp = (BaseResponse<?>) t;
            // The failure is copied into a BaseResponse of Object, so apiError has one parameter
            // type whatever the data type of T is.
            BaseResponse<Object> error = new BaseResponse<>();
            error.setCode(resp.getCode());
            error.setMsg(resp.getMsg());
            error.setData(resp.getData());
            error.setErrData(resp.getErrData());
            apiError(error);
        } else {
            apiSuc(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        BaseResponse<Object> error = new BaseResponse<>();
        // No errData or data is set here, so those stay null for network and parse failures.
        error.setCode(ExceptionUtils.analyErrorCode(e));
        error.setMsg(ExceptionUtils.analyErrorMsg(e));
        apiError(error);
    }

    @Override
    public void onComplete() {
    }
}
