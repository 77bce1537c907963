/*
 * Copies the int extra "planId" from the TaskActivity's launch Intent into its planId field. When
 * the extra is absent, the field's current value serves as the default and is kept.
 */
package com.sellatia.plan.task;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskActivity substitute = (TaskActivity)target;
    substitute.planId = substitute.getIntent().getIntExtra("planId", substitute.planId);
  }
}
