/*
 * Turns network errors into a code and a user-facing message, and forwards a code and message to
 * ResponseCodeDeal for app-wide handling.
 */
package com.sellatia.http;

import com.blankj.utilcode.util.GsonUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import org.json.JSONException;

public class ExceptionUtils {

    public static void handleError(int code, String msg) {
        ResponseCodeDeal.dealHttpResponse(code, msg);
    }

    /**
     * 错误码分析
     *
     * @param error 错误信息
     */
    public static int analyErrorCode(Throwable error) {
        if (error instanceof retrofit2.HttpException) {
            return ((retrofit2.HttpException) error).code();
        }
        // Any error other than a Retrofit HttpException, null included, gets the fixed code -9999.
        return -9999;
    }

    /**
     * 错误信息分析
     *
     * @param error 错误信息
     */
    public static String analyErrorMsg(Throwable error) {
        // Checks run in this order: host, timeout, socket and SSL errors, then JSON errors, then
        // HTTP errors; any other error has its message appended to the default text.
        String msg = "未知错误";
        if (error == null) {
            return msg;
        }
        if (error instanceof UnknownHostException) {
            msg = "网络异常";
        } else if (error instanceof SocketTimeoutException) {
            msg = "请求网络超时";
        } else if (error instanceof SocketException || error instanceof SSLException) {
            msg = "网络异常";
        } else if (error instanceof JSONException) {
            msg = "数据解析错误";
        } else if (error instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpException = (retrofit2.HttpException) error;
            retrofit2.Response response = httpException.response();
            if (response != null) {
                ResponseBody responseBody = response.errorBody();
                if (responseBody != null) {
                    try {
                        // string() reads and closes the body, so it is read once. A parsed server
                        // msg takes precedence; if reading or parsing throws, the status-range
                        // text below is used.
                        BaseResponse http = GsonUtils.fromJson(responseBody.string(), BaseResponse.class);
                        if (null != http) {
                            msg = http.getMsg();
                            return msg;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // For example, a 503 without a parsable body gives the network-error text, a 302 gives
            // the redirect text, and any code outside 300 to 599 appends the HTTP message to the
            // default text.
            if (httpException.code() >= 500 && httpException.code() < 600) {
                msg = "网络异常";
            } else if (httpException.code() >= 400 && httpException.code() < 500) {
                msg = "网络异常";
            } else if (httpException.code() >= 300 && httpException.code() < 400) {
                msg = "请求被重定向到其他页面";
            } else {
                msg = msg + httpException.message();
            }
        } else {
            msg = msg + error.getMessage();
        }
        return msg;
    }

}
