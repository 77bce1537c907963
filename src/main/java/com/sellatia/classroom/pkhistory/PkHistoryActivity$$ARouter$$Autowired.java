/*
 * Injects routed intent extras into a PkHistoryActivity. inject looks up the routing
 * SerializationService, then reads the int extra "queryType". When the intent lacks that extra,
 * the field keeps its current value.
 */
package com.sellatia.classroom.pkhistory;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PkHistoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PkHistoryActivity substitute = (PkHistoryActivity)target;
    substitute.queryType = substitute.getIntent().getIntExtra("queryType", substitute.queryType);
  }
}
