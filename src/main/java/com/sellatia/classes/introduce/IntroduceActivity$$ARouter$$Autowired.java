/*
 * Fills IntroduceActivity's routed fields: inject reads the int extra "rangType" from the
 * activity's Intent and keeps the field's current value, default 1, when the extra is absent. It
 * also fetches the router's SerializationService.
 */
package com.sellatia.classes.introduce;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IntroduceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IntroduceActivity substitute = (IntroduceActivity)target;
    substitute.mIntentRangType = substitute.getIntent().getIntExtra("rangType", substitute.mIntentRangType);
  }
}
