/*
 * Handles the card-info response for a tapped course card on the history screen. A type 2 card
 * opens its topic page directly, or, when an earlier exam id exists, a dialog that lets the user
 * retry or view the last record. Other card types end with no action, and request errors go to the
 * shared response handler. It reaches the host activity, its taskInfo and its isToMock flag
 * through the adapter it is created with.
 */
package com.sellatia.plan.taskhistorydetail;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.bean.Card;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.dialog.DialogHint;

/**
 * Handles the card lookup for a clicked task item. Only type 2 (真题) navigates anywhere; types 3
 * and 4 do nothing.
 */
class CardInfoObserver extends ApiObserver<BaseResponse<Card>> {
            /**
             * Only the adapter's activity field is used: as the navigation context, for taskInfo
             * and to set isToMock.
             */
            final TaskDayDetailAdapter adapter;

            CardInfoObserver(TaskDayDetailAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            public void apiSuc(BaseResponse<Card> cardBaseResponse) {
                // A null data payload would throw on getType. The switch also unboxes the type if
                // it is an Integer.
                Card card = cardBaseResponse.getData();
                // Card types without a case, like types 3 and 4, end with no action.
                switch (card.getType()){
                    case 2://真题
                        // An existing exam id means the card was answered before, so the user
                        // chooses between retrying and viewing the last record.
                        if(card.getTopicCardRecordDto() != null && card.getTopicCardRecordDto().getExamId() != null){
                            DialogHint.showDialog(adapter.activity, "提示", "你已作答过该题目，你可以选再做一次或者查看上次记录", "再做一次",
                                    "查看上次结果",
                                    () -> {
                                        AppRouterService.goCourseTopic(adapter.activity,adapter.activity.taskInfo.getCourseId(),GsonUtils.toJson(card));
                                        // Set so that returning to the activity triggers onResume
                                        // to reload the selected day and show new scores. Viewing
                                        // the old record does not set it, because nothing changes.
                                        adapter.activity.isToMock = true;
                                    },
                                    () -> {
                                        // The last record is opened by the exam id taken from the
                                        // card's topic record.
                                        AppRouterService.getHybridRecord(adapter.activity,"",card.getTopicCardRecordDto().getExamId(),false);
                                    });
                        }else{
                            AppRouterService.goCourseTopic(adapter.activity,adapter.activity.taskInfo.getCourseId(),GsonUtils.toJson(card));
                            // Same as the retry branch: the day's list is refreshed when the user
                            // comes back.
                            adapter.activity.isToMock = true;
                        }
                        break;
                    case 3://题库
                        break;
                    case 4://笔记
                        break;
                }
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                // A failed lookup is only passed to the shared handler; no navigation happens and
                // no flag changes.
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        }
