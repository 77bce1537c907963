/*
 * Draws the help-center grid tiles from a list of FAQ entries, recycling row views through a
 * TopHolder kept in each view's tag.
 */
package com.sellatia.help.helpcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellatia.help.R;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.image.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public class TopAdapter extends BaseAdapter {
    private List<FaqEntry> mTopList = new ArrayList<>(0);
    private Context mContext;

    public TopAdapter(Context context, List<FaqEntry> list) {
        mContext = context;
        // Stores the caller's list itself, so the count and the rows follow whatever that list
        // holds.
        mTopList = list;
    }

    @Override
    public int getCount() {
        return mTopList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopHolder holder;
        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_help_center_top, parent, false);
            holder = new TopHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TopHolder) convertView.getTag();
        }


        FaqEntry bean = mTopList.get(position);
        holder.name.setText(bean.getContent());
        holder.subName.setText(bean.getSubContent());
        // A nonzero resId means a bundled image, as set on the activity's two fixed tiles; zero
        // falls back to loading the entry's icon through ImageLoad.
        if (bean.getResId() != 0) { // 本地图标，否则加载网络图片
            holder.img.setImageResource(bean.getResId());
        } else {
            ImageLoad.load(mContext, bean.getIcon(), holder.img);
        }

        return convertView;
    }
}
