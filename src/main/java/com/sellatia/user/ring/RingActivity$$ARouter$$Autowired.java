/*
 * Fills RingActivity's fields from its launch intent when the router injects it: the string extra
 * under the key "data" is copied into mIntentDataStr, which RingActivity then parses as a JSON
 * list of frames.
 */
package com.sellatia.user.ring;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RingActivity substitute = (RingActivity)target;
    substitute.mIntentDataStr = substitute.getIntent().getStringExtra("data");
  }
}
