/*
 * Mock-exam contract fetched through ARouter, with one method that takes an activity, a mock id
 * and an int type.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;

/**
 * @Description 模考module中提供 （mock）
 */
public interface IMockService extends IProvider {
    public void checkToMockGameByMockId(BaseActivity mockPaperIntroActivity, String mockId, int type);
}
