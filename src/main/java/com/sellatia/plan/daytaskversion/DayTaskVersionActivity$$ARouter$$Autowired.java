/*
 * Copies the intent extras into the activity's fields when ARouter.inject is called on it. An
 * absent integer extra falls back to the field's current value, so mIntentCourseId keeps 0 and the
 * other ids keep the Java default of 0.
 */
package com.sellatia.plan.daytaskversion;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DayTaskVersionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DayTaskVersionActivity substitute = (DayTaskVersionActivity)target;
    substitute.mIntentBaseId = substitute.getIntent().getIntExtra("baseId", substitute.mIntentBaseId);
    substitute.mIntentVipId = substitute.getIntent().getIntExtra("vipId", substitute.mIntentVipId);
    substitute.mIntentTaskName = substitute.getIntent().getStringExtra("taskName");
    // The task name has no default: a missing extra leaves the field null and only logs an error,
    // so the title text view later receives null.
    if (null == substitute.mIntentTaskName) {
      Log.e("ARouter::", "The field 'mIntentTaskName' is null, in class '" + DayTaskVersionActivity.class.getName() + "!");
    }
    substitute.mIntentCourseId = substitute.getIntent().getIntExtra("courseId", substitute.mIntentCourseId);
  }
}
