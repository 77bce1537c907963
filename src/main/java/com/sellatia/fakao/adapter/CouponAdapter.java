/*
 * Backs a list of coupons whose row layout changes with one of seven display modes fixed at
 * construction. getView fills the shared fields (price, name, validity dates, intro) for every
 * row, then branches on the mode to hide or show the action button, status stamp and check mark,
 * and grays out rows that cannot be used. Clicks go to the OnCouponBtnClickListener as row
 * positions. In the selectable mode the adapter tracks one chosen row in checkPosition;
 * setDefaultCoupon can preselect it once, and a tap on any check mark ends that preselection.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.utils.DateUtil;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    /**
     * Display modes passed to the constructor; getView compares type against these to choose which
     * controls a row shows, and only typeCanUse rows can be checked.
     */
    public static int typeGetCoupon=1;//领券
    public static int typeMy=2;//我的优惠券
    public static int typeHistory=3;//历史优惠券
    public static int typeCouponWithGoods=4;//需要某个商品的相关优惠券列表
    public static int typeCanUse=5;//可以使用的优惠券
    public static int typeCantUse=6;//不可使用的优惠券
    public static int typeFree=7;//免费优惠券

    /**
     * Receives the adapter position of a tapped row; in the selectable mode it receives -1 when
     * the checked row is unchecked.
     */
    public interface OnCouponBtnClickListener{
        void onCouponClick(int position);
    }

    Context context;
    List<Coupon> couponList;
    OnCouponBtnClickListener listener;

    int type;
    /**
     * True until a default coupon is applied or the user taps any check mark, so a default is set
     * at most once.
     */
    boolean needSetDefault;

    /**
     * Marks the row whose coupon id equals the given coupon's id as checked, but only while
     * needSetDefault holds; the first match clears the flag, so later matches and later calls do
     * nothing. It does not redraw the list itself, and a null coupon is ignored.
     */
    public void setDefaultCoupon(Coupon coupon){
        if(coupon==null){
            return;
        }
        for(int i=0;i<couponList.size();i++){
           if(couponList.get(i).getId()==coupon.getId()&&needSetDefault){
                checkPosition=i;
                needSetDefault=false;
            }
        }
    }

    public CouponAdapter(Context context,int type,List<Coupon> couponList,OnCouponBtnClickListener listener) {
        this.context = context;
        this.couponList = couponList;
        this.type=type;
        this.listener = listener;
        this.needSetDefault=true;
    }
    /**
     * Position of the checked row in typeCanUse mode, or -1 for none; it is an index into
     * couponList, not a coupon id.
     */
    int checkPosition=-1;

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are recycled: a new row stores its Holder as the view tag, and a recycled one reads
        // it back instead of looking up the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent,false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Coupon coupon = couponList.get(position);
        holder.price.setText(DeviceUtil.getFloatString(coupon.getPrice(), 2, 0));
        // Six tabs and a space come before the name, so its first line starts indented.
        holder.name.setText(String.format("\t\t\t\t\t\t %s", coupon.getName()));
        holder.date.setText(String.format("使用期限：\n%s-%s",
                DateUtil.getDateString(coupon.getStartTime(), "yyyy.M.d HH:mm"),
                DateUtil.getDateString(coupon.getEndTime(), "yyyy.M.d HH:mm")));
        holder.hint.setText(coupon.getIntro());

        // Claim, own and goods-related lists hide the stamp and check mark and keep the button,
        // which forwards its row position to the listener.
        if(type==typeGetCoupon||type==typeMy||type==typeCouponWithGoods){
            holder.status.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);

            // For goods-related coupons the button reads as a grab-now action, and turns gray with
            // an already-claimed label when getAlreadyGet() is 1.
            if(type==typeCouponWithGoods){
                holder.goUse.setText("立即抢");
                if(coupon.getAlreadyGet()==1){
                    holder.goUse.setBackgroundResource(R.drawable.shape_round17_grayddd);
                    holder.goUse.setText("已领");
                }else {
                    holder.goUse.setBackgroundResource(R.drawable.shape_round17_orange2e);
                }
            }
            holder.goUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                          listener.onCouponClick(position);
                    }
                }
            });
        }else if(type==typeFree){
            holder.status.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
            holder.goUse.setVisibility(View.GONE);
        }else if(type==typeHistory){
            holder.goUse.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
            if(coupon.getStatus()==4){
                holder.status.setImageResource(R.drawable.coupon_used);
            }else {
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
            // The check icon is drawn from checkPosition each time the row is bound, so it follows
            // the selection after a refresh.
            if(checkPosition==position){
                holder.check.setImageResource(R.drawable.orange_check_p);
            }else {
                holder.check.setImageResource(R.drawable.orange_check_n);
            }
            // Tapping the checked row unchecks it, redraws the list and reports -1; tapping
            // another row moves checkPosition there and reports that position without redrawing
            // here. Example: with row 2 checked, tapping row 2 sends -1 and tapping row 5 sends 5.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    needSetDefault=false;

                    if(checkPosition==position){
                        checkPosition=-1;
                        notifyDataSetChanged();
                        if(listener!=null){
                            listener.onCouponClick(checkPosition);
                        }
                    }else {
                        checkPosition=position;
                        if(listener!=null){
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
     * Caches the row's child views, looked up once when the row is inflated.
     */
    class Holder {
        final TextView priceLabel;
        final TextView price;
        final TextView label;
        final TextView name;
        final TextView date;
        final TextView hint;
        final TextView goUse;
        final ImageView status;
        final ImageView check;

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
