/*
 * Runs the notice screen's server calls and sends each result back to the single view given at
 * construction. Every method follows the same pattern. It shows the loading indicator, then sends
 * a NoticeHttp request for the current user id, bound to the view's lifecycle transformer. Both
 * the success and the error callback hide the indicator again. Failures always go to
 * ResponseCodeDeal first. List, delete and update calls then also forward the failure code to the
 * view, so it can settle its own state. readAll, deleteAll and detail failures end there.
 */
package com.sellatia.notice.notice;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.notice.http.NoticeHttp;
import com.sellatia.notice.http.msg.MsgListResponse;
import com.sellatia.notice.http.msg.MsgResponse;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class NoticePresenter implements NoticeContract.Presenter {

    /**
     * The only state, fixed for the presenter's life; every callback writes back to this view.
     */
    private final NoticeContract.View mView;

    public NoticePresenter(NoticeContract.View view) {
        mView = view;
    }

    /**
     * Nothing needs preparing; all work starts from the per-action methods.
     */
    @Override
    public void init() {

    }

    @Override
    public void getMsgDetail(final int msgId) {
        mView.showCurLoading();
        // The fresh MsgResponse only fixes the generic type T, so the transformer matches
        // BaseResponse<MsgResponse>. Cancelling with the view's lifecycle is left to the
        // transformer the view returns.
        NoticeHttp.getMsgById(mView.getSelfLifeCycle(new MsgResponse()), UserRouterService.getUserId(), msgId)
                .subscribe(new ApiObserver<BaseResponse<MsgResponse>>() {
                    @Override
                    public void apiSuc(BaseResponse<MsgResponse> response) {
                        mView.disCurLoading();
                        // Runs before the null check, so the view is notified of msgId even when
                        // the response has no data.
                        mView.notifyMsgDetail(msgId);
                        MsgResponse dto = response.getData();
                        // A response without data skips dealMsg, and nothing else is reported to
                        // the view.
                        if (dto != null) {
                            mView.dealMsg(dto);
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // Only the shared handler sees detail failures; no view callback follows.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void readAllMsg() {
        mView.showCurLoading();
        NoticeHttp.readAllMsg(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                mView.disCurLoading();
                // The view is told only on success; updating its local lists is left to
                // readAllMsgSuc.
                mView.readAllMsgSuc();
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                // 这里是实际请求失败的情况
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void deleteAllMsg() {
        mView.showCurLoading();
        NoticeHttp.deleteAllMsg(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                mView.disCurLoading();
                // As with readAll, local list changes wait for this success callback.
                mView.deletaAllMsgSuc();
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void getAllMsg(final int type, int pageNum, int pageRow) {
        mView.showCurLoading();
        // type is not sent to the request builder differently per list; it is only carried through
        // so dealAllMsg can tell the view which list the page belongs to.
        NoticeHttp.getAllMessage(mView.getSelfLifeCycle(new MsgListResponse()), UserRouterService.getUserId(), type, pageNum, pageRow).subscribe(new ApiObserver<BaseResponse<MsgListResponse>>() {
            @Override
            public void apiSuc(BaseResponse<MsgListResponse> response) {
                mView.disCurLoading();
                // Passes the raw server code and data unchanged; the view decides what the code
                // means.
                mView.dealAllMsg(response.getCode(), type,response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
                // Called after the shared handler with null data, so the view can stop its refresh
                // state and show an error even when nothing was loaded.
                mView.dealAllMsg(response.getCode(), type,null);
            }
        });
    }

    @Override
    public void deleteMsgById(final int type, final int msgId) {
        mView.showCurLoading();
        // Only msgId goes to the server; type is kept for routing the result back.
        NoticeHttp.deleteMsgById(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), msgId).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                mView.disCurLoading();
                mView.dealDelMsg(response.getCode(), type, msgId);
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
                // The error path forwards the code too, so the view redraws its list even when
                // nothing was removed.
                mView.dealDelMsg(response.getCode(), type, msgId);
            }
        });
    }


    @Override
    public void updateStationMsg(final int type, final int msgId) {
        mView.showCurLoading();
        // Marks one message read on the server; the view updates its local copy when dealUpdateMsg
        // reports the result.
        NoticeHttp.updateStationMsg(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), msgId).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                mView.disCurLoading();
                mView.dealUpdateMsg(response.getCode(), type, msgId);
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                // 这里是实际请求失败的情况
                ResponseCodeDeal.dealHttpResponse(response);
                // Forwarding the failure code lets the view ignore it, since the view checks the
                // code before changing anything.
                mView.dealUpdateMsg(response.getCode(), type, msgId);
            }
        });
    }

    /**
     * Holds no subscriptions itself; request lifetime rests on the lifecycle transformer.
     */
    @Override
    public void destroy() {

    }
}
