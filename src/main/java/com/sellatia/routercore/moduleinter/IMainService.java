/*
 * Main-module contract reached through ARouter. It creates a BaseFragment, updates or checks a
 * BaseHintDialog, and loads target-school data or the recite entry for a plan id and type.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.widget.dialog.BaseHintDialog;

public interface IMainService extends IProvider {
  public BaseFragment createStudyFragment();
  public void updateTargetSchoolDialog(BaseHintDialog dialog);
  public void checkDialogTargetSchool(BaseActivity mainActivity, String url, boolean show);

  void loadTargetSchool(BaseActivity activity, String planId, int type);

  void checkReciteAndGoto(BaseActivity activity, String planId, int type);
}
