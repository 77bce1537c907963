/*
 * Fills LabelActivity's @Autowired fields from the extras of its launching Intent when
 * ARouter.inject runs in onCreate. If "type" is absent, mIntentType keeps its current value (0 by
 * default). The three string fields become null when their extras are missing.
 */
package com.sellatia.user.label;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LabelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LabelActivity substitute = (LabelActivity)target;
    substitute.mIntentType = substitute.getIntent().getIntExtra("type", substitute.mIntentType);
    substitute.mIntentData = substitute.getIntent().getStringExtra("data");
    substitute.mIntentTitle = substitute.getIntent().getStringExtra("title");
    substitute.mIntentChoosedString = substitute.getIntent().getStringExtra("choosedString");
  }
}
