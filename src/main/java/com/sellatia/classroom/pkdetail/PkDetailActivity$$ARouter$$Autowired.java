/*
 * Copies launch-intent extras into a PkDetailActivity's fields when ARouter injection runs on it.
 * The two int fields read their extras with the field's current value as the default, so a missing
 * extra keeps the initializer (0 for pkId, 1 for queryType). The two PkUserInfo fields are parsed
 * from string extras by whatever SerializationService ARouter resolves; without one, each field is
 * left unchanged and an error is logged.
 */
package com.sellatia.classroom.pkdetail;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.classroom.http.pk.PkUserInfo;

public class PkDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call, so the outcome depends on what ARouter
    // can provide at that moment.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PkDetailActivity substitute = (PkDetailActivity)target;
    substitute.pkId = substitute.getIntent().getIntExtra("pkId", substitute.pkId);
    substitute.queryType = substitute.getIntent().getIntExtra("queryType", substitute.queryType);
            if (null != serializationService) {
            substitute.userInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("userInfo"), new TypeWrapper<PkUserInfo>(){}.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'userInfo' in class 'PkDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
            if (null != serializationService) {
            substitute.pkUserInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("pkUserInfo"), new TypeWrapper<PkUserInfo>(){}.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'pkUserInfo' in class 'PkDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
  }
}
