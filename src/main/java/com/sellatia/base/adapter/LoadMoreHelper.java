/*
 * Applies one page of a BaseListBody to a load-more adapter, then tells the adapter's load-more
 * module whether another page can follow.
 */
package com.sellatia.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellatia.common.bean.BaseListBody;

import java.util.ArrayList;

/**
 * 分页数据写入适配器：刷新时替换，否则追加；还有下一页时结束本次加载，否则标记没有更多
 */
class LoadMoreHelper {

    static <T> void update(BaseQuickAdapter<T, ?> adapter, boolean isRefresh, BaseListBody<T> body) {
        if (isRefresh) {
            // The list is copied, so the adapter does not share the body's list; a null body or
            // list clears the rows.
            adapter.setNewInstance(body == null || body.list == null ? null : new ArrayList<>(body.list));
        } else if (body != null && body.list != null) {
            // On a later page with no body or list, the rows stay as they are.
            adapter.addData(body.list);
        }
        if (body != null && body.isNextPage()) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            // Also reached when the body is null; isRefresh is passed on as the argument to
            // loadMoreEnd.
            adapter.getLoadMoreModule().loadMoreEnd(isRefresh);
        }
    }
}
