/*
 * Empty ARouter provider contract with no members of its own.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPlayerService extends IProvider {
}
