/*
 * Reads three action strings from the provider at "/NOTICE/NOTICE_SERVICE_MAP", which is resolved
 * through ARouter and cast to INoticeService on every call. The strings are returned exactly as
 * supplied, so their values are known only at run time.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.INoticeService;

public class NoticeRouterService {

    public static String getQuestionDetailAction(){
        return getService().getQuestionDetailAction();
    }

    public static String getSubjectiveQuestionDetailAction(){
        return getService().getSubjectiveQuestionDetailAction();
    }

    public static String getGoodsDetailAction(){
        return getService().getGoodsDetailAction();
    }

    private static INoticeService getService() {
        return (INoticeService) ARouter.getInstance().build("/NOTICE/NOTICE_SERVICE_MAP").navigation();
    }
}
