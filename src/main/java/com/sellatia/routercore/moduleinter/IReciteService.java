/*
 * Recite contract reached through ARouter; both methods take an activity, a plan id string and a
 * chapter id.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;

public interface IReciteService extends IProvider {
  void getPlanDto(BaseActivity baseActivity, String planId, int chapterId, int moduleId);

  void getReciteProgress(BaseActivity baseActivity, String planId, int chapterId, int size);
}
