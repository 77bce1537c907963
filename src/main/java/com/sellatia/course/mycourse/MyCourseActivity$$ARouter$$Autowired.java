/*
 * Fills MyCourseActivity.defaultPosition from the launching Intent's "defaultPosition" int extra
 * when ARouter.inject is called on the activity.
 */
package com.sellatia.course.mycourse;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyCourseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyCourseActivity substitute = (MyCourseActivity)target;
    // Passes the field's current value as the fallback, so a missing extra keeps 0.
    substitute.defaultPosition = substitute.getIntent().getIntExtra("defaultPosition", substitute.defaultPosition);
  }
}
