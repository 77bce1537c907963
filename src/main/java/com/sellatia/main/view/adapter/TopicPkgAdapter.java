/*
 * Lists topic packages from a TopicListBean in a RecyclerView of Holder rows. refreshData keeps
 * the bean, whose getCurTime drives the expiry checks, and copies its package list; a null bean or
 * package list leaves the current rows untouched. Each row shows the name, a Glide-loaded cover,
 * an icon chosen by isPay and expiry, and an optional intro. A tap shows an expiry notice, opens
 * the goods detail, or opens the package's topic tree.
 */
package com.sellatia.main.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseActivity;
import com.sellatia.main.R;
import com.sellatia.main.bean.TopicListBean;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class TopicPkgAdapter extends RecyclerView.Adapter<Holder> {
    List<TopicListBean.TopicPackageListBean> dataList = new ArrayList<>();
    BaseActivity context;
    /**
     * Set only by refreshData, which is also the only way rows get data, so it is non-null
     * whenever a row is bound or tapped.
     */
    TopicListBean topicListBean;
    
    public TopicPkgAdapter(BaseActivity context) {
        this.context = context;
    }
    
    public void refreshData(TopicListBean bean) {
        if (bean == null || bean.getTopicPackageList() == null) {
            return;
        }
        topicListBean = bean;
        dataList.clear();
        dataList.addAll(bean.getTopicPackageList());
        notifyDataSetChanged();
    }
    
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_topic_package, parent, false));
    }
    
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TopicListBean.TopicPackageListBean bean = dataList.get(position);
        if (position <= dataList.size() - 1) {
            holder.topic_name_tv.setText(bean.getShowName());
            Glide.with(context).load(bean.getImg()).into(holder.topic_cover_iv);
            Drawable drawable = null;
            // With isPay 1, the expiry date is shown. The icon is the deadline one when validTime
            // is at or before curTime, equal times included, and the pay icon otherwise. With
            // isPay 2, the date is hidden and the not-pay icon is used.
            if (bean.getIsPay() == 1) {
                holder.topic_deadline_tv.setVisibility(View.VISIBLE);
                holder.topic_deadline_tv.setText("过期时间：" + DateUtil.getDateString(bean.getValidTime(), "yyyy-MM-dd"));
                if (bean.getValidTime() <= topicListBean.getCurTime()) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_deadline);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.icon_pay);
                }
            } else if (bean.getIsPay() == 2) {
                holder.topic_deadline_tv.setVisibility(View.GONE);
                drawable = context.getResources().getDrawable(R.drawable.icon_not_pay);
            }
            if (drawable != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first. Without this, the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.topic_name_tv.setCompoundDrawables(drawable, null, null, null);
            }
            // An empty intro hides the description, so a recycled row never shows another
            // package's text.
            if (!TextUtils.isEmpty(bean.getIntro())) {
                holder.topic_desc_tv.setVisibility(View.VISIBLE);
                holder.topic_desc_tv.setText(bean.getIntro());
            } else {
                holder.topic_desc_tv.setVisibility(View.GONE);
            }
        }
        
    
        holder.itemView.setOnClickListener(view -> {
            // Expiry is checked before isPay, so any package with validTime at or before curTime
            // shows the notice, whatever its isPay value.
            if (bean.getValidTime() <= topicListBean.getCurTime()) {
                NormalDialog dialog = new NormalDialog.Builder(context)
                        .setTitle("提示")
                        .setContent("该题库包已于" + DateUtil.getDateString(bean.getValidTime(), "yyyy.MM.dd") + "过期，" +
                                "题库包将在过期3天后从您的题库包中移除")
                        .setOkText("知道了")
                        .setOkColor(Color.parseColor("#1b8ff6"))
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            
                            }
                        })
                        .build();
                // The notice can be dismissed with back but not by touching outside it.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // isPay 2 opens the goods detail for the package's goodsId. Any other value opens
                // the topic tree with the package id passed as a string.
                if (bean.getIsPay() == 2) {
                    //去购买
                    AppRouterService.goodsGetItemDetail(context, "", bean.getGoodsId(), null, null);
                } else {
                    //查看题目
                    ARouter.getInstance().build("/APP/TOPIC_TREE_ACT_MAP")
                            .withString("title", bean.getShowName())
                            .withString("packageId", bean.getId() + "")
                            .navigation();
                }
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
