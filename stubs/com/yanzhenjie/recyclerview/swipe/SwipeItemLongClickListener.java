// Stand-in for recyclerview-swipe 1.1.4 (support-library based) on androidx, handing on to com.yanzhenjie.recyclerview:x.
package com.yanzhenjie.recyclerview.swipe;

import com.yanzhenjie.recyclerview.OnItemLongClickListener;

/** onItemLongClick(View itemView, int position), as in x's OnItemLongClickListener. */
public interface SwipeItemLongClickListener extends OnItemLongClickListener {
}
