/*
 * Copies the launching intent's int extras "batchId" and "vipId" into the matching fields of a
 * DayHistoryActivity, which ARouter's inject call passes in as the target.
 */
package com.sellatia.plan.dayhistory;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DayHistoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DayHistoryActivity substitute = (DayHistoryActivity)target;
    // The field's current value is the default, so a missing extra leaves the field unchanged.
    substitute.mIntentBatchId = substitute.getIntent().getIntExtra("batchId", substitute.mIntentBatchId);
    substitute.mIntentVipId = substitute.getIntent().getIntExtra("vipId", substitute.mIntentVipId);
  }
}
