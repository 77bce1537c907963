// Stand-in for the Aliyun player SDK (not served here): kinds of player info events.
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart, BufferedPosition, CurrentPosition, NetworkRetry
}
