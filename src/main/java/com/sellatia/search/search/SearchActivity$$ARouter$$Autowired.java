/*
 * Copies the "type" and "defaultSearchType" intent extras into SearchActivity's mType and
 * mSearchType fields. When an extra is absent, the field's current value is passed as the default
 * and stays unchanged. SearchActivity runs it from onCreate through ARouter's inject call.
 */
package com.sellatia.search.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes the target is always a SearchActivity, which holds because this injector is
    // only bound to that class.
    SearchActivity substitute = (SearchActivity)target;
    substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
    substitute.mSearchType = substitute.getIntent().getIntExtra("defaultSearchType", substitute.mSearchType);
  }
}
