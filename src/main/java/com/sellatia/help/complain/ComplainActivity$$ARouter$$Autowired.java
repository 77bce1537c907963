/*
 * Injects route arguments into a ComplainActivity: inject casts the target, copies the intent's
 * "faqBean" string extra into its mIntentFaq field, and only logs an error when that extra is
 * missing, so the field can stay null.
 */
package com.sellatia.help.complain;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ComplainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ComplainActivity substitute = (ComplainActivity)target;
    substitute.mIntentFaq = substitute.getIntent().getStringExtra("faqBean");
    if (null == substitute.mIntentFaq) {
      Log.e("ARouter::", "The field 'mIntentFaq' is null, in class '" + ComplainActivity.class.getName() + "!");
    }
  }
}
