/*
 * Copies the launch Intent's extras into DetailActivity fields when inject is called with that
 * activity. Int extras fall back to the field's current value, and string extras are read
 * directly. The two integer-list extras arrive as strings that the router's SerializationService
 * parses into ArrayList<Integer>. If no such service is registered, those two fields are left
 * unchanged and an error is logged.
 */
package com.sellatia.plan.detail;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class DetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up on every inject call; a null result disables only the two list fields below.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailActivity substitute = (DetailActivity)target;
    // Passing the field itself as the default keeps its initial value when the Intent has no
    // planId extra; classId and rangType work the same way.
    substitute.mIntentPlanId = substitute.getIntent().getIntExtra("planId", substitute.mIntentPlanId);
    // Unlike the int extras, a missing string extra sets the field to null.
    substitute.mIntentTeacherName = substitute.getIntent().getStringExtra("teacherName");
    if (null != serializationService) {
      substitute.mIntentClassList = serializationService.parseObject(substitute.getIntent().getStringExtra("classList"), new TypeWrapper<ArrayList<Integer>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mIntentClassList' in class 'DetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.mIntentClassId = substitute.getIntent().getIntExtra("classId", substitute.mIntentClassId);
    if (null != serializationService) {
      substitute.mIntentClassStatusList = serializationService.parseObject(substitute.getIntent().getStringExtra("classStatusList"), new TypeWrapper<ArrayList<Integer>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mIntentClassStatusList' in class 'DetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.mIntentViewFrom = substitute.getIntent().getStringExtra("view_from");
    substitute.mIntentRangType = substitute.getIntent().getIntExtra("rangType", substitute.mIntentRangType);
  }
}
