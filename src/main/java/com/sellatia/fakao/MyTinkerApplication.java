/*
 * Declares the Tinker application entry point, which hands patch loading to TinkerLoader and
 * delegates app logic to MyApplication.
 */
package com.sellatia.fakao;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class MyTinkerApplication extends TinkerApplication {

    public MyTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL,
                "com.sellatia.fakao.MyApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
