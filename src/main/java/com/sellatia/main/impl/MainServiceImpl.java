/*
 * Exposes the main module's features through IMainService and is registered with ARouter at
 * MainRouterMap.MAIN_SERVICE_MAP, so other modules can look it up by path. The target-school and
 * recite methods pass their arguments unchanged to CommonMain. createStudyFragment returns a new
 * StudyDataFragment on each call.
 */
package com.sellatia.main.impl;

import android.content.Context;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.main.studydata.StudyDataFragment;
import com.sellatia.routercore.moduleinter.IMainService;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MainRouterMap;

@Route(path = MainRouterMap.MAIN_SERVICE_MAP)
public class MainServiceImpl implements IMainService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public BaseFragment createStudyFragment() {
        return new StudyDataFragment();
    }

    @Override
    public void checkDialogTargetSchool(BaseActivity activity, String code, boolean dialog) {
        CommonMain.checkDialogTargetSchool(activity, code, dialog);
    }

    @Override
    public void updateTargetSchoolDialog(BaseHintDialog dialog) {
        CommonMain.updateTargetSchoolDialog(dialog);
    }

    @Override
    public void checkReciteAndGoto(BaseActivity activity, String code, int type) {
        CommonMain.checkReciteAndGoto(activity, code, type);
    }

    @Override
    public void loadTargetSchool(BaseActivity activity, String code, int type) {
        CommonMain.loadTargetSchool(activity, code, type);
    }
}
