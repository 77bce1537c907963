/*
 * Copies the "studentId" int extra from the launching intent into
 * StudentActivity.mIntentStudentId, keeping the field's current value when the extra is absent.
 */
package com.sellatia.classroom.student;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StudentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Fetches the router's serialization service on each injection.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StudentActivity substitute = (StudentActivity)target;
    substitute.mIntentStudentId = substitute.getIntent().getIntExtra("studentId", substitute.mIntentStudentId);
  }
}
