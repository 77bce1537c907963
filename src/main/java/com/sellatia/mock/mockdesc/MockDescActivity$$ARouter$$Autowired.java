/*
 * Copies the "mokaoBean" string extra from the launching Intent into a MockDescActivity's
 * mIntentMockJson field whenever ARouter injects that activity.
 */
package com.sellatia.mock.mockdesc;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MockDescActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MockDescActivity substitute = (MockDescActivity)target;
    // If the Intent has no such extra, the field becomes null.
    substitute.mIntentMockJson = substitute.getIntent().getStringExtra("mokaoBean");
  }
}
