/*
 * Copies the "infoId" intent extra into DetailActivity's mIntentInfoId field, keeping the field's
 * current value as the default when the extra is absent; DetailActivity triggers this through
 * ARouter's inject call in onCreate.
 */
package com.sellatia.infomation.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailActivity substitute = (DetailActivity)target;
    substitute.mIntentInfoId = substitute.getIntent().getIntExtra("infoId", substitute.mIntentInfoId);
  }
}
