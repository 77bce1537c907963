// Stand-in for the Aliyun player SDK (not served here): the prepared media; nothing is decoded, so 0 ms long.
package com.aliyun.player.nativeclass;

public class MediaInfo {
    public int getDuration() {
        return 0;
    }
}
