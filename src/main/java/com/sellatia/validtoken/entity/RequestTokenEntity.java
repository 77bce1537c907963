/*
 * Filled in by IHandleToken subclasses. refresh posts params as a form to url and skips null
 * values; a null map sends an empty form.
 */
package com.sellatia.validtoken.entity;

import java.util.Map;

/**
 * 刷新 token 的请求：地址和表单参数
 */
public class RequestTokenEntity {
    private String url;
    private Map<String, String> params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
