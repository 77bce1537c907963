/*
 * Copies the lawType and preScore int extras from the launching intent into SchoolRankActivity's
 * fields.
 */
package com.sellatia.report.schoolrank;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SchoolRankActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SchoolRankActivity substitute = (SchoolRankActivity)target;
    // Each field's current value is the fallback, so a missing extra leaves the field as it was,
    // which is zero unless it was set earlier.
    substitute.mIntentLawType = substitute.getIntent().getIntExtra("lawType", substitute.mIntentLawType);
    substitute.mIntentPreScore = substitute.getIntent().getIntExtra("preScore", substitute.mIntentPreScore);
  }
}
