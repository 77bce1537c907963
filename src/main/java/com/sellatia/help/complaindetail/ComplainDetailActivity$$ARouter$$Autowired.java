/*
 * Copies the "data" string extra from the launching intent into ComplainDetailActivity's
 * mIntentData field, and logs an error when the extra is absent; the activity runs it through
 * ARouter's inject call in onCreate, before reading that field.
 */
package com.sellatia.help.complaindetail;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ComplainDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ComplainDetailActivity substitute = (ComplainDetailActivity)target;
    substitute.mIntentData = substitute.getIntent().getStringExtra("data");
    if (null == substitute.mIntentData) {
      Log.e("ARouter::", "The field 'mIntentData' is null, in class '" + ComplainDetailActivity.class.getName() + "!");
    }
  }
}
