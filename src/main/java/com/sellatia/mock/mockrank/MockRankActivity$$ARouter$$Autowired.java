/*
 * Fills MockRankActivity's mIntentMockJson from the launching intent's "mokaoBean" string extra
 * when ARouter injects the activity, after looking up the SerializationService through ARouter.
 */
package com.sellatia.mock.mockrank;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MockRankActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MockRankActivity substitute = (MockRankActivity)target;
    substitute.mIntentMockJson = substitute.getIntent().getStringExtra("mokaoBean");
  }
}
