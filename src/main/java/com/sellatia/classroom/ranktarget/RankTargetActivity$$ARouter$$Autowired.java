/*
 * Copies the classId and mockType int extras from a RankTargetActivity's launching Intent into its
 * fields when ARouter injects it.
 */
package com.sellatia.classroom.ranktarget;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RankTargetActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RankTargetActivity substitute = (RankTargetActivity) target;
    // getIntExtra falls back to the field itself, so an absent key keeps the value the field
    // already holds, which is 0 for an unset int.
    substitute.mIntentClassId = substitute.getIntent().getIntExtra("classId", substitute.mIntentClassId);
    substitute.mIntentMockType = substitute.getIntent().getIntExtra("mockType", substitute.mIntentMockType);
  }
}
