/*
 * Exposes the notice module to other modules through ARouter. It is registered under
 * NOTICE_SERVICE_MAP and implements INoticeService by returning NoticeActivity's action constants,
 * so callers get these strings without depending on the activity class. init only stores the
 * context it receives.
 */
package com.sellatia.notice.impl;

import android.content.Context;

import com.sellatia.notice.notice.NoticeActivity;
import com.sellatia.routercore.moduleinter.INoticeService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.NoticeRouterMap;

@Route(path = NoticeRouterMap.NOTICE_SERVICE_MAP)
public class NoticeServiceImpl implements INoticeService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public String getGoodsDetailAction() {
        return NoticeActivity.GOODS_DETAIL_ACTION;
    }

    @Override
    public String getQuestionDetailAction() {
        return NoticeActivity.QUESTION_DETAIL_ACTION;
    }

    @Override
    public String getSubjectiveQuestionDetailAction() {
        return NoticeActivity.SUBJECTIVE_QUESTION_DETAIL_ACTION;
    }
}
