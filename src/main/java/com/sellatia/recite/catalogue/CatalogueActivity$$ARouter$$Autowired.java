/*
 * Fills CatalogueActivity's cata type, law type and target topic count from its launching Intent
 * when ARouter injects it.
 */
package com.sellatia.recite.catalogue;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CatalogueActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CatalogueActivity substitute = (CatalogueActivity)target;
    // Each getIntExtra falls back to the field's current value, so the activity's own default
    // survives a missing extra.
    substitute.mIntentCataType = substitute.getIntent().getIntExtra("cata_type", substitute.mIntentCataType);
        substitute.mIntentLawType = substitute.getIntent().getIntExtra("law_type", substitute.mIntentLawType);
        substitute.reciteTargetTopicNum = substitute.getIntent().getIntExtra("reciteTargetTopicNum", substitute.reciteTargetTopicNum);
  }
}
