/*
 * Declares the two sides of the notice screen's MVP pair. The presenter runs message requests for
 * the current user, and the view receives each outcome through a matching callback. Results are
 * forwarded with the server code plus the caller's type and message id, so the view can route them
 * to the right list.
 */
package com.sellatia.notice.notice;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.notice.http.msg.MsgListResponse;
import com.sellatia.notice.http.msg.MsgResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface NoticeContract {
    public interface View extends BaseView {

        /**
         * Receives a single message, either one fetched by id or one tapped in a list, for the
         * view to handle.
         */
        void dealMsg(MsgResponse data);

        /**
         * 全部已读
         */
        void readAllMsgSuc();

        /**
         * 清空消息
         */
        void deletaAllMsgSuc();

        /**
         * Paired with disCurLoading: the presenter shows the indicator before every request and
         * hides it in both outcomes.
         */
        void showCurLoading();

        void disCurLoading();

        /**
         * 处理所有消息
         */
        void dealAllMsg(int code, int type, MsgListResponse data);

        /**
         * 处理删除消息
         */
        void dealDelMsg(int code, int type, int msgId);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T object);

        /**
         * 处理更新消息状态
         */
        void dealUpdateMsg(int code, int type, int msgId);

        /**
         * Called on a successful detail fetch, before and independently of whether the response
         * carried data.
         */
        void notifyMsgDetail(int msgId);

        /**
         * 获取消息数
         */
        int getMsgCount();
    }

    public interface Presenter extends BasePresenter {

        void getMsgDetail(int msgId);

        /**
         * 全部已读
         */
        void readAllMsg();

        /**
         * 清空消息
         */
        void deleteAllMsg();

        /**
         * 获取所有消息
         */
        void getAllMsg(int type, int pageNum, int pageRow);

        /**
         * 删除消息
         */
        void deleteMsgById(int type, int msgId);

        /**
         * Reports back through dealUpdateMsg, keyed by the same type and msgId.
         */
        void updateStationMsg(int type, int msgId);
    }
}
