/*
 * Exposes two int type codes, normal and for-result, through an ARouter provider.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ISearchService extends IProvider {
  int getTypeNormal();
  int getTypeForResult();
}
