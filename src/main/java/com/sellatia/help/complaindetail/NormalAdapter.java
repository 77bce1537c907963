/*
 * Lists the follow-up records of a complaint thread and skips index 0, which the activity shows as
 * the header. It reads the list it was given directly, so records the activity appends appear
 * after a notify. Each row shows the time, the content, an optional media grid and, for status 2,
 * the reply with its images.
 */
package com.sellatia.help.complaindetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.help.R;
import com.sellatia.help.complain.ComplainBean;
import com.sellatia.utils.DateUtil;

import java.util.List;

class NormalAdapter extends RecyclerView.Adapter<Holder>{

    private Context mContext;
    /**
     * Shared with the activity, not copied; it must hold at least one record for getItemCount to
     * be non-negative.
     */
    private List <ComplainBean> mComplainBeanList;

    public NormalAdapter(Context context, List <ComplainBean> data) {
        mContext = context;
        mComplainBeanList = data;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_faqh_re_question, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // 第一条在页面头部展示，列表从第二条开始
        final ComplainBean complainBean = mComplainBeanList.get(position + 1);
        holder.time.setText(DateUtil.getDateString(complainBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.content.setText(complainBean.getContent());

        // Visibility is reset first because holders are recycled; a row without media must not
        // keep a grid that was shown for an earlier record.
        holder.gridView.setVisibility(View.GONE);
        // The grid is skipped only when there are neither images nor a video. An empty imgUrl
        // gives no image cells, so a video alone can still be shown.
        if (!TextUtils.isEmpty(complainBean.getImgUrl()) || !TextUtils.isEmpty(complainBean.getVideoUrl())) {
            String[] imgs = TextUtils.isEmpty(complainBean.getImgUrl())
                    ? new String[0] : complainBean.getImgUrl().split(",");
            // Same cell size as the header grid: three columns after 50dp of margins.
            int width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50)) / 3;
            ImageAdapter adapter = new ImageAdapter(mContext, imgs, complainBean.getVideoUrl(), width);
            if (adapter.getCount() > 0) {
                holder.gridView.setVisibility(View.VISIBLE);
                holder.gridView.setAdapter(adapter);
            }
        }

        if (complainBean.getStatus() == 2) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.reply.setText(complainBean.getDealMsg());

            // The reply grid is also reset before it is filled, and reserves 80dp, which gives
            // narrower cells.
            holder.gridViewReply.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(complainBean.getDealUrl())) {
                String[] imgs = complainBean.getDealUrl().split(",");
                int width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80)) / 3;
                ImageAdapter adapter = new ImageAdapter(mContext, imgs, null, width);
                if (adapter.getCount() > 0) {
                    holder.gridViewReply.setVisibility(View.VISIBLE);
                    holder.gridViewReply.setAdapter(adapter);
                }
            }
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per record after the header: a thread of 3 records gives 2 rows.
        return mComplainBeanList.size() - 1 ;
    }
}
