/*
 * Copies the launch intent's extras into a MockGameActivity when ARouter injects it: the "mockId"
 * int and the "mokaoBean" JSON string.
 */
package com.sellatia.mock.mockgame;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MockGameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MockGameActivity substitute = (MockGameActivity)target;
    // An absent mockId extra keeps the field's current value; an absent mokaoBean extra sets the
    // JSON field to null.
    substitute.mIntentMockId = substitute.getIntent().getIntExtra("mockId", substitute.mIntentMockId);
    substitute.mIntentMokaoJson = substitute.getIntent().getStringExtra("mokaoBean");
  }
}
