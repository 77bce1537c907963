/*
 * The empty state is one extra row. While the list is empty and an empty layout is set,
 * getItemCount returns 1 and getItemViewType returns TYPE_EMPTY. The holder is then built from the
 * empty layout, and the ConvertEmptyView callback fills it instead of convert. Subclasses supply
 * only convert. The data list is held by reference, so changes to it need a notify call.
 */
package com.sellatia.baidunetdisk.utils;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * List adapter with one row layout that shows an empty view, once set, while the list is empty.
 */
public abstract class EmptyAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Negative, so it cannot clash with the row type 0.
     */
    private static final int TYPE_EMPTY = -1;

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    /**
     * 0 means no empty view; an empty list then simply shows no rows.
     */
    private int mEmptyLayoutId;
    private ConvertEmptyView mConvertEmptyView;

    public EmptyAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    /**
     * Binds one row.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

    public void setEmptyView(int layoutId, ConvertEmptyView convertEmptyView) {
        mEmptyLayoutId = layoutId;
        mConvertEmptyView = convertEmptyView;
        // Refreshes, so a list that is already empty switches to the empty row at once.
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        return mEmptyLayoutId != 0 && (mDatas == null || mDatas.isEmpty());
    }

    @Override
    public int getItemViewType(int position) {
        return showEmpty() ? TYPE_EMPTY : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, viewType == TYPE_EMPTY ? mEmptyLayoutId : mLayoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (showEmpty()) {
            if (mConvertEmptyView != null) {
                mConvertEmptyView.convertEmptyView(holder);
            }
        } else {
            // Only reached when the list has items, so position indexes mDatas directly.
            convert(holder, mDatas.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return 1;
        }
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Fills the empty view once it is created.
     */
    public interface ConvertEmptyView {
        void convertEmptyView(ViewHolder holder);
    }
}
