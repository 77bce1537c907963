// Stand-in for SocialGo (not served here): JSON conversion the SDK would use.
package com.pingerx.socialgo.core.adapter;

public interface IJsonAdapter {
    <T> T fromJson(String content, Class<T> classOfT);

    String toJson(Object object);
}
