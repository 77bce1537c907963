/*
 * Copies launch parameters into YearInfoActivity: inject reads the "type" string extra from the
 * activity's Intent into its type field, and also fetches ARouter's SerializationService.
 */
package com.sellatia.setting.yearinfo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YearInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YearInfoActivity substitute = (YearInfoActivity)target;
    // If the extra is absent, type becomes null in place of its empty default.
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
