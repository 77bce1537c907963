/*
 * Copies launch parameters from a DetailActivity's intent into its fields when inject is called.
 * It must therefore run after the activity has its intent and before those fields are read.
 */
package com.sellatia.course.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailActivity substitute = (DetailActivity)target;
    // Int and boolean extras fall back to the field's current value when absent, so defaults set
    // in the activity survive a launch that omits them.
    substitute.planId = substitute.getIntent().getIntExtra("planId", substitute.planId);
    substitute.coursePkgId = substitute.getIntent().getIntExtra("coursePkgId", substitute.coursePkgId);
    substitute.courseId = substitute.getIntent().getIntExtra("courseId", substitute.courseId);
    substitute.cardId = substitute.getIntent().getIntExtra("cardId", substitute.cardId);
    // String extras have no fallback and become null when the key is missing, replacing any value
    // the field held.
    substitute.coursePkgName = substitute.getIntent().getStringExtra("coursePkgName");
    substitute.needBuy = substitute.getIntent().getBooleanExtra("needBuy", substitute.needBuy);
    substitute.enterType = substitute.getIntent().getIntExtra("enterType", substitute.enterType);
    substitute.playType = substitute.getIntent().getIntExtra("playType", substitute.playType);
    substitute.playUrl = substitute.getIntent().getStringExtra("playUrl");
    substitute.playName = substitute.getIntent().getStringExtra("playName");
    substitute.isSmallWindowEnter = substitute.getIntent().getBooleanExtra("isSmallWindowEnter", substitute.isSmallWindowEnter);
  }
}
