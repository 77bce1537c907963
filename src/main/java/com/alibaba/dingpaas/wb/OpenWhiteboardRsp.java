/*
 * Carries the result of opening a whiteboard as a plain value holder. All fields are public and
 * start as empty strings or zero, so a default-built instance holds no null until a caller assigns
 * one. The getters only return the fields, and toString prints them all.
 */
package com.alibaba.dingpaas.wb;

public final class OpenWhiteboardRsp {
    /**
     * 打开白板返回的 token。完整的 token 为 __wid__=${docid}&t=${token}&appId=xx&appSecret=xxx
     */
    public String accessToken = "";

    /**
     * 协作域名。最终外部使用的地址为 https://${collabHost}/onlineedit/v2?__wid__=${fileId}&t=${token}。推荐使用 WebView 打开
     */
    public String collabHost = "";

    /**
     * 权限。1=可读（只看），2=可写（可编辑），3=CHAIR可写，4=Observer只读，5=owner与chair可写，6=chair/observer/owner可写
     */
    public int permission = 0;
    
    /**
     * 实时白板 ws 长链接域名。ws://${wsDomain}/collabsvr/ws?did=${did}&payload=${payload}&v=3
     */
    public String wsDomain = "";
    
    /**
     * 当前用户在DPS DB中的userId
     */
    public String userId = "";

    public OpenWhiteboardRsp() {
    }

    /**
     * Copies the five values as given, with no checks; a null argument stays null in its field and
     * prints as "null" in toString.
     */
    public OpenWhiteboardRsp(
            String accessToken,
            String collabHost,
            int permission,
            String wsDomain,
            String userId) {
        this.accessToken = accessToken;
        this.collabHost = collabHost;
        this.permission = permission;
        this.wsDomain = wsDomain;
        this.userId = userId;
    }

    /**
     * 打开白板返回的 token。完整的 token 为 __wid__=${docid}&t=${token}&appId=xx&appSecret=xxx
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 协作域名。最终外部使用的地址为 https://${collabHost}/onlineedit/v2?__wid__=${fileId}&t=${token}。推荐使用 WebView 打开
     */
    public String getCollabHost() {
        return collabHost;
    }

    /**
     * 权限。1=可读（只看），2=可写（可编辑），3=CHAIR可写，4=Observer只读，5=owner与chair可写，6=chair/observer/owner可写
     */
    public int getPermission() {
        return permission;
    }
    
    /**
     * 实时白板 ws 长链接域名。ws://${wsDomain}/collabsvr/ws?did=${did}&payload=${payload}&v=3
     */
    public String getWsDomain() {
        return wsDomain;
    }
    
    /**
     * 当前用户在DPS DB中的userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Builds one line of name=value pairs in field order, separated by commas. Values are appended
     * unquoted, and permission appears as its integer code.
     */
    @Override
    public String toString() {
        return "OpenWhiteboardRsp{"
                + "accessToken=" + accessToken + ","
                + "collabHost=" + collabHost + ","
                + "permission=" + permission + ","
                + "wsDomain=" + wsDomain + ","
                + "userId=" + userId + "}";
    }
}
