// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the room auth token the app's server hands out.
package com.aliyun.roompaas.biz.exposable.model;

public class TokenInfo {
    public String accessToken;
}
