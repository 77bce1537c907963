/*
 * Copies the launching Intent's "type", "userArrayList" and "postId" extras into FocusActivity's
 * annotated fields. FocusActivity.onCreate runs this through ARouter before it reads any of them.
 */
package com.sellatia.user.focus;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FocusActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FocusActivity substitute = (FocusActivity)target;
    // A missing int extra keeps the field's current value, which is 0 by default. A missing string
    // extra yields null.
    substitute.mIntentType = substitute.getIntent().getIntExtra("type", substitute.mIntentType);
    substitute.mIntentArrayStr = substitute.getIntent().getStringExtra("userArrayList");
    substitute.mIntentPostId = substitute.getIntent().getIntExtra("postId", substitute.mIntentPostId);
  }
}
