/*
 * Fills SchoolActivity.mIntentProvice from the "province" string extra of its launching Intent; it
 * runs when ARouter.getInstance().inject is called on the activity.
 */
package com.sellatia.user.school;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SchoolActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SchoolActivity substitute = (SchoolActivity)target;
    substitute.mIntentProvice = substitute.getIntent().getStringExtra("province");
  }
}
