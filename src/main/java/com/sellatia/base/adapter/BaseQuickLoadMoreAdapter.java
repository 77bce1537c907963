/*
 * Single-layout list adapter with load-more support. Both updateData overloads end in
 * LoadMoreHelper, which replaces or appends rows and sets the load-more state.
 */
package com.sellatia.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.common.bean.BaseListBody;

import java.util.List;

/**
 * 带加载更多的单布局适配器，updateData 按分页结果刷新或追加数据
 */
public abstract class BaseQuickLoadMoreAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> implements LoadMoreModule {

    public BaseQuickLoadMoreAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseQuickLoadMoreAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * @param pageNum 本次数据的页码，第 1 页替换原数据
     */
    public void updateData(int pageNum, BaseListBody<T> body) {
        // A pageNum of 0 also replaces the data; 2 and above append.
        updateData(pageNum <= 1, body);
    }

    public void updateData(boolean isRefresh, BaseListBody<T> body) {
        // Same helper as the multi-item adapter, so both adapters page the same way.
        LoadMoreHelper.update(this, isRefresh, body);
    }
}
