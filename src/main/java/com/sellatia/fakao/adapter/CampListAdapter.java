/*
 * Binds a list of Camp objects to ListView rows, reusing each inflated row through a Holder stored
 * in the row's tag. For each position, getView fills in the name, buyer count, price, cover image
 * and date text, sizes the cover box from the screen width, and sets the status and type badges.
 * Camps of type 1 get one colour scheme, label and start-to-end date range. Every other type gets
 * a second scheme and the pay-start to pay-end range. The list is kept by reference, not copied.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Camp;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

@Deprecated
public class CampListAdapter extends BaseAdapter {

    /**
     * Assigned straight from the constructor argument, so getCount and getView read the caller's
     * list as it stands at each call.
     */
    List<Camp> campList;
    Context context;
    CampTools campTools;
    public CampListAdapter(List<Camp> campList, Context context) {
        this.campList = campList;
        this.context = context;
        campTools = new CampTools(context);
    }

    @Override
    public int getCount() {
        return campList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Camp, so code that needs the Camp must index
        // campList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no recycled row is available. The row is inflated against the
        // parent for its layout params but not attached, because the ListView attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_camp_list, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Camp camp = campList.get(position);
        holder.name.setText(camp.getName());
        // Puts payNum before one of two suffixes; type 1 picks the first suffix and any other type
        // picks the second.
        holder.count.setText(String.format("%s人%s", camp.getPayNum(),camp.getType() == 1 ? "入营":"购买"));
        holder.price.setText(String.format("¥%s", camp.getPriceString(0)));
        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) holder.imgLayout.getLayoutParams();
        // Multiplying before dividing keeps integer precision and sets a 127:77 box. For a 1080 px
        // screen, width = 1080*127/360 = 381 and height = 381*77/127 = 231.
        int width = DeviceUtil.getScreenWidth(context) * 127 / 360;
        int height = width * 77 / 127;
        imgLayoutParams.width = width;
        imgLayoutParams.height = height;
        holder.imgLayout.setLayoutParams(imgLayoutParams);

        Glide.with(context).load(camp.getCover()).apply(GlideOption.getRoundOpt(5)).into(holder.img);
        // Status is made visible again on every bind, because a recycled row may still have it
        // GONE from a camp whose status was above 3.
        holder.status.setVisibility(View.VISIBLE);
        // The deadline line shows only for type 1, but its text is set for every camp.
        holder.buyDeadline.setVisibility(camp.getType() == 1 ? View.VISIBLE : View.GONE);
        holder.buyDeadline.setText(DateUtil.getDateString(camp.getPayEndTime(),"yyyy,M,d购买截止"));
        if (camp.getType() == 1) {
            holder.status.setBackgroundResource(R.drawable.shape_round2_orangee0);
            holder.status.setTextColor(context.getResources().getColor(R.color.orange0f));
            holder.typeName.setBackgroundResource(R.drawable.shape_round2_bluefc);
            holder.typeName.setTextColor(context.getResources().getColor(R.color.text_blue));
            holder.typeName.setText("专题训练营");
            holder.time.setText(String.format("开营时间：%s - %s", DateUtil.getDateString(camp.getStartTime(), "yyyy.M.d"), DateUtil.getDateString(camp.getEndTime(), "yyyy.M.d")));

            // Any status of 2 or less, including 0, gets the first label; exactly 3 gets the
            // second; anything above 3 hides the badge.
            if (camp.getStatus() <= 2) {
                holder.status.setText("进行中");
            } else if (camp.getStatus() == 3) {
                holder.status.setText("已闭营");
            } else {
                holder.status.setVisibility(View.GONE);
            }
        } else {
            holder.status.setBackgroundResource(R.drawable.shape_round2_red5e);
            holder.status.setTextColor(context.getResources().getColor(R.color.red3e));
            holder.typeName.setBackgroundResource(R.drawable.shape_round2_greenec);
            holder.typeName.setTextColor(context.getResources().getColor(R.color.green5d));
            holder.typeName.setText("单卖小课");
            holder.time.setText(String.format("购买时间：%s - %s", DateUtil.getDateString(camp.getPayStartTime(), "yyyy.M.d"), DateUtil.getDateString(camp.getPayEndTime(), "yyyy.M.d")));

            if (camp.getStatus() <= 2) {
                holder.status.setText("热销中");
            } else if (camp.getStatus() == 3) {
                holder.status.setText("已结束");
            } else {
                holder.status.setVisibility(View.GONE);
            }
        }

        // The bought badge shows only when payStatus exceeds 1, so 2 shows it and 0 or 1 hide it.
        if (camp.getPayStatus() > 1) {
            holder.buyStatus.setVisibility(View.VISIBLE);
        } else {
            holder.buyStatus.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The top spacer shows only on the first row. It is set both ways because rows are
        // recycled across positions.
        holder.blank.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so binding skips repeated findViewById
     * lookups.
     */
    class Holder {
        ImageView img;
        TextView name;
        TextView time;
        TextView status;
        TextView count;
        TextView price;
        TextView buyStatus;
        View blank;
        TextView buyDeadline;
        TextView typeName;
        View imgLayout;
        public Holder(View rootView) {
            img = rootView.findViewById(R.id.img);
            name = rootView.findViewById(R.id.name);
            time = rootView.findViewById(R.id.time);
            status = rootView.findViewById(R.id.status);
            // The camp_count view is held in the count field.
            count = rootView.findViewById(R.id.camp_count);
            price = rootView.findViewById(R.id.price);
            blank = rootView.findViewById(R.id.blank);
            imgLayout = rootView.findViewById(R.id.img_layout);
            buyStatus = rootView.findViewById(R.id.buy_status);
            buyDeadline = rootView.findViewById(R.id.buy_deadline);
            typeName = rootView.findViewById(R.id.type_name);
        }
    }

}
