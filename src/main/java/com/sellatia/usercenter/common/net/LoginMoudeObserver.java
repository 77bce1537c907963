/*
 * Turns Retrofit/RxJava results wrapped in BaseResponse into success and failure callbacks. onNext
 * runs the customHandleResp hook, then onComplete, then onSuccess when isSuc() holds or onFailure
 * otherwise. onError builds a BaseResponse from the throwable's HTTP code and a user-facing
 * message, then routes it through the same hook and onFailure. The static filter applies the same
 * success check and shows toasts for callers that do not use an observer.
 */
package com.sellatia.usercenter.common.net;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class LoginMoudeObserver<T> extends DisposableObserver<BaseResponse<T>> {
    @Override
    public void onNext(BaseResponse<T> resp) {
        customHandleResp(resp);
        // onComplete runs here before the success or failure callback, while onError calls it
        // afterwards; the default onComplete does nothing.
        onComplete();

        if (resp.isSuc()) {
            onSuccess(resp);
        } else {
            // Both 401 and 40100 count as an expired login: a toast is shown, and onFailure still
            // receives the response.
            if (resp.getCode() == 401 || resp.getCode() == 40100) {
                ToastUtils.showShort("登录失效，请重新登录");
            }
            onFailure(resp, resp.getMsg(), null);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        BaseResponse<T> resp = new BaseResponse<>();
        resp.setCode(analyErrorCode(throwable));
        resp.setMsg(analyErrorMsg(throwable));
        customHandleResp(resp);
        onFailure(resp, resp.getMsg(), throwable);
        onComplete();
    }


    /**
     * An HttpException yields its HTTP status, e.g. 503; any other throwable, such as a socket
     * timeout, yields -9999.
     */
    private int analyErrorCode(Throwable throwable) {
        if (throwable instanceof HttpException) {
            return ((HttpException) throwable).code();
        } else {
            return -9999;
        }
    }

    private String analyErrorMsg(Throwable throwable) {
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
            Response<?> response = httpException.response();
            if (response != null) {
                ResponseBody errorBody = response.errorBody();
                if (null != errorBody) {
                    // A server error body that parses as BaseResponse wins: its msg is returned
                    // and the status ranges below are skipped. ResponseBody.string() consumes the
                    // body, and any read or parse exception is swallowed, so the code falls
                    // through to the ranges.
                    try {
                        String errorMessage = errorBody.string();
                        BaseResponse t = GsonUtils.fromJson(errorMessage, BaseResponse.class);
                        if (t != null) {
                            return t.getMsg();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Example: a 503 or 404 with no parseable body gives the network-error text, a 302
            // gives the redirect text, and any other status appends the exception's message to the
            // unknown-error text.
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

    public static boolean filter(BaseResponse<?> resp) {
        if (resp == null) {
            return false;
        }
        if (resp.isSuc()) {
            return true;
        }
        if (resp.getCode() == 401 || resp.getCode() == 40100) {
            ToastUtils.showShort("登录失效，请重新登录");
            return false;
        }
        ToastUtils.showShort(resp.getMsg());
        return false;
    }

    public void customHandleResp(BaseResponse<T> body) {
    }

    public abstract void onSuccess(BaseResponse<T> body);

    public abstract void onFailure(BaseResponse<T> body, String errorMsg, Throwable throwable);

    @Override
    public void onComplete() {
    }
}
