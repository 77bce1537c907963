/*
 * A LinearLayout that keeps its own list of children next to the real view tree. Views to add or
 * remove are queued first, and animOnce applies the queues to both. The runnable on the
 * main-thread handler calls animOnce only while start has set the flag and stop has not cleared
 * it.
 */
package com.sellatia.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AutoRollView extends LinearLayout {

    private List<View> mChildViewList = new ArrayList<>(0);
    /**
     * Views waiting to be added on the next animOnce pass.
     */
    private List<View> mNeedAddViewList = new ArrayList<>(0);
    /**
     * Views waiting to be removed; they stay queued until a pass finds them outside the shown
     * range.
     */
    private List<View> mNeedRemoveViewList = new ArrayList<>(0);

    private boolean mAutoAnim = false;
    private int mWaitTime = 0;
    private int mMoveTime = 0;
    private int mMoveNumByOnce = 0;
    private boolean mNeedStart = false;
    private int mFirstShowingIndex = 0;
    private int mEndShowingIndex  = 0;
    /**
     * Counts the views added so far; each insertion position is measured back from the end of the
     * list by this amount.
     */
    private int mFirstViewIndex = 0;

    public AutoRollView(Context context) {
        this(context, null);
    }

    public AutoRollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Runnable mAnimRun = new Runnable() {
        @Override
        public void run() {
            if(mNeedStart) {
                animOnce();
            }
        }
    };

    private void initView() {
        int count = getChildCount();
        for(int i = 0; i < count; i++) {
            mChildViewList.add(getChildAt(i));
        }
    }

    public void start() {
        mNeedStart = true;

    }

    public void stop() {
        mNeedStart = false;
    }


    public void setWaitTime(int waitTime) {
        this.mWaitTime = waitTime;
    }

    public void setMoveTime(int moveTime) {
        this.mMoveTime = moveTime;
    }

    public void setMoveNumByOnce(int moveNumByOnce) {
        this.mMoveNumByOnce = moveNumByOnce;
    }


    public void addChildView(View childView) {
        mNeedAddViewList.add(childView);
    }

    public void addChildView(List<View> list) {
        mNeedAddViewList.addAll(list);
    }

    /**
     * A view still waiting to be added is just dropped from the add queue. Any other view is
     * queued for removal.
     */
    public void removeChildView(View childView) {
        boolean removed = mNeedAddViewList.remove(childView);
        if(!removed) {
            mNeedRemoveViewList.add(childView);
        }
    }

    private void animOnce() {
        // A roll that tracks no more than one view has nothing past its shown range, so the
        // queued views are taken in too.
        if(mChildViewList.size() <= 1 || mEndShowingIndex < mChildViewList.size() - 1) {
            mChildViewList.addAll(mNeedAddViewList);
            for(View view : mNeedAddViewList) {
                // Inserts each queued view counting back from the end by mFirstViewIndex, which
                // grows with every view added, and at most at the end of the real children.
                addView(view, Math.min(mChildViewList.size()-mFirstViewIndex, getChildCount())); // 从后边开始加
                mFirstViewIndex++;
            }
            mNeedAddViewList.clear();
        }

        // 每次先把hide或者remove删除
        for(int i = 0; i < mNeedRemoveViewList.size();i++) {
            View view = mNeedRemoveViewList.get(i);

            // With both shown indexes at 0, any tracked view past index 0 matches. So does a view
            // not in the list, whose indexOf is -1.
            if(mChildViewList.indexOf(view) < mEndShowingIndex || mChildViewList.indexOf(view) > mFirstShowingIndex ) {
                // 如果是不在渲染的view就remove
                mChildViewList.remove(view);
                removeView(view);
                mNeedRemoveViewList.remove(i);
                // Stepping back after removing from the queue keeps the next queued view from
                // being skipped.
                i--;
            }
        }

        for(View view : mChildViewList) {
        }
    }

}
