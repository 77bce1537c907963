/*
 * ARouter's injector for DayTaskListActivity: inject copies the "batchId" and "vipId" int extras
 * from the activity's Intent into its fields.
 */
package com.sellatia.plan.daytask;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DayTaskListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DayTaskListActivity substitute = (DayTaskListActivity)target;
    // The field's own value is the default, so a missing extra leaves it unchanged (0 unless set
    // before injection).
    substitute.mIntentBatchId = substitute.getIntent().getIntExtra("batchId", substitute.mIntentBatchId);
    substitute.mIntentVipId = substitute.getIntent().getIntExtra("vipId", substitute.mIntentVipId);
  }
}
