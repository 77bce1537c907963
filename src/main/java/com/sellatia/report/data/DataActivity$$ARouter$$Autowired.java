/*
 * Copies the "mockType" int extra from the launching intent into DataActivity.mIntentMockType,
 * which keeps its current value when the extra is absent.
 */
package com.sellatia.report.data;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DataActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DataActivity substitute = (DataActivity)target;
        // The field's own value is the fallback, so its initializer sets the default.
        substitute.mIntentMockType = substitute.getIntent().getIntExtra("mockType", substitute.mIntentMockType);

    }
}
