/*
 * Shows a dialog after a successful check-in; tapping its practice button closes it and then opens
 * the card's practice page. Opening that page takes two chained requests. The card info request
 * yields the paper id, and then the topic list request for the same card supplies the topics. The
 * topics are turned into JSON and routed with the title and the course, card and paper ids. The
 * first step fills title and paperId and the second reads them, so the second request is started
 * only from the first one's success.
 */
package com.sellatia.course.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.course.bean.Card;
import com.sellatia.course.bean.CourseCardTopicDetail;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.merge.R;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ClockSucDialog extends Dialog{
    TextView practiceTv;
    BaseActivity context;
    String title = "";
    /**
     * cardId and courseId come from the constructor; paperId stays 0 until the card info request
     * succeeds.
     */
    int cardId, paperId, courseId;

    public ClockSucDialog(@NonNull BaseActivity context, int cardId, int courseId) {
        super(context, R.style.CustomDialog);

        this.context = context;
        this.cardId = cardId;
        this.courseId = courseId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sellatia.course.R.layout.dialog_clock_success);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is 70% of screen width, truncated, so a 1080 px screen gives 756 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.70);
        getWindow().setAttributes(layoutParams);

        practiceTv = findViewById(com.sellatia.course.R.id.practice_tv);
        practiceTv.setOnClickListener(view -> {
            // The dialog is dismissed before the requests run; the callbacks after this use only
            // the hosting activity and the fields, not the dialog's views.
            dismiss();
            getCardInfo(cardId);
        });
    }

    private void getCardInfo(int cardId) {
        // bindUntilEvent(DESTROY) ties the request to the activity, so it is disposed if the
        // activity is destroyed before a response arrives.
        CourseHttp.getCardInfo(context.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId(), cardId).subscribe(new ApiObserver<BaseResponse<Card>>() {
            @Override
            public void apiSuc(BaseResponse<Card> cardBaseResponse) {
                title = "题目详情";
                paperId = cardBaseResponse.getData().getPaperId();
                getTopicList();
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
    }

    private void getTopicList() {
        CourseHttp.listTopicByCardId(cardId).subscribe(new ApiObserver<BaseResponse<CourseCardTopicDetail>>() {
            @Override
            public void apiSuc(BaseResponse<CourseCardTopicDetail> courseCardTopicDetailBaseResponse) {
                // The topic list is sent as a JSON string, and the final argument 2 is passed to
                // the route unchanged.
                AppRouterService.goCourseCardPractice(context, title, courseId, cardId, paperId, GsonUtils.toJson(courseCardTopicDetailBaseResponse.getData().getTopicList()), 2);
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                // Errors at this step only show the server message as a short toast, instead of
                // going through ResponseCodeDeal.
                ToastUtils.showShort(baseResponse.getMsg());
            }
        });
    }
}
