/*
 * Keeps one process-wide LiveCallBack through which live screens report clicks (sharing the detail
 * page, sharing the live screen, opening a PDF link) and ask the host for extra views to show.
 */
package com.sellatia.live.api;

import android.view.View;

/**
 * 直播相关点击全部在这里面
 *
 */

public class LiveConfig {
    private static LiveCallBack mCallBack;

    public enum LiveClickType{
        //分享直播详情页
        SHARE_DETIAL,
        //分享直播界面
        SHARE_LIVE,
        // 点击pdf下载地址
        PDF_DOWN
    }

    public interface LiveCallBack {
        // 需要处理的点击时间
        void liveCall(LiveClickType type, String... args);

        // 需要直播点击显示的图标等,
        // type:1= 直播详情页的展示分享图标  2=直播界面
        // index：   type1--- 1=分享的那个图标_0
        View getOtherView(int type, int index);
    }


    /**
     * Registering replaces any earlier callback; only one is held.
     */
    public static void registLiveCallBack(LiveCallBack callBack) {
        mCallBack = callBack;
    }

    public static void unRegistLiveCallBack() {
        mCallBack = null;
    }

    /**
     * Returns null before any registration and after unRegistLiveCallBack, so callers must check
     * it.
     */
    public static LiveCallBack getLiveCallBack() {
        return mCallBack;
    }
}
