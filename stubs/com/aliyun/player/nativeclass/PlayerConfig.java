// Stand-in for the Aliyun player SDK (not served here): the buffer and network settings callers tune.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public int mMaxBufferDuration = 50000;
    public int mHighBufferDuration = 3000;
    public int mStartBufferDuration = 500;
    public int mPositionTimerIntervalMs = 500;
}
