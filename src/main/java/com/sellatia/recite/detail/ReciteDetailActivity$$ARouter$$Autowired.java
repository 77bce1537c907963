/*
 * When ARouter injection runs on ReciteDetailActivity, this fills the activity's fields by key
 * from the extras of the Intent that started it. Each numeric and boolean extra falls back to the
 * field's current value, so a missing extra leaves whatever the field held before.
 */
package com.sellatia.recite.detail;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReciteDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReciteDetailActivity substitute = (ReciteDetailActivity)target;
    // A missing categoryName is only logged, and injection carries on with the field left null.
    substitute.categoryName = substitute.getIntent().getStringExtra("categoryName");
    if (null == substitute.categoryName) {
      Log.e("ARouter::", "The field 'categoryName' is null, in class '" + ReciteDetailActivity.class.getName() + "!");
    }
    substitute.cataType = substitute.getIntent().getIntExtra("cataType", substitute.cataType);
    substitute.lawType = substitute.getIntent().getIntExtra("lawType", substitute.lawType);
    substitute.categoryId = substitute.getIntent().getIntExtra("categoryId", substitute.categoryId);
    substitute.totalCount = substitute.getIntent().getIntExtra("totalCount", substitute.totalCount);
    substitute.lastTopicDetailId = substitute.getIntent().getIntExtra("lastTopicDetailId", substitute.lastTopicDetailId);
    // The extra key is needToday while the field is isNeedToday, so senders must use the shorter
    // key.
    substitute.isNeedToday = substitute.getIntent().getBooleanExtra("needToday", substitute.isNeedToday);
    substitute.reciteTargetTopicNum = substitute.getIntent().getIntExtra("reciteTargetTopicNum", substitute.reciteTargetTopicNum);
    substitute.lastReciteCur = substitute.getIntent().getIntExtra("lastReciteCur", substitute.lastReciteCur);
    substitute.lastReciteTotal = substitute.getIntent().getIntExtra("lastReciteTotal", substitute.lastReciteTotal);
  }
}
