/*
 * Backs the frame grid from the list the activity passes in. Each cell shows the frame's name and
 * image, and at most one cell is highlighted as selected. The selection is one index,
 * mChePosition, where -1 means none. The activity sets and reads it, and getView compares each
 * position against it.
 */
package com.sellatia.user.ring;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.sellatia.user.R;
import com.sellatia.user.http.badge.BadgeResp;

import java.util.ArrayList;
import java.util.List;

public class RingAdapter extends BaseAdapter {

    private Context           mContext;
    private List<BadgeResp> mRingsList = new ArrayList<>(0);
    /**
     * Index into mRingsList of the selected frame, or -1 for none; it is not checked against the
     * list size.
     */
    private int               mChePosition;


    public RingAdapter(Context context, List<BadgeResp> list) {
        mChePosition = -1;
        this.mRingsList = list;
        this.mContext = context;
    }

    /**
     * 设置选中标识
     *
     * @param position 位置
     */
    public void updateChePosition(int position) {
        // Redraws every cell so that the old and the new selection both repaint.
        this.mChePosition = position;
        notifyDataSetChanged();
    }

    /**
     * 获取选中位置
     *
     * @return 获取Che位置
     */
    public int getChePosition() {
        return mChePosition;
    }

    @Override
    public int getCount() {
        return mRingsList.size();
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
        Holder holder;
        // A new cell is inflated and its children cached; a recycled cell gets its Holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_badge_ring, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BadgeResp wearResp = mRingsList.get(position);
        holder.name.setText(wearResp.getName());
        Glide.with(mContext).load(wearResp.getAvatar()).into(holder.ring);

        // Both branches set the background and the check mark, because a recycled view may still
        // carry the other state.
        if (position == mChePosition) {
            holder.ring.setBackgroundColor(mContext.getResources().getColor(R.color.blue_trans));
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.ring.setBackgroundColor(mContext.getResources().getColor(R.color.grayf6));
            holder.check.setVisibility(View.GONE);
        }
        //更改网格视图的item的宽和高为:屏幕宽度-8dp，并且均分成3份
        ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
        // For example, a 1080 px screen where 8 dp is 24 px gives (1080 - 24) / 3 = 352 px, and
        // the height copies the width for square cells.
        layoutParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(8)) / 3;
        layoutParams.height = layoutParams.width;
        holder.layout.setLayoutParams(layoutParams);
        return convertView;
    }
}
