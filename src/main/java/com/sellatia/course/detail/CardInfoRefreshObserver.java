/*
 * Handles the reply to a card's study-record request. It acts only when the reply carries data and
 * the fragment's host is a live DetailActivity. It then marks the chapter-list card learned,
 * copies progress and the answer card from the reply, hands the fragment's chapterList to the
 * activity and redraws the chapter adapter. It reads the fragment's package-level fields directly,
 * so it depends on staying in this package.
 */
package com.sellatia.course.detail;

import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.course.bean.Card;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;

/**
 * Handles the reply for a card's study record and copies the learned state onto the card bean held
 * in the chapter list.
 */
class CardInfoRefreshObserver extends ApiObserver<BaseResponse<Card>> {
    final CourseDetailFragment fragment;
    /**
     * Written in place, so the redraw shows the change only because this same object sits inside
     * fragment.chapterList.
     */
    final ChapterCardsBean preCardBean;

    CardInfoRefreshObserver(CourseDetailFragment fragment, ChapterCardsBean preCardBean) {
        this.fragment = fragment;
        this.preCardBean = preCardBean;
    }

    @Override
    public void apiSuc(BaseResponse<Card> data) {
        Card card = data.getData();
        // A reply with no data leaves the card bean unchanged.
        if (card == null) {
            return;
        }

        // The bean is updated only while the host activity is alive and is a DetailActivity;
        // otherwise the result is dropped and nothing is refreshed.
        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed() && !fragment.getActivity().isFinishing()) {
            if (fragment.getActivity() instanceof DetailActivity) {
                preCardBean.setIsLearn(1);//设置卡片为已学习状态
                preCardBean.setStudyProcess(card.getStudyProcess());//设置卡片学习进度
                preCardBean.setTopicCardRecordDto(card.getTopicCardRecordDto());//设置答题卡信息
                ((DetailActivity)fragment.getActivity()).refreshChapterList(fragment.chapterList);//刷新章节列表
                if(fragment.chapterAdapter!=null){
                    fragment.chapterAdapter.notifyDataSetChanged();//刷新视图
                    // The redraw ends a smooth scroll still under way, whose scroller would then wait
                    // every frame for rows that no longer come: scroll to the current card again.
                    fragment.scroll(fragment.curGroupPosition, fragment.curChildPosition);
                }
            }
        }
    }

    @Override
    public void apiError(BaseResponse<Object> data) {
        // A failure goes to the shared handler and leaves the card bean untouched.
        ResponseCodeDeal.dealHttpResponse(data);
    }
}
