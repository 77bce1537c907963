/*
 * Feeds a grid of duration cells, one per list entry, and highlights the cell equal to the current
 * selection. updateData swaps the list and updateCurTime moves the highlight, and both call
 * notifyDataSetChanged so the grid redraws. Cells reuse their inflated view through a ViewHolder
 * stored in the view's tag.
 */
package com.sellatia.user.editstudytime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.user.R;

import java.util.List;

public class UserEditTimeAdapter extends BaseAdapter {

    private List<Integer> mTimeList;
    private Context mContext;
    private int mCurTime = 0;

    public UserEditTimeAdapter(List<Integer> timeList, Context context,int curTime){
        this.mTimeList = timeList;
        this.mContext = context;
        this.mCurTime = curTime;
    }


    public void updateCurTime(int curTime){
        this.mCurTime = curTime;
        this.notifyDataSetChanged();
    }

    public void updateData(List<Integer> timeList){
        this.mTimeList = timeList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never reached for it.
        return mTimeList == null ? 0 : mTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_edit_study_time_text,parent,false);
            holder = new ViewHolder();
            holder.mTimeTv = convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        int time = (int)getItem(position);
        // Integer division drops the remainder, so 120 shows as 2 and 90 shows as 1, each followed
        // by the hours suffix.
        holder.mTimeTv.setText(time / 60 + "小时");
        // Only an exact match is highlighted. If no entry equals mCurTime, for example when it is
        // 0, every cell uses the plain style.
        if (time == mCurTime){
            holder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            holder.mTimeTv.setBackgroundResource(R.drawable.shape_round5_e8f2fd);
        }else {
            holder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.text_ff111111));
            holder.mTimeTv.setBackgroundResource(R.drawable.shape_round5_fafafa);
        }
        return convertView;
    }

    private class ViewHolder{
        TextView mTimeTv;
    }
}
