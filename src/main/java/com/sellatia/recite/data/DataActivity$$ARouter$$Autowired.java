/*
 * Copies the "lawType" int extra from a DataActivity's launching intent into its mIntentLawType
 * field, and looks up the serialization service through ARouter before doing so.
 */
package com.sellatia.recite.data;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DataActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DataActivity substitute = (DataActivity)target;
    // A missing extra keeps the field's current value, so the activity's default of 1 stays in
    // place.
    substitute.mIntentLawType = substitute.getIntent().getIntExtra("lawType", substitute.mIntentLawType);
  }
}
