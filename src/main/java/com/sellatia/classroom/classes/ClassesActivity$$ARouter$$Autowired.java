/*
 * Copies intent extras into a ClassesActivity's fields when ARouter injects it. The three int
 * extras keep the field's current value when absent, while the string field becomes null if its
 * extra is missing.
 */
package com.sellatia.classroom.classes;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClassesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast is unchecked, so inject must only be given a ClassesActivity.
    ClassesActivity substitute = (ClassesActivity)target;
    substitute.mIntentCurClassId = substitute.getIntent().getIntExtra("curClassId", substitute.mIntentCurClassId);
    substitute.mIntentTeacherId = substitute.getIntent().getIntExtra("teacherId", substitute.mIntentTeacherId);
    substitute.mIntentPlanType = substitute.getIntent().getIntExtra("planType", substitute.mIntentPlanType);
    substitute.mIntentBatchClassListGson = substitute.getIntent().getStringExtra("myBatchClassList");
  }
}
