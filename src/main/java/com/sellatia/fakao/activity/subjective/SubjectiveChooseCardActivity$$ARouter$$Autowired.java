/*
 * Fills SubjectiveChooseCardActivity's fields from its launch intent when ARouter.inject is called
 * on it. "cardListJson" goes to mIntentCardListJson, and "chooseCardId" goes to
 * mIntentChooseCardId, which keeps its current value, 0, when the extra is absent.
 */
package com.sellatia.fakao.activity.subjective;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SubjectiveChooseCardActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SubjectiveChooseCardActivity substitute = (SubjectiveChooseCardActivity) target;
    substitute.mIntentCardListJson = substitute.getIntent().getStringExtra("cardListJson");
    substitute.mIntentChooseCardId = substitute.getIntent().getIntExtra("chooseCardId", substitute.mIntentChooseCardId);
  }
}
