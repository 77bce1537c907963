/*
 * Rewrites each request and normalises each response that passes through an OkHttp client. On the
 * way out, it merges the shared extra parameters into GET query strings, POST form bodies or POST
 * JSON bodies. It then adds the shared headers, the IHandleToken access token, a Cookie header
 * from the stored cookies and a token header copied from user_info. On the way back, it turns
 * chain exceptions into synthetic JSON error responses, moves a failed BaseResponse's data into
 * errData, logs the exchange with token and cookie headers masked, and rebuilds the response
 * around the rewritten body text.
 */
package com.sellatia.http;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.validtoken.IHandleToken;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

/**
 * 描述：请求拦截器
 */
public class ApiInterceptor implements Interceptor {

    /**
     * Headers added to every request. The constructor seeds them with defaults, and a user_info
     * entry also feeds the token header in intercept.
     */
    private HashMap<String, String> mAddHeader = new HashMap<>(0);
    /**
     * Extra parameters merged into every GET query and POST body. On the JSON path, values must be
     * Boolean, String, Number or Character.
     */
    private HashMap<String, Object> mAddRequest = new HashMap<>(0);
    /**
     * Cookie names and values sent on every request, always with the current request's host as the
     * domain.
     */
    private HashMap<String, String> mCookie = new HashMap<>(0);

    public IHandleToken getHandleToken() {
        return handleToken;
    }

    /**
     * Replaces the token source; with null, addToken adds nothing and headersForLog masks only the
     * token and Cookie headers.
     */
    public void addHandleToken(IHandleToken handleToken) {
        this.handleToken = handleToken;
    }

    private IHandleToken handleToken;

    /**
     * Every request carries source=android both as a header and as an extra parameter, unless it
     * is removed with an empty header value or a null body value.
     */
    public ApiInterceptor() {
        mAddHeader.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        mAddHeader.put("Connection", "keep-alive");
        mAddHeader.put("Accept", "application/json");
        mAddHeader.put("source", "android");
        mAddRequest.put("source", "android");
    }

