/*
 * Holds one follow-up row's views, looked up once per inflated row so that NormalAdapter's binding
 * reuses them instead of searching the tree again.
 */
package com.sellatia.help.complaindetail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.help.R;
import com.sellatia.widget.ScrollGridView;

class Holder extends RecyclerView.ViewHolder {
    TextView content;
    TextView reply;
    ScrollGridView gridView;
    ScrollGridView gridViewReply;
    View replyLayout;
    TextView time;

    /**
     * The ids match those in the activity's header, but each lookup is scoped to itemView, so it
     * finds the row's own views.
     */
    public Holder(View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.content);
        reply = itemView.findViewById(R.id.reply);
        gridView = itemView.findViewById(R.id.grid_view);
        gridViewReply = itemView.findViewById(R.id.grid_view2);
        replyLayout = itemView.findViewById(R.id.reply_layout);
        time = itemView.findViewById(R.id.time);
    }
}
