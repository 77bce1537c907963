/*
 * Serializes a fastjson object into a request body with the UTF-8 JSON media type, the same body
 * the other helpers build inline.
 */
package com.sellatia.fakao.net;

import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestTool {
    public static RequestBody buildBody(JSONObject param) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toJSONString());
        return body;
    }
}
