/*
 * Plain Serializable holder; progress is a boxed Long and may be null when no position is set,
 * while maxProgress is a plain int.
 */
package com.sellatia.baidunetdisk.play;

import java.io.Serializable;

/**
 * What the player shows: video and/or audio url, which of them is playing (1 video, 2 audio) and
 * the progress, passed to the full screen page as an extra.
 */
public class PlayVideoInfo implements Serializable {

    public String videoUrl;

    public String audioUrl;

    public int playType;

    public Long progress;

    public int maxProgress;
}
