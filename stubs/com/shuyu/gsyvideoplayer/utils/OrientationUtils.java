// Stand-in for GSYVideoPlayer (not served here): the rotation helper a host hands to the player.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
