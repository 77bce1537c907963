/*
 * Common contract for the player overlays, which AliRenderView drives.
 */
package com.sellatia.liveplayer.view;

/**
 * 播放器上层视图（控制栏、清晰度、倍速）的共同动作
 */
public interface ViewAction {
    void show();

    void hide(HideType hideType);

    void reset();

    /**
     * 全屏/竖屏切换后调整自身
     */
    void setScreenModeStatus(boolean isFullScreen);
}
