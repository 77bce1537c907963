// Stand-in for the Aliyun player SDK (not served here): a media track (none exist without a decoder).
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
