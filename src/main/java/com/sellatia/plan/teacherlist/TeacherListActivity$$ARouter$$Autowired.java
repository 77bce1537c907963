/*
 * Run through ARouter's inject, it reads the int extra "rangType" from the activity's intent into
 * mIntentRangType, and keeps the field's current value when the extra is missing.
 */
package com.sellatia.plan.teacherlist;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TeacherListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TeacherListActivity substitute = (TeacherListActivity)target;
    substitute.mIntentRangType = substitute.getIntent().getIntExtra("rangType", substitute.mIntentRangType);
  }
}
