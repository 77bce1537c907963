/*
 * Copies the classId, myScore, classScore and mockType intent extras into RankScoreActivity's
 * package fields. Each field's current value is the default, so a missing extra leaves it
 * unchanged. It runs when the activity calls ARouter's inject.
 */
package com.sellatia.classroom.rankscore;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RankScoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RankScoreActivity substitute = (RankScoreActivity)target;
    // With no "myScore" extra, the field keeps its initial 0. mIntentClassId and mIntentMockType
    // keep 0 because they have no initializer.
    substitute.mIntentClassId = substitute.getIntent().getIntExtra("classId", substitute.mIntentClassId);
    substitute.mIntentMyScore = substitute.getIntent().getIntExtra("myScore", substitute.mIntentMyScore);
    substitute.mIntentClassScore = substitute.getIntent().getFloatExtra("classScore", substitute.mIntentClassScore);
    substitute.mIntentMockType = substitute.getIntent().getIntExtra("mockType", substitute.mIntentMockType);
  }
}
