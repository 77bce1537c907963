/*
 * Renders each complaint row from the list it shares with ComplainListActivity, reusing row views
 * through a Holder kept in each view's tag. The row text is a spannable built from the category
 * label drawn as a small rounded tag, an optional follow-up tag, then the plain complaint text.
 * The date and a two-state status label are set on their own views.
 */
package com.sellatia.help.complainlist;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellatia.help.R;
import com.sellatia.help.complain.ComplainBean;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.util.RoundBackgroundColorSpan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ComplainListAdapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the caller's list, so rows added or cleared by the activity
     * show after notifyDataSetChanged.
     */
    public List<ComplainBean> mComplainBeanList = new ArrayList<>(0);
    public Context mContext;

    public ComplainListAdapter(Context context, List<ComplainBean> complainBeanList) {
        mContext = context;
        this.mComplainBeanList = complainBeanList;
    }

    @Override
    public int getCount() {
        return mComplainBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // A null view means there is nothing to reuse, so a row is inflated and given a new Holder
        // in its tag. Otherwise the tag's Holder is reused. Inflating with the parent and
        // attachToRoot false keeps the layout params without attaching the row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_complain, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ComplainBean item = mComplainBeanList.get(i);
        // The category text gets a rounded background span and is shrunk to 0.79 of the normal
        // size across its whole length.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(item.getConfigContent());
        stringBuilder.setSpan(new RoundBackgroundColorSpan(mContext, R.color.white, R.color.orange2e), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new RelativeSizeSpan(0.79f), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only an isQuestion value of 1 adds the second tag, styled like the first and set after a
        // space.
        if (item.getIsQuestion() == 1) {
            SpannableString ask_again = new SpannableString("追问");
            ask_again.setSpan(new RoundBackgroundColorSpan(mContext, R.color.white, R.color.orange2e), 0, ask_again.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ask_again.setSpan(new RelativeSizeSpan(0.79f), 0, ask_again.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(" ").append(ask_again);
        }
        // The spans use exclusive flags, so the two spaces and the complaint text appended here
        // take neither tag style.
        stringBuilder.append("  ");
        stringBuilder.append(item.getContent());
        holder.content.setText(stringBuilder);
        // getCreateTime goes straight to new Date, so it is read as milliseconds since the epoch.
        holder.date.setText(DateUtil.getMDorHHmm(new Date(mComplainBeanList.get(i).getCreateTime())));
        // Only status 2 shows the handled label in the theme color; every other value shows the
        // pending label in gray.
        if (mComplainBeanList.get(i).getStatus() == 2) {
            holder.status.setText("已处理");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            holder.status.setText("待处理");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.gray999999));
        }
        return view;
    }
}
