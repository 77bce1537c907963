package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @Description 班级教室module中提供 （classes）
 */
public interface IClassesService extends IProvider {
}
