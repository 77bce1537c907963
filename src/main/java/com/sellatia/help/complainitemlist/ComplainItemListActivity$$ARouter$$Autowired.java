/*
 * Fills the activity's mIntentData field from the launching intent's "data" string extra when
 * ARouter injection runs on it. A missing extra is only logged as an error.
 */
package com.sellatia.help.complainitemlist;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ComplainItemListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ComplainItemListActivity substitute = (ComplainItemListActivity)target;
    // The key "data" must match what the caller puts in the intent; without it the field stays
    // null.
    substitute.mIntentData = substitute.getIntent().getStringExtra("data");
    if (null == substitute.mIntentData) {
      Log.e("ARouter::", "The field 'mIntentData' is null, in class '" + ComplainItemListActivity.class.getName() + "!");
    }
  }
}
