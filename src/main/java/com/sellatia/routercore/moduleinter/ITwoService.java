/*
 * ARouter provider contract with a single method returning an int module id.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ITwoService extends IProvider {
  int moduleId();
}
