/*
 * ARouter provider contract with a single method returning a module name string.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IOneService extends IProvider {
  String moduleName();
}
