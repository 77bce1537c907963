/*
 * Binds a list of group-buy participants into rows, one inflated item_gb_user view per entry. The
 * first row is marked as the group leader. Each row shows either the loaded avatar or a fallback
 * drawable that depends on the entry's invite flag. Rows flagged as invites open a share sheet
 * built from the goods' group-buy share fields, and other rows get a click listener that does
 * nothing. setDataList only swaps the list reference and does not notify the adapter, so rows stay
 * as they are until a separate notify call redraws them.
 */
package com.sellatia.shop.goods.detail.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.ShareBean;

import java.util.List;

public class GbUserAdapter extends RecyclerView.Adapter<GbUserAdapter.Holder> {
    BaseActivity context;
    List<Goods.User> dataList;
    Goods goods;

    public GbUserAdapter(BaseActivity activity, List<Goods.User> dataList, Goods goods) {
        this.context = activity;
        this.dataList = dataList;
        this.goods = goods;
    }

    public void setDataList(List<Goods.User> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_gb_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The leader badge, name and avatar are set only while the position indexes into the
        // current list.
        if (position < dataList.size()) {
            // Position 0 is treated as the leader. Every other position hides the badge so that a
            // recycled holder does not keep it.
            if (position == 0) {
                holder.groupLeader.setVisibility(View.VISIBLE);
            } else {
                holder.groupLeader.setVisibility(View.GONE);
            }
            holder.name.setText(dataList.get(position).getName());
            // With no avatar URL, invite slots get the invite placeholder and real members get the
            // default avatar. Otherwise Glide loads the URL with the shared avatar options.
            if (TextUtils.isEmpty(dataList.get(position).getAvatar())) {
                if (dataList.get(position).isInvite()) {
                    holder.avatar.setImageResource(R.drawable.invite_user_default);
                } else {
                    holder.avatar.setImageResource(R.drawable.icon_default_avatar);
                }
            } else {
                Glide.with(context).load(dataList.get(position).getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
            }
        }

        if (dataList.get(position).isInvite()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareBean shareBean = new ShareBean(AppRouterService.getShareTypeNormal());
                    shareBean.title = goods.getGbShareTitle();
                    shareBean.des = goods.getGbShareSummary();
                    shareBean.filePath = goods.getGbShareImgUrl();
                    // The parameters are joined without encoding. For example, goods id 12 and
                    // group-buy id 5 give "?id=12&groupBuyId=5&mockType=<app
                    // type>&source=android".
                    shareBean.url = Config.gbUrl() + "?id=" + goods.getId() + "&groupBuyId=" + goods.getGroupBuy().getId() + "&mockType=" + AppRouterService.getCurAppType() + "&source=android";
                    AppRouterService.showShareByShareBean(context, shareBean);
                }
            });
        } else {
            // Replacing the listener on non-invite rows stops a recycled holder from keeping the
            // share action of an earlier invite row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding is never asked for.
        return dataList == null ? 0 : dataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView groupLeader;
        ImageView avatar;
        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            groupLeader = itemView.findViewById(R.id.group_leader_tv);
            avatar = itemView.findViewById(R.id.avatar_iv);
        }
    }
}
