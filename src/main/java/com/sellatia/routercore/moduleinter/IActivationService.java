package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @describe 兑换激活module
 */

public interface IActivationService extends IProvider {
}
