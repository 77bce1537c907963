/*
 * Hook that rewrites a custom event's property map before tracking.
 */
package com.sellatia.sdk;

import java.util.Map;

public interface CustomeEventInterceptor {
    /**
     * 自定义事件的前置调用
     */
    Map<String, Object> proceed(String eventName, Map<String, Object> properties);

}
