/*
 * RecyclerView holder for TopicPkgAdapter rows that looks up the cover, name, deadline and
 * description views once per inflated row, so binding reuses them instead of searching the view
 * tree again.
 */
package com.sellatia.main.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.main.R;

class Holder extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
        topic_cover_iv = itemView.findViewById(R.id.topic_cover_iv);
        topic_name_tv = itemView.findViewById(R.id.topic_name_tv);
        topic_deadline_tv = itemView.findViewById(R.id.topic_deadline_tv);
        topic_desc_tv = itemView.findViewById(R.id.topic_desc_tv);
    }
    
    ImageView topic_cover_iv;
    TextView topic_name_tv;
    TextView topic_deadline_tv;
    TextView topic_desc_tv;
}
