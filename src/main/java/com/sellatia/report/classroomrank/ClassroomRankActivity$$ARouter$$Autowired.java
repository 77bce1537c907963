/*
 * Copies the lawType and classId int extras of the launching intent into ClassroomRankActivity's
 * fields when the activity calls ARouter's inject.
 */
package com.sellatia.report.classroomrank;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClassroomRankActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClassroomRankActivity substitute = (ClassroomRankActivity)target;
    // The field's current value is the fallback, so a missing extra leaves the field unchanged,
    // which is 0 if nothing set it earlier.
    substitute.mIntentLawType = substitute.getIntent().getIntExtra("lawType", substitute.mIntentLawType);
    substitute.mIntentClassId = substitute.getIntent().getIntExtra("classId", substitute.mIntentClassId);
  }
}
