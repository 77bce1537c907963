/*
 * Copies the launching intent's "mokaoBean" string extra into MockScoreActivity.mIntentMokaoJson.
 * It runs when the activity calls ARouter.getInstance().inject(this).
 */
package com.sellatia.mock.mockscore;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MockScoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MockScoreActivity substitute = (MockScoreActivity)target;
    substitute.mIntentMokaoJson = substitute.getIntent().getStringExtra("mokaoBean");
  }
}
