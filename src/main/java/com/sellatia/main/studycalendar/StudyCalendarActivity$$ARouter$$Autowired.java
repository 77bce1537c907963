/*
 * Copies two intent extras into a StudyCalendarActivity when ARouter injects it: selTime as a long
 * and mCurType as an int, each keeping the field's current value when the extra is absent.
 */
package com.sellatia.main.studycalendar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StudyCalendarActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StudyCalendarActivity substitute = (StudyCalendarActivity)target;
    substitute.selTime = substitute.getIntent().getLongExtra("selTime", substitute.selTime);
    substitute.mCurType = substitute.getIntent().getIntExtra("mCurType", substitute.mCurType);
  }
}
