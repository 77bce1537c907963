/*
 * Copies the int extras of the Intent that started a ViewTaskActivity into that activity's fields;
 * ARouter calls inject with the activity as target, here from ViewTaskActivity.onCreate.
 */
package com.sellatia.plan.viewtask;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ViewTaskActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ViewTaskActivity substitute = (ViewTaskActivity)target;
    // Each field's current value is passed as the default, so a missing extra leaves the
    // initializer value, 0 for all five fields.
    substitute.viewType = substitute.getIntent().getIntExtra("viewType", substitute.viewType);
    substitute.vipId = substitute.getIntent().getIntExtra("vipId", substitute.vipId);
    substitute.baseId = substitute.getIntent().getIntExtra("baseId", substitute.baseId);
    substitute.versionId = substitute.getIntent().getIntExtra("versionId", substitute.versionId);
    substitute.courseId = substitute.getIntent().getIntExtra("courseId", substitute.courseId);

  }
}
