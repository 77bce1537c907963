/*
 * Copies launch extras into a TaskHistoryDetailActivity when inject is called with it: the
 * "taskInfo" string goes to taskInfoStr and the "vipId" int goes to vipId, after a
 * SerializationService is fetched through ARouter.
 */
package com.sellatia.plan.taskhistorydetail;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskHistoryDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskHistoryDetailActivity substitute = (TaskHistoryDetailActivity)target;
    // getStringExtra returns null when the extra is absent, which replaces the field's "" value
    // and triggers the error log below.
    substitute.taskInfoStr = substitute.getIntent().getStringExtra("taskInfo");
    if (null == substitute.taskInfoStr) {
      Log.e("ARouter::", "The field 'taskInfoStr' is null, in class '" + TaskHistoryDetailActivity.class.getName() + "!");
    }
    // The field's current value is the default, so a missing extra keeps the 0 set by its
    // initializer.
    substitute.vipId = substitute.getIntent().getIntExtra("vipId", substitute.vipId);
  }
}
