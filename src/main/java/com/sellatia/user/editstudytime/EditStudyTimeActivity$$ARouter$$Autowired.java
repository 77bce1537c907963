/*
 * Copies the "min" and "batchId" int extras from the activity's launching intent into its fields
 * when ARouter's inject runs. A missing extra leaves the field's current value, which is 0 unless
 * already changed.
 */
package com.sellatia.user.editstudytime;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditStudyTimeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditStudyTimeActivity substitute = (EditStudyTimeActivity)target;
    substitute.mIntentMin = substitute.getIntent().getIntExtra("min", substitute.mIntentMin);
    substitute.mIntentBatchId = substitute.getIntent().getIntExtra("batchId", substitute.mIntentBatchId);
  }
}
