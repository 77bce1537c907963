/*
 * Contract whose three getters each return an action string, so callers read these actions through
 * ARouter.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @Description 其他后台配置
 */
public interface INoticeService extends IProvider {
    String getQuestionDetailAction();


    String getGoodsDetailAction();

    String getSubjectiveQuestionDetailAction();
}
