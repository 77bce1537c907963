/*
 * Fills a GoodsDetailActivity's fields from its launch Intent: string extras "data", "goods" and
 * "view_from", and int extras "planId" and "goodsId".
 */
package com.sellatia.shop.goods.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsDetailActivity substitute = (GoodsDetailActivity)target;
    substitute.coursePkgData = substitute.getIntent().getStringExtra("data");
    // Each int read passes the field's current value as the default, so a missing extra keeps that
    // value; a missing string extra sets its field to null.
    substitute.planId = substitute.getIntent().getIntExtra("planId", substitute.planId);
    substitute.goodsData = substitute.getIntent().getStringExtra("goods");
    substitute.goodsId = substitute.getIntent().getIntExtra("goodsId", substitute.goodsId);
    substitute.viewFrom = substitute.getIntent().getStringExtra("view_from");
  }
}
