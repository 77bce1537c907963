/*
 * Observer for values that arrive without a BaseResponse wrapper: each value goes straight to
 * customHandleResp, and each error goes to onFailure with a message from handleError. handleError
 * maps the throwable type and HTTP status ranges to user-facing text, and it is public static so
 * other code can reuse the mapping.
 */
package com.sellatia.usercenter.common.net;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class LoginMoudeObserver2<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        customHandleResp(t);
        // Each value and each error also triggers onComplete, so an override runs per value, not
        // once per stream.
        onComplete();
    }

    @Override
    public void onError(Throwable throwable) {
        onFailure(handleError(throwable), throwable);
        onComplete();
    }

    public static String handleError(Throwable throwable) {
        String result = "未知错误";
        if (throwable == null) {
            return result;
        }
        if (throwable instanceof UnknownHostException) {
            result = "网络异常";
        } else if (throwable instanceof SocketTimeoutException) {
            result = "请求网络超时";
        } else if (throwable instanceof SocketException || throwable instanceof SSLException) {
            result = "网络异常";
        } else if (throwable instanceof JSONException) {
            result = "数据解析错误";
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;

            // Unlike LoginMoudeObserver, this never reads the error body; only the status range
            // picks the text, e.g. 404 and 500 both give the network-error text.
            if (httpException.code() >= 500 && httpException.code() < 600) {
                result = "网络异常";
            } else if (httpException.code() >= 400 && httpException.code() < 500) {
                result = "网络异常";
            } else if (httpException.code() >= 300 && httpException.code() < 400) {
                result = "请求被重定向到其他页面";
            } else {
                result = "未知错误" + httpException.message();
            }
        } else {
            result = "未知错误" + throwable.getMessage();
        }

        return result;
    }

    @Override
    public void onComplete() {
    }

    public abstract void customHandleResp(T resp);

    public abstract void onFailure(String errorMsg, Throwable throwable);
}
