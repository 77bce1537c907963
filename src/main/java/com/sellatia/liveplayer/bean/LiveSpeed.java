/*
 * One playback speed option for the player's list. select marks the option shown as current.
 */
package com.sellatia.liveplayer.bean;

/**
 * 回放倍速，code为播放器速度
 */
public class LiveSpeed {
    private String name;
    private float code;
    /**
     * False by default. AliRenderView.setSpeedList shows the name of the last entry marked
     * selected.
     */
    private boolean select;

    public LiveSpeed(String name, float code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public float getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
