// Stand-in for hongyang okhttputils (not served here): a GET request with query parameters and headers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {
    private String url;
    private final Request.Builder request = new Request.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addHeader(String key, String value) {
        request.addHeader(key, value);
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
        return new RequestCall(request.url(u.build()).build());
    }
}