    /**
     * An empty or null value removes the cookie instead of storing it, so addNormalCookie("k", "")
     * clears k.
     */
    public void addNormalCookie(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            mCookie.remove(key);
            return;
        }
        mCookie.put(key, value);
    }

    /**
     * Same rule as for cookies: an empty value deletes the header.
     */
    public void addNormalHeader(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            mAddHeader.remove(key);
            return;
        }
        mAddHeader.put(key, value);
    }

    /**
     * Only null deletes a parameter; an empty string is kept and sent as an empty value.
     */
    public void addNormalBody(String key, Object value) {
        if (value == null) {
            mAddRequest.remove(key);
            return;
        }
        mAddRequest.put(key, value);
    }

    /**
     * 添加Access-Token
     */
    private Response addToken(Request.Builder requestTemp, Request request) {
        // The header is named by createAccessTokenKey and added only when commitAuthorization
        // returns non-empty text. Both paths return null, and intercept ignores the result.
        if (handleToken != null) {
            String token = handleToken.commitAuthorization();
            if (!TextUtils.isEmpty(token)) {
                requestTemp.addHeader(handleToken.createAccessTokenKey(), token);
                return null;
            }
        }
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // Cookies are built from the original host, which the added query parameters leave
        // unchanged.
        List<Cookie> cookies = generCookies(url.host(), mCookie);
        HttpUrl.Builder httpUrl = url.newBuilder();

        // get多余的参数（只管get  POST在body内判断）
        boolean isGetRequest = "GET".equalsIgnoreCase(request.method());
        // An extra parameter is added only when the URL lacks it or has it empty, so a caller's
        // own value wins. With source=android, ?a=1 becomes ?a=1&source=android.
        if (isGetRequest) {
            for (Map.Entry<String, Object> entry : mAddRequest.entrySet()) {
                if (TextUtils.isEmpty(url.queryParameter(entry.getKey()))) {
                    httpUrl.addQueryParameter(entry.getKey(), entry.getValue() + "");
                }
            }
            url = httpUrl.build();
        }
        RequestBody body = request.body();
        Request.Builder requestBuilder = request.newBuilder();

        // 多余的参数
        if ("POST".equalsIgnoreCase(request.method())) {

            // form表单
            if (body instanceof FormBody) {
                // The form is rebuilt pair by pair into a new FormBody. Every extra parameter is
                // then appended after the original pairs, even when the form already has that key.
                FormBody formBody = (FormBody) body;
                FormBody.Builder builder = new FormBody.Builder();
                for (int i = 0; i < formBody.size(); i++) {
                    builder.add(formBody.name(i), formBody
                            .value(i));
                }
                for (Map.Entry<String, Object> entry : mAddRequest.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue().toString());
                }
                FormBody replaceBody = builder.build();
                requestBuilder.post(replaceBody);
            }
            // json格式
            else {
                // 请求参数
                String requestBodyStr = bodyToString(body);

                // 请求json
                JsonObject requestObject = new JsonObject();

                // 判断请求体是否为json格式
                boolean isJson = true;
                // An empty or null body leaves an empty JSON object, so a bodiless POST is sent as
                // an object holding just the extras. A body that is not a JSON object fails
                // getAsJsonObject, and the original body is posted unchanged. Examples are an
                // array, plain text, or the "did not work" text from bodyToString.
                if (!TextUtils.isEmpty(requestBodyStr)) {
                    try {
                        requestObject = new JsonParser().parse(requestBodyStr).getAsJsonObject();
                    } catch (Exception e) {
                        isJson = false;
                    }
                }
                if (isJson) {
                    for (Map.Entry<String, Object> entry : mAddRequest.entrySet()) {
                        // Keys already in the caller's JSON keep their values, and only missing
                        // keys are added; for example, {"a":1} becomes {"a":1,"source":"android"}.
                        if (!requestObject.has(entry.getKey())) {
                            Object valueO = entry.getValue();
                            if (valueO instanceof Boolean) {
                                requestObject.addProperty(entry.getKey(), (Boolean) valueO);
                            } else if (valueO instanceof String) {
                                requestObject.addProperty(entry.getKey(), (String) valueO);
                            } else if (valueO instanceof Number) {
                                requestObject.addProperty(entry.getKey(), (Number) valueO);
                            } else if (valueO instanceof Character) {
                                requestObject.addProperty(entry.getKey(), (Character) valueO);
                            } else {
                                // Any other value type throws out of intercept, so addNormalBody
                                // values must be one of these four kinds whenever a JSON POST is
                                // sent.
                                throw new NullPointerException("不支持的value类型");
                            }
                        }
                    }
                    // The merged object replaces the body with a UTF-8 JSON media type, whatever
                    // the original content type was.
                    RequestBody newBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestObject.toString());
                    body = newBody;
                }
                requestBuilder.post(body);
            }
        }

        // 设置请求地址
        requestBuilder.url(url);

        // 添加特殊的header
        for (Map.Entry<String, String> entry : mAddHeader.entrySet()) {
            // addHeader appends, so a header the request already carries under the same name
            // stays, and this value is sent alongside it.
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        // 添加accessToken到请求
        addToken(requestBuilder, request);
        // With no stored cookies, cookieHeader returns an empty string and no Cookie header is
        // added.
        String cookie = cookieHeader(cookies);
        if (!TextUtils.isEmpty(cookie)) {
            requestBuilder.addHeader("Cookie", cookie);
        }
        //公司项目添加token
        if (mAddHeader != null && mAddHeader.containsKey("user_info")) {
            String value = mAddHeader.get("user_info");
            if (!TextUtils.isEmpty(value)) {
                requestBuilder.addHeader("token", value);
            }
        }
        request = requestBuilder.build();

        long curMills = System.currentTimeMillis();
        // Network type, carrier and signal are gathered only for the debug log below. Wi-Fi shows
        // a percentage such as "73%", or "-1%" when reading fails; other networks show the LTE
        // level or -1.
        String net_type = NetworkUtils.getNetworkType().name();
        String net_oeprator = getNetOperator();
        String net_signal;
        if (net_type.equals(NetworkUtils.NetworkType.NETWORK_WIFI.name())) {
            net_signal = getWifiSignalLevel() + "%";
        } else {
            net_signal = "" + getNetSignalLevel();
        }

        Response response;
        try {
            // Exceptions from the chain are not rethrown. An unknown host yields a synthetic 465
            // response and any other exception a 466, both with a JSON body whose code is -99, so
            // a body is always available to read. Each builder sets the request, protocol, code
            // and message that Response.Builder requires.
            response = chain.proceed(request);
        } catch (UnknownHostException e2) {
            response = new Response.Builder()
                    .code(465)
                    .message("网络未开")
                    .request(request)
                    .protocol(Protocol.HTTP_2)
                    .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"code\":-99,\"msg\":\"网络异常\"}"))
                    .build();
            LogUtils.e("网络未开" + e2.getMessage());
        } catch (Exception e2) {
            response = new Response.Builder()
                    .code(466)
                    .message("Okhttp异常")
                    .protocol(Protocol.HTTP_2)
                    .request(request)
                    .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"code\":-99,\"msg\":\"网络异常\"}"))
                    .build();
            LogUtils.e("Okhttp异常" + e2.getMessage());
        }
        long totalMills = System.currentTimeMillis() - curMills;

        // The body can be read only once, so its text is kept in responseBodyStr and later placed
        // in a fresh ResponseBody.
        String responseBodyStr = response.body().string();
        if (TextUtils.isEmpty(responseBodyStr)) {
            responseBodyStr = "";
        }

        try {
            // A successful BaseResponse keeps its body text untouched. For a failed one, the raw
            // data field is read as a string into errData and data is cleared. The object is then
            // re-serialised and replaces the body text.
            BaseResponse baseResponse = GsonUtils.fromJson(responseBodyStr, BaseResponse.class);
            if (!baseResponse.isSuc()) {
                JSONObject json = new JSONObject(responseBodyStr);
                if (json.has("data")) {
                    Object errData = json.getString("data");
                    baseResponse.setData(null);
                    baseResponse.setErrData((String) errData);
                }
                responseBodyStr = GsonUtils.toJson(baseResponse);
            }
        } catch (Exception e) {
            // Any failure here, including an empty or non-JSON body, replaces the body with the
            // JSON of BaseResponse.createNetError().
            responseBodyStr = GsonUtils.toJson(BaseResponse.createNetError());
        }

        LogUtils.d("network : Net_Type="+net_type+"&&&& Net_Operator="+net_oeprator+"&&&& Net_Signal="+net_signal);
        // The logged request headers go through headersForLog, and the request body is read back
        // from the rebuilt request.
        LogUtils.d("<<<< request method-url:\n" + request.method() + " " + request.url(),
                "<<<< request header:\n" + headersForLog(request.headers()),
                "<<<< request body:\n" + readRequestBody(request.body()),
                ">>>> response header:\n" + response.toString(),
                ">>>> response body:\n" + responseBodyStr,
                ">>>> response real body:\n" + responseBodyStr,
                "||||" + " time used:\n" + totalMills + "ms");

        // 返回请求内容
        int code = response.code();
        // Only 401 and 40100 are changed to status 200, so their rewritten body reaches the caller
        // as a normal result. Every other code, including the synthetic 465 and 466, is kept. The
        // original content type is reused for the new body.
        if (code == 401 || code == 40100) {
            response = response.newBuilder()
                    .code(200)
                    .body(ResponseBody.create(response.body().contentType(), responseBodyStr))
                    .build();
        } else {
            response = response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), responseBodyStr))
                    .build();
        }
        return response;
    }

    // 打印日志时隐藏token和cookie
    private String headersForLog(Headers headers) {
        // builder.set replaces all values of a matching header with one "***", and names are
        // compared ignoring case. With no handleToken, only token and Cookie are hidden, since
        // equalsIgnoreCase(null) is false.
        Headers.Builder builder = headers.newBuilder();
        String accessTokenKey = handleToken != null ? handleToken.createAccessTokenKey() : null;
        for (String name : headers.names()) {
            if ("token".equalsIgnoreCase(name) || "Cookie".equalsIgnoreCase(name) || name.equalsIgnoreCase(accessTokenKey)) {
                builder.set(name, "***");
            }
        }
        return builder.build().toString();
    }

    /**
     * Each stored pair becomes a Cookie scoped to the request host; name, value and domain are all
     * set before build.
     */
    private List<Cookie> generCookies(String host, HashMap<String, String> mures) {
        List<Cookie> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : mures.entrySet()) {
            Cookie.Builder builder = new Cookie.Builder();
            builder.name(entry.getKey());
            builder.domain(host);
            builder.value(entry.getValue());
            result.add(builder.build());
        }
        return result;
    }

    /**
     * Returns "" for a null body and the fixed text "did not work" when writing fails. That text
     * is not a JSON object, so intercept then keeps the original body.
     */
    private String bodyToString(final RequestBody request) {
        try {
            Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (IOException e) {
            return "did not work";
        }
    }

    /**
     * 返回cookie
     */
    private String cookieHeader(List<Cookie> cookies) {
        // Joins name=value pairs with "; ", so a=1 and b=2 give "a=1; b=2", and an empty list
        // gives "".
        StringBuilder cookieHeader = new StringBuilder();
        int size = cookies.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }

    private String readRequestBody(RequestBody body) {
        Buffer requestbuffer = new Buffer();
        if (body == null) {
            return "";
        }
        try {
            body.writeTo(requestbuffer);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return "";
        }
        // Decodes with the body's declared charset, falling back to UTF-8 when there is no content
        // type or it names no charset.
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"));
        }
        return requestbuffer.readString(charset);
    }

    /**
     * Asking calculateSignalLevel for 100 levels maps the RSSI onto 0..99; any failure gives -1.
     */
    private static int getWifiSignalLevel() {
        try {
            WifiManager wifiManager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
        } catch (Exception e) {
            return -1;
        }

    }

    /**
     * Returns the SIM operator name, or an empty string if the telephony service cannot be read.
     */
    private static String getNetOperator() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimOperatorName();
        }catch (Exception e ){
            return "";
        }
    }

    /**
     * Returns the signal level of the first LTE cell in the list. It returns -1 when no cell info
     * is available, when no LTE cell is present, or when reading throws.
     */
    private static int getNetSignalLevel() {
        int level = -1;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getAllCellInfo() == null) return -1;
            for (final CellInfo info : telephonyManager.getAllCellInfo()) {
                if (info instanceof CellInfoLte) {
                    ((CellInfoLte) info).getCellIdentity();
                    return ((CellInfoLte) info).getCellSignalStrength().getLevel();
                }
            }
        } catch (Exception e) {
        }
        return level;
    }

}
