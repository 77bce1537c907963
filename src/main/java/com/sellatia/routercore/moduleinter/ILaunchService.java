/*
 * ARouter service contract whose single method returns an Intent built for the given Context.
 */
package com.sellatia.routercore.moduleinter;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILaunchService extends IProvider {
  Intent getWelComeIntent(Context context);
}
