/*
 * Copies the intent extras into ActivationSucActivity's fields when ARouter.inject is called on
 * it. The int and long extras fall back to the field's current value, so the declared 0 defaults
 * survive a missing extra.
 */
package com.sellatia.shop.activationsuc;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivationSucActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivationSucActivity substitute = (ActivationSucActivity)target;
    substitute.mIntentGoodsId = substitute.getIntent().getIntExtra("goodsId", substitute.mIntentGoodsId);
    // getStringExtra gives null when the extra is absent, which replaces the field's ""
    // initializer; otherId also becomes null in that case.
    substitute.mIntentGoodsName = substitute.getIntent().getStringExtra("goodsName");
    substitute.mIntentGoodsType = substitute.getIntent().getIntExtra("goodsType", substitute.mIntentGoodsType);
    substitute.authEndTime = substitute.getIntent().getLongExtra("authEndTime", substitute.authEndTime);
    substitute.mIntentOtherId = substitute.getIntent().getStringExtra("otherId");
  }
}
