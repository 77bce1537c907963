/*
 * Copies the "userId" and "bgId" int extras of a SkinActivity's launch intent into its matching
 * fields when the activity calls the router's inject.
 */
package com.sellatia.classroom.skin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SkinActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SkinActivity substitute = (SkinActivity)target;
    // Passing the field itself as the default keeps its initial 0 when the intent lacks the extra.
    substitute.mIntentUserId = substitute.getIntent().getIntExtra("userId", substitute.mIntentUserId);
    substitute.mIntentBgId = substitute.getIntent().getIntExtra("bgId", substitute.mIntentBgId);
  }
}
