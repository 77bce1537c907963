/*
 * Fills a DetailActivity's fields from its launch Intent. inject casts the target to
 * DetailActivity, so any other object fails with ClassCastException. It then copies the
 * "liveCourseInfo" and "pdfList" string extras into liveCourseInfo and mIntentPdfStr. A missing
 * extra leaves its field null.
 */
package com.sellatia.live.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailActivity substitute = (DetailActivity)target;
    substitute.liveCourseInfo = substitute.getIntent().getStringExtra("liveCourseInfo");
    substitute.mIntentPdfStr = substitute.getIntent().getStringExtra("pdfList");
  }
}
