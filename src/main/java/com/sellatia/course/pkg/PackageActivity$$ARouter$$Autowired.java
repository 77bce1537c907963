/*
 * Copies a PackageActivity's launch extras into its fields when ARouter injects it: the text
 * extras "data" and "gbUserList" and the int extras "planId" and "coursePkgId".
 */
package com.sellatia.course.pkg;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PackageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PackageActivity substitute = (PackageActivity)target;
    substitute.mIntentData = substitute.getIntent().getStringExtra("data");
    substitute.gbUserListStr = substitute.getIntent().getStringExtra("gbUserList");
    // The current field value is the default, so a missing int extra leaves the field as it was,
    // for example at its initializer.
    substitute.studyPlanId = substitute.getIntent().getIntExtra("planId", substitute.studyPlanId);
    substitute.coursePkgId = substitute.getIntent().getIntExtra("coursePkgId", substitute.coursePkgId);
  }

}
