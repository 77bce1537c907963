/*
 * Clock-in panel that lists chapters and their cards in an expandable list and reports the user's
 * choice through ClockCallback. Its child views are looked up in onFinishInflate, so it works only
 * when inflated from a layout that contains them. The adapter reports the selected chapters
 * through updateSelectList, and pressing complete turns that selection into a filtered card list
 * for the callback. Delete, decline and question taps pass straight to the callback.
 */
package com.sellatia.course.netdisk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.course.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:  打卡弹窗
 */

public class NetDiskCourseClockView extends RelativeLayout{
    //  删除, 完成打卡, 不想打卡
    private ImageView mDelImg;
    private ExpandableListView mListView;
    private TextView mClockSucTv;
    private TextView mClockNoTv;

    /**
     * Starts empty so onFinishInflate can build an adapter before any data arrives.
     */
    private List<ChapterBean> mDataList = new ArrayList<>(0);
    private ClockAdapter mAdapter = null;
    /**
     * Replaced wholesale by the adapter's list callback and read only when complete is pressed.
     */
    private List<ChapterBean> mSelectList = new ArrayList<>(0);

    public NetDiskCourseClockView(Context context) {
        this(context,null);
    }

    public NetDiskCourseClockView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NetDiskCourseClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Before inflation finishes mListView is null, so the list is only stored and onFinishInflate
     * later builds the adapter from it; after that a fresh adapter and callback replace the old
     * ones.
     */
    public void resetList(List<ChapterBean> dataList){
        mDataList = dataList;
        if (mListView != null) {
            mAdapter = new ClockAdapter(getContext(), mDataList);
            mAdapter.setCallBack(new ClockAdapter.SelectListCall() {
                @Override
                public void listCall(List<ChapterBean> list) {
                    updateSelectList(list);
                }

                @Override
                public void toQuestion(ChapterCardsBean cardsBean) {
                    if (mCallback != null) {
                        mCallback.clickQuestion(cardsBean);
                    }
                }
            });
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDelImg = findViewById(R.id.clock_del_img);
        mListView = findViewById(R.id.clock_expand_list);
        mClockSucTv = findViewById(R.id.clock_suc_tv);
        mClockNoTv = findViewById(R.id.clock_no_tv);
        //去掉分组指示器
        mListView.setGroupIndicator(null);
        //去掉ExpandableListView的分割线
        mListView.setDivider(null);

        // Builds the adapter from whatever mDataList holds at this point: empty, or a list passed
        // earlier to resetList.
        mAdapter = new ClockAdapter(getContext(), mDataList);
        mAdapter.setCallBack(new ClockAdapter.SelectListCall() {
            @Override
            public void listCall(List<ChapterBean> list) {
                updateSelectList(list);
            }

            @Override
            public void toQuestion(ChapterCardsBean cardsBean) {
                if (mCallback != null) {
                    mCallback.clickQuestion(cardsBean);
                }
            }
        });
        mListView.setAdapter(mAdapter);

        // 事件监听
        // 删除
        mDelImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null){
                    mCallback.clickDel();
                }
            }
        });
        // 完成打卡
        mClockSucTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null){
                    // 得到选中的卡片列表
                    mCallback.clickClockSuc(getSelectCardIds());
                }
            }
        });
        // 不想打卡
        mClockNoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null){
                    mCallback.clickClockNo();
                }
            }
        });
    }

    /**
     * Null until setClockCallbck is called; every listener checks it, so taps before then do
     * nothing.
     */
    private ClockCallback mCallback;

    public void setClockCallbck(ClockCallback callback){
        mCallback = callback;
    }
    public interface ClockCallback{
        void clickDel();
        void clickClockSuc(List<ChapterCardsBean> list);
        void clickClockNo();
        void clickQuestion(ChapterCardsBean cardsBean);
    }

    private void updateSelectList(List<ChapterBean> list) {
        mSelectList = list;
    }


    /**
     * Flattens the selected chapters into their cards, skipping any card of type 2, any already
     * learned (isLearn 1) and any not marked selected. For example, a chapter holding a type-2
     * card, a learned card and a selected unlearned card yields one card. A null or empty
     * selection gives an empty list.
     */
    private List<ChapterCardsBean> getSelectCardIds() {
        List<ChapterCardsBean> result = new ArrayList<>(0);
        if (mSelectList == null || mSelectList.isEmpty()){
            return result;
        }
        for (ChapterBean chapterBean : mSelectList) {
            List<ChapterCardsBean> cardsBeanList = chapterBean.getCardsBeanList();
            for (ChapterCardsBean cardsBean : cardsBeanList) {
                // 排除类型为2、已学习及未选中的卡片
                if (cardsBean.getCardType() == 2 || cardsBean.getIsLearn() == 1 || !cardsBean.selected){
                    continue;
                }
                result.add(cardsBean);
            }
        }
        return result;
    }

}
