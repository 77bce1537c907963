package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @Description 消息聊天module中提供 （chat）
 */
public interface IChatService extends IProvider {
}
