/*
 * Copies the "userId" and "defaultPosition" int extras from a UserActivity's launch intent into
 * its fields, passing each field's current value as the default so it is kept when the extra is
 * missing.
 */
package com.sellatia.user.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a UserActivity, or this cast throws.
    UserActivity substitute = (UserActivity)target;
    substitute.mIntentUserId = substitute.getIntent().getIntExtra("userId", substitute.mIntentUserId);
    substitute.mIntentDefaultPosition = substitute.getIntent().getIntExtra("defaultPosition", substitute.mIntentDefaultPosition);
  }
}
