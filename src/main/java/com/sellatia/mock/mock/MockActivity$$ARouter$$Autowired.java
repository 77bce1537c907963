/*
 * Fills MockActivity's autowired field from its launching intent. inject fetches the router's
 * SerializationService and reads the int extra defaultTabPosition; the field's current value
 * serves as the default, so a missing extra leaves it at 0.
 */
package com.sellatia.mock.mock;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MockActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MockActivity substitute = (MockActivity)target;
    substitute.defaultTabPosition = substitute.getIntent().getIntExtra("defaultTabPosition", substitute.defaultTabPosition);
  }
}
