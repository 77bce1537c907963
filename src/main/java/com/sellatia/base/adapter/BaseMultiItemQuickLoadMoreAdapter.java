/*
 * Multi-layout list adapter with load-more support. It starts with no data, registers its layouts
 * through the subclass hook during construction, and passes each page to LoadMoreHelper.
 */
package com.sellatia.base.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.common.bean.BaseListBody;

/**
 * 带加载更多的多布局适配器，子类在 addItemTypeLayout 里用 addItemType 注册布局
 */
public abstract class BaseMultiItemQuickLoadMoreAdapter<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, VH> implements LoadMoreModule {

    public BaseMultiItemQuickLoadMoreAdapter() {
        super(null);
        // Runs inside the constructor, before subclass field initializers, so addItemTypeLayout
        // must not rely on subclass fields.
        addItemTypeLayout();
    }

    protected abstract void addItemTypeLayout();

    public void updateData(int pageNum, BaseListBody<T> body) {
        // Page 1, and also 0 or a negative number, counts as a refresh.
        updateData(pageNum <= 1, body);
    }

    public void updateData(boolean isRefresh, BaseListBody<T> body) {
        LoadMoreHelper.update(this, isRefresh, body);
    }
}
