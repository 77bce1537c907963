/*
 * Empty ARouter provider contract for live courses; it declares no methods.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILivecourseService extends IProvider {
}
