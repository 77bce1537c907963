/*
 * Copies the "classId" int extra from FileActivity's launching intent into mIntentClassId when
 * ARouter injects the activity, keeping the field's current value when the extra is absent.
 */
package com.sellatia.classroom.file;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FileActivity substitute = (FileActivity)target;
    substitute.mIntentClassId = substitute.getIntent().getIntExtra("classId", substitute.mIntentClassId);
  }
}
