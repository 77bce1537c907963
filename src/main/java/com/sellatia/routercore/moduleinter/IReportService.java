/*
 * Report contract through ARouter that loads score and rank data for a class id.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;

public interface IReportService extends IProvider {
  void loadPrescoreAndRankByClassId(BaseActivity activity, String classId, int source, int rank);
}
