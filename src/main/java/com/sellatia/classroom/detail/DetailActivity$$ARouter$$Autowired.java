/*
 * Copies launch extras from a DetailActivity's intent into its fields when ARouter injects it, so
 * inject must run after the activity has its intent. The cast throws if the target is another
 * type.
 */
package com.sellatia.classroom.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailActivity substitute = (DetailActivity)target;
    // Int and boolean extras fall back to the field's current value, so a missing key keeps the
    // field's initial value.
    substitute.mIntentClassId = substitute.getIntent().getIntExtra("classId", substitute.mIntentClassId);
    // String extras have no fallback here, so a missing key sets the field to null.
    substitute.mIntentClassName = substitute.getIntent().getStringExtra("className");
    substitute.mIntentTeacherId = substitute.getIntent().getIntExtra("teacherId", substitute.mIntentTeacherId);
    substitute.mIntentPlanType = substitute.getIntent().getIntExtra("planType", substitute.mIntentPlanType);
    substitute.mIntentBatchClassListGson = substitute.getIntent().getStringExtra("myBatchClassList");
    substitute.mIntentIsOtherRad = substitute.getIntent().getBooleanExtra("isOtherRad", substitute.mIntentIsOtherRad);
    substitute.mIntentIsOtherFirst = substitute.getIntent().getBooleanExtra("isOtherFirst", substitute.mIntentIsOtherFirst);
  }
}
