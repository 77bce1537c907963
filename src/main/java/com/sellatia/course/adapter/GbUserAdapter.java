/*
 * Binds a list of GbUser group-buy members into RecyclerView rows, loading each avatar with Glide
 * and marking the first row as the group leader. The list is held by reference and can be swapped
 * through setDataList.
 */
package com.sellatia.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellatia.base.BaseActivity;
import com.sellatia.course.R;
import com.sellatia.course.bean.GbUser;
import com.sellatia.fakao.image.GlideOption;

import java.util.List;

public class GbUserAdapter extends RecyclerView.Adapter<GbUserAdapter.Holder> {

    BaseActivity context;
    List<GbUser> dataList;

    public GbUserAdapter(BaseActivity context, List<GbUser> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Only replaces the reference; nothing here notifies the adapter, so the caller triggers a
     * refresh after swapping.
     */
    public void setDataList(List<GbUser> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gb_user, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A position at or beyond the list size leaves the row unbound but still gets a click
        // listener.
        if(position < dataList.size()){
            // Recycled holders keep their old visibility, so the tag is set both ways; with
            // members A, B, C only A shows it.
            if(position == 0){
                holder.groupLeader.setVisibility(View.VISIBLE);
            }else{
                holder.groupLeader.setVisibility(View.GONE);
            }
            holder.name.setText(dataList.get(position).getName());
            Glide.with(context).load(dataList.get(position).getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
        }
        holder.itemView.setOnClickListener(v -> {

        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        TextView groupLeader;

        public Holder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name_tv);
            groupLeader = itemView.findViewById(R.id.group_leader_tv);
            avatar = itemView.findViewById(R.id.avatar_iv);
        }
    }


}
