/*
 * Binds a list of ReciteBean items to RecyclerView rows built from course_item_layout. Each row
 * shows a rounded cover image, the goods name and a study count, and a tap on the row is reported
 * by its position. setReciteList replaces the whole list and triggers a full refresh, and
 * getItemCount and onBindViewHolder both read that same list. A click listener only reaches rows
 * bound after it was set, because binding attaches a tap handler only when one is present.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ReciteBean;
import com.sellatia.fakao.image.GlideOption;

import java.util.ArrayList;
import java.util.List;

public class ReciteListAdapter extends RecyclerView.Adapter<ReciteListAdapter.ViewHolder> {
    private Context context;
    private int type;
    private List<ReciteBean> reciteList = new ArrayList<>();
    public static int typeFree = 1;
    public static int typePay = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ReciteBean b = reciteList.get(position);
        // 设置背景图
        if (TextUtils.isEmpty(b.getImageUrl())) {
            Glide.with(context)
                    .load(R.drawable.recite_cover_free_default)
                    .apply(GlideOption.getRoundOpt(8))
                    .into(holder.cover);
        } else {
            Glide.with(context)
                    .load(b.getImageUrl())
                    .apply(GlideOption.getRoundOpt(8)
                            .error(R.drawable.shape_round8_grayfa)
                            .placeholder(R.drawable.shape_round8_grayfa))
                    .into(holder.cover);
        }

        // The teacher name view is hidden for every row in this list.
        holder.teacherName.setVisibility(View.GONE);

        holder.courseName.setText(b.getGoodsName());

        // %s formats the count through its string form, so a count of 120 gives "学习人数: 120".
        holder.learnNum.setText(String.format("学习人数: %s", b.getStudyCount()));

        // The handler captures the listener and the position at bind time. A row bound before
        // setOnItemClickListener gets no tap handler until it is bound again.
        if(onItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the adapter position, so ids follow positions rather than items.
        return position;
    }

    @Override
    public int getItemCount() {
        return reciteList.size();
    }

    public ReciteListAdapter(Context context, int type){
        this.context = context;
        this.type = type;
    }
    public void setReciteList(List<ReciteBean> reciteList){
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing. A
        // non-null list is kept by reference, not copied, and notifyDataSetChanged rebinds every
        // row.
        this.reciteList = reciteList == null ? new ArrayList<ReciteBean>() : reciteList;
        notifyDataSetChanged();
    }

    OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }

    /**
     * Looks up each child view once when the row is created, so binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView cover;
        TextView courseName;
        TextView teacherName;
        TextView learnNum;
        TextView status;
        View blank;
        public ViewHolder(View view){
            super(view);
            cover = view.findViewById(R.id.cover);
            courseName = view.findViewById(R.id.course_name);
            teacherName = view.findViewById(R.id.teacher_name);
            learnNum = view.findViewById(R.id.learn_num);
            status = view.findViewById(R.id.status);
            blank = view.findViewById(R.id.blank);
        }
    }
}
