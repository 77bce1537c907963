/*
 * Contract for a live-module provider found through ARouter; it opens a live detail page or a live
 * screen, each call tagged with an origin.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;

public interface ILiveService extends IProvider {

    void openLiveDetail(BaseActivity activity, int liveId, String origin);

    void openLive(BaseActivity activity, int liveId, String origin);

    void openLive(BaseActivity activity, String origin);
}
