/*
 * Holds the ARouter path string for the chat module's service route.
 */
package com.sellatia.routercore.routermap;

public class ChatRouterMap {

    //服务
    public static final String CHAT_SERVICE_MAP = "/CHAT/CHAT_SERVICE_MAP";
}
