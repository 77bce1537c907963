/*
 * Copies the type and userId int extras from a RecordActivity's launching Intent into its fields
 * when ARouter injects it.
 */
package com.sellatia.classroom.record;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordActivity substitute = (RecordActivity) target;
    // Each lookup falls back to the field's current value, so without extras the activity keeps
    // its defaults: TYPE_OIL and the UserRouterService user id.
    substitute.mIntentType = substitute.getIntent().getIntExtra("type", substitute.mIntentType);
    substitute.mIntentUserId = substitute.getIntent().getIntExtra("userId", substitute.mIntentUserId);
  }
}
