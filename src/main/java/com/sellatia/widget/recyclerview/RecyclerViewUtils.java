/*
 * Spaces a vertical list with item margins instead of a decoration. Every item takes the gap as
 * its top margin, and only the last item also takes it as its bottom margin, so n items show n + 1
 * gaps. The holder overload reads the position and the item count from the holder and the adapter.
 */
package com.sellatia.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 竖向列表的条目间距：每项顶部留 spaceDp，最后一项底部也留
 */
public class RecyclerViewUtils {

    public static void setLinearVerticalSpace(BaseViewHolder holder, RecyclerView.Adapter<?> adapter, int spaceDp) {
        setLinearVerticalSpace(holder.itemView, spaceDp, holder.getLayoutPosition(), adapter.getItemCount());
    }

    public static void setLinearVerticalSpace(View itemView, int spaceDp, int position, int count) {
        // Only margin-capable layout params can carry the gap; other items are left unchanged.
        if (!(itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int space = SizeUtils.dp2px(spaceDp);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        params.topMargin = space;
        params.bottomMargin = position == count - 1 ? space : 0;
        itemView.setLayoutParams(params);
    }
}
