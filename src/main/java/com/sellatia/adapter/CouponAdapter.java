/*
 * Renders a list of Coupon rows in one of seven display modes fixed at construction. getView fills
 * a cached Holder from the coupon, then shows, hides, grays or wires controls according to that
 * mode. Taps are reported to OnCouponBtnClickListener as a row position. In the selectable mode,
 * checkPosition holds a single selection, which setDefaultCoupon can seed once before the user
 * first taps a check box.
 */
package com.sellatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.bean.Coupon;
import com.sellatia.merge.R;
import com.sellatia.utils.CommonUtil;
import com.sellatia.utils.DateUtil;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    Context context;
    List<Coupon> couponList;
    int type;
    /**
     * These mode values are compared against type in getView; a constructor type matching none of
     * them fills only the text fields of each row.
     */
    public static int typeGetCoupon= 1;
    public static int typeMy= 2;
    public static int typeHistory= 3;
    public static int typeCouponWithGoods=4;
    public static int typeCanUse=5;
    public static int typeCantUse=6;
    public static int typeFree= 7;
    OnCouponBtnClickListener listener;

    /**
     * True from construction until a default coupon is matched or the user taps a check box; after
     * that, setDefaultCoupon does nothing.
     */
    boolean needSetDefault;

    /**
     * Index of the selected row in the selectable mode, or -1 when no row is selected.
     */
    int checkPosition=-1;

    /**
     * Marks as selected the row whose id equals the given coupon's id, at most once. The first
     * match clears needSetDefault, so later matches and later calls are ignored: for ids 7, 9, 7
     * and a coupon with id 7, checkPosition becomes 0. The list is not refreshed here, so the mark
     * appears on the next redraw.
     */
    public void setDefaultCoupon(Coupon coupon){
        if(coupon==null){
            return;
        }

        for(int i=0;i<couponList.size();i++){
            if(couponList.get(i).getId()==coupon.getId()&&needSetDefault){
                this.checkPosition=i;
                needSetDefault=false;
            }
        }

    }

    /**
     * Receives the tapped row's position; in the selectable mode it receives -1 when the selection
     * is cleared.
     */
    public interface OnCouponBtnClickListener {
        void onCouponClick(int position);
    }

    public CouponAdapter(Context context, int type, List<Coupon> couponList, OnCouponBtnClickListener listener) {
        this.context = context;
        this.couponList = couponList;
        this.type = type;
        this.listener = listener;
        needSetDefault=true;
    }

    @Override
    public int getCount() {
        return couponList.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Coupon coupon = couponList.get(position);
        holder.price.setText(CommonUtil.getFloatString(( coupon.getPrice()),2,0));
        // Six tab characters and a space before the name are part of the displayed text.
        holder.name.setText(String.format("\t\t\t\t\t\t %s", coupon.getName()));
        // Start and end times, each formatted as yyyy.M.d HH:mm, go on a second line joined by a
        // hyphen.
        holder.date.setText(String.format("使用期限：\n%s-%s",
                DateUtil.getDateString(coupon.getStartTime(), "yyyy.M.d HH:mm"),
                DateUtil.getDateString(coupon.getEndTime(), "yyyy.M.d HH:mm")));

        holder.hint.setText(coupon.getIntro());

        // Claim and list modes hide the status and check images and use goUse as the tappable
        // control.
        if (type == typeGetCoupon ||  type ==typeMy || type==typeCouponWithGoods) {
            holder.status.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);

            // In the with-goods mode, getAlreadyGet decides the button: 1 gives the gray
            // background and the already-claimed label, and any other value gives the orange one.
            // The click listener is attached in both cases.
            if(type==typeCouponWithGoods){
                holder.goUse.setText("立即抢");
                if(coupon.getAlreadyGet()==1){
                    holder.goUse.setBackgroundResource(R.drawable.shape_round17_grayddd);
                    holder.goUse.setText("已领");
                }else{
                    holder.goUse.setBackgroundResource(R.drawable.shape_round17_orange2e);
                }
            }
            // The listener captures position, so the callback reports the row this view was last
            // bound to.
            holder.goUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCouponClick(position);
                    }
                }
            });
        } else if (type==typeFree){
            holder.status.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
            holder.goUse.setVisibility(View.GONE);
        }else if (type == typeHistory) {
            holder.goUse.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
            if (coupon.getStatus() == 4) {
                holder.status.setImageResource(R.drawable.coupon_used);
            } else {
                holder.status.setImageResource(R.drawable.coupon_overdate);
                holder.label.setTextColor(context.getResources().getColor(R.color.grayccc));
                holder.priceLabel.setTextColor(context.getResources().getColor(R.color.grayccc));
                holder.price.setTextColor(context.getResources().getColor(R.color.grayccc));
                holder.name.setTextColor(context.getResources().getColor(R.color.grayccc));
                holder.date.setTextColor(context.getResources().getColor(R.color.grayccc));
                holder.hint.setTextColor(context.getResources().getColor(R.color.grayccc));
                holder.label.setBackgroundResource(R.drawable.shape_round3_border_grayccc);
            }
        }else if(type==typeCanUse){
            holder.goUse.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            if(checkPosition==position){
                holder.check.setImageResource(R.drawable.orange_check_p);
            }else{
                holder.check.setImageResource(R.drawable.orange_check_n);
            }
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap ends the one-time default seeding, so a later setDefaultCoupon
                    // cannot override the user's choice.
                    needSetDefault=false;
                    // Tapping the selected row clears it: with checkPosition 2, a tap on row 2
                    // sets -1, redraws, and sends -1 to the listener. A tap on row 0 instead sets
                    // and reports 0.
                    if(checkPosition==position){
                        checkPosition=-1;
                        notifyDataSetChanged();
                        listener.onCouponClick(checkPosition);
                    }else{
                        // Selecting a new row calls notifyDataSetChanged, so the previously
                        // checked row is redrawn with its unchecked image.
                        checkPosition=position;
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onCouponClick(position);
                        }
                    }

                }
            });
        }else if(type==typeCantUse){
            holder.goUse.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);

            holder.label.setTextColor(context.getResources().getColor(R.color.grayccc));
            holder.priceLabel.setTextColor(context.getResources().getColor(R.color.grayccc));
            holder.price.setTextColor(context.getResources().getColor(R.color.grayccc));
            holder.name.setTextColor(context.getResources().getColor(R.color.grayccc));
            holder.date.setTextColor(context.getResources().getColor(R.color.grayccc));
            holder.hint.setTextColor(context.getResources().getColor(R.color.grayccc));
            holder.label.setBackgroundResource(R.drawable.shape_round3_border_grayccc);
            if(coupon.getStatus()==5){
                holder.status.setImageResource(R.drawable.coupon_overdate);
                holder.status.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views, looked up once by id when the row is inflated.
     */
    class Holder {
        TextView priceLabel;
        TextView price;
        TextView label;
        TextView name;
        TextView date;
        TextView hint;
        TextView goUse;
        ImageView status,check;

        Holder(View convertView) {
            priceLabel = convertView.findViewById(R.id.price_label);
            price = convertView.findViewById(R.id.price);
            label = convertView.findViewById(R.id.label);
            name = convertView.findViewById(R.id.name);
            date = convertView.findViewById(R.id.date);
            hint = convertView.findViewById(R.id.hint);
            goUse = convertView.findViewById(R.id.go_use);
            status = convertView.findViewById(R.id.status);
            check = convertView.findViewById(R.id.check);
        }
    }
}
