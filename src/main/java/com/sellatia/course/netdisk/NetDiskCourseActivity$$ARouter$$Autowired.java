/*
 * Fills the activity's planId, coursePkgId and courseId from same-named int extras of its
 * launching Intent, keeping each field's current value when an extra is absent, after looking up
 * the router's serialization service.
 */
package com.sellatia.course.netdisk;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NetDiskCourseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;


  @Override

  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NetDiskCourseActivity substitute = (NetDiskCourseActivity)target;
    substitute.planId = substitute.getIntent().getIntExtra("planId", substitute.planId);
    substitute.coursePkgId = substitute.getIntent().getIntExtra("coursePkgId", substitute.coursePkgId);
    substitute.courseId = substitute.getIntent().getIntExtra("courseId", substitute.courseId);

  }
}
