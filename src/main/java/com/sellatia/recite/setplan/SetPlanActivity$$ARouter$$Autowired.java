/*
 * Injects SetPlanActivity's routed extras by copying the "lawType" int extra from the launching
 * intent into mIntentLawType.
 */
package com.sellatia.recite.setplan;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SetPlanActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetPlanActivity substitute = (SetPlanActivity)target;
    // When the extra is absent, the field's current value is kept as the default.
    substitute.mIntentLawType = substitute.getIntent().getIntExtra("lawType", substitute.mIntentLawType);
  }
}
