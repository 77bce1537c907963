/*
 * Adds nothing to the utils adapter; the nested interface only extends the utils one, so its
 * implementations are accepted by setEmptyView unchanged.
 */
package com.sellatia.baidunetdisk.play;

import android.content.Context;

import java.util.List;

/**
 * The player's name for the list adapter with an empty view; see utils.EmptyAdapter.
 */
public abstract class EmptyAdapter<T> extends com.sellatia.baidunetdisk.utils.EmptyAdapter<T> {

    public EmptyAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public interface ConvertEmptyView extends com.sellatia.baidunetdisk.utils.EmptyAdapter.ConvertEmptyView {
    }
}
