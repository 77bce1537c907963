/*
 * When ARouter injects a FashuoStudyDataActivity, this reads the "lawType" and "tabPosition" int
 * extras from its launching intent into mLawType and mTabPosition. Each field's current value is
 * passed as the default, so a missing extra leaves that field unchanged.
 */
package com.sellatia.report.fashuostudydata;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FashuoStudyDataActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FashuoStudyDataActivity substitute = (FashuoStudyDataActivity)target;
    substitute.mLawType = substitute.getIntent().getIntExtra("lawType", substitute.mLawType);
    substitute.mTabPosition = substitute.getIntent().getIntExtra("tabPosition", substitute.mTabPosition);

  }
}
