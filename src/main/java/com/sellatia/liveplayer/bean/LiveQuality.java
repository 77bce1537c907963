/*
 * One quality option for the player's list. select marks the option shown as current.
 */
package com.sellatia.liveplayer.bean;

/**
 * 直播清晰度，code为请求播放地址用的编码
 */
public class LiveQuality {
    private String name;
    private String code;
    /**
     * False by default. AliRenderView.setQualityList shows the name of the last entry marked
     * selected.
     */
    private boolean select;

    public LiveQuality(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
