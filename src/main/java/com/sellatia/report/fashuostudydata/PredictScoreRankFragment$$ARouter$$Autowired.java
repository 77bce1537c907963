/*
 * When ARouter injects a PredictScoreRankFragment, this copies the int arguments "schoolId" and
 * "classId" into its fields. Bundle.getInt yields 0 for a missing key, and the fragment must have
 * arguments set before injection.
 */
package com.sellatia.report.fashuostudydata;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PredictScoreRankFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PredictScoreRankFragment substitute = (PredictScoreRankFragment)target;
    substitute.mIntentSchoolId = substitute.getArguments().getInt("schoolId");
    substitute.mIntentClassId = substitute.getArguments().getInt("classId");

  }
}
