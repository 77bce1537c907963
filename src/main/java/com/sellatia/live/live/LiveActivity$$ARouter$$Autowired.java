/*
 * Copies launch parameters from a LiveActivity's Intent extras into its fields when inject
 * receives that activity; any other target fails at the cast.
 */
package com.sellatia.live.live;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiveActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveActivity substitute = (LiveActivity)target;
    // The live id keeps its existing field value when its extra is absent, while each string field
    // below is overwritten and becomes null if its extra is missing.
    substitute.mIntentLiveId = substitute.getIntent().getIntExtra("liveId", substitute.mIntentLiveId);
    substitute.mLiveName = substitute.getIntent().getStringExtra("liveName");
    substitute.mLiveType = substitute.getIntent().getStringExtra("liveType");
    substitute.mLiveUrl = substitute.getIntent().getStringExtra("liveUrl");
    substitute.mVodUrl = substitute.getIntent().getStringExtra("vodUrl");
    substitute.mIntentPdfStr = substitute.getIntent().getStringExtra("pdfList");
    substitute.liveCourseInfo = substitute.getIntent().getStringExtra("liveCourseInfo");
  }
}
