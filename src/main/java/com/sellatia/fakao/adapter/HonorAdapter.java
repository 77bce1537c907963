/*
 * Renders each honor record as a certificate card in a list. The record's type picks the sentence
 * built from its three parameters and a blue, orange or red theme. A prize row appears when
 * prizeType is 1, and the sign shows the app name and the creation date. Tapping the prize button
 * fetches the user's default address and then opens a GetPrizeDialog, which is kept in the dialog
 * field so setAddress can push a later address into it while it is showing. Closing that dialog
 * notifies the registered DialogDismissCall, and tapping share opens ShareAwardActivity for the
 * record.
 */
package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.address.impl.AddressCompontHttp;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.diary.ShareAwardActivity;
import com.sellatia.fakao.dialog.GetPrizeDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.utils.DateUtil;

import java.util.List;

import retrofit2.Call;

public class HonorAdapter extends BaseAdapter {

    /**
     * Must be a BaseActivity at runtime, because getAddressList casts it for the address request.
     */
    Activity context;
    List<DiaryData.HonorInfo> honorInfoList;
    Call<BaseResponse> normalCall;
    RemindDialog remindDialog;
    /**
     * Most recent prize dialog; it is replaced on every prize-button tap and stays null until the
     * first tap.
     */
    GetPrizeDialog dialog;
    DialogDismissCall mDialogDismissCall;

    public HonorAdapter(List<DiaryData.HonorInfo> honorInfoList, Activity context) {
        this.honorInfoList = honorInfoList;
        this.context = context;
        remindDialog = new RemindDialog(context);
    }

    /**
     * Only reaches a dialog that is currently showing; an address passed while no dialog is open
     * has no effect.
     */
    public void setAddress(Address address){
        if (dialog != null && dialog.isShowing()){
            dialog.setAddress(address);
        }
    }

    /**
     * Receives one dialogDismiss call each time a prize dialog opened by this adapter is
     * dismissed.
     */
    public void setDialogDismissCall(DialogDismissCall dialogDismissCall) {
        this.mDialogDismissCall = dialogDismissCall;
    }

    @Override
    public int getCount() {
        return honorInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the card's views in the row's tag so recycled rows skip findViewById.
     */
    class Holder {
        TextView share;
        TextView content;
        TextView sign;
        TextView price1;
        TextView price2;
        TextView getPrice;
        View bg;
        ImageView seal;
        TextView tv_share;
        View priceLaout;

        Holder(View view) {
            share = view.findViewById(R.id.share);
            content = view.findViewById(R.id.content);
            price1 = view.findViewById(R.id.price1);
            price2 = view.findViewById(R.id.price2);
            getPrice = (TextView) view.findViewById(R.id.get_price);
            sign = view.findViewById(R.id.sign);
            bg = view.findViewById(R.id.bg);
            seal = view.findViewById(R.id.seal);
            tv_share = view.findViewById(R.id.tv_share);
            priceLaout = view.findViewById(R.id.price_layout);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View root = convertView;
        Holder holder;

        // New rows are inflated with the parent for layout params but are not attached, because
        // the list attaches them itself.
        if (root == null) {
            root = LayoutInflater.from(context).inflate(R.layout.item_honor, parent, false);
            holder = new Holder(root);
            root.setTag(holder);
        } else {
            holder = (Holder) root.getTag();
        }

        // Stays null for types other than 1 to 4, which leaves the card sentence empty and clears
        // the prize icon below.
        Drawable drawable = null;

        final DiaryData.HonorInfo honorInfo = honorInfoList.get(position);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Types 1 and 2 build the exam sentence: param1 goes inside 《》 in blue, and param2 with a
        // trailing comma and param3 are each underlined in blue.
        if (honorInfo.getType() == 1 || honorInfo.getType() == 2) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.bluef7));
            spannableStringBuilder.append("恭喜您在");

            SpannableString path = new SpannableString("《" + honorInfo.getParam1() + "》");
            path.setSpan(foregroundColorSpan, 0, path.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(path);

            spannableStringBuilder.append("考试中，考试成绩：");

            SpannableString score = new SpannableString(honorInfo.getParam2() + "，");
            // An UnderlineSpan subclass that also sets the paint color, so one span gives both the
            // underline and the color.
            score.setSpan(new UnderlineSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.bluef7));
                    ds.setUnderlineText(true);
                }
            }, 0, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.append(score);
            spannableStringBuilder.append("获得");
            SpannableString ranking = new SpannableString(honorInfo.getParam3());
            ranking.setSpan(new UnderlineSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.bluef7));
                    ds.setUnderlineText(true);
                }
            }, 0, ranking.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(ranking);
            spannableStringBuilder.append("，特发此状，以兹鼓励！");

            // Each type branch sets the background, text colors, seal, button shape and prize icon
            // together as one theme.
            holder.bg.setBackgroundResource(R.drawable.honor_blue_bg);
            holder.price1.setTextColor(context.getResources().getColor(R.color.bluef7));
            holder.price2.setTextColor(context.getResources().getColor(R.color.bluef7));
            holder.share.setTextColor(context.getResources().getColor(R.color.bluef7));
            holder.seal.setImageResource(R.drawable.seal_blue);
            holder.getPrice.setBackgroundResource(R.drawable.shape_round3_bluef7);
            drawable = context.getResources().getDrawable(R.drawable.price_blue);
        } else if (honorInfo.getType() == 3) {
            spannableStringBuilder.append("恭喜您在").append(honorInfo.getParam1()).append("学习中");
            SpannableString continicNum = new SpannableString(honorInfo.getParam2() + "，");
            continicNum.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange79)), 0, continicNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(continicNum);
            spannableStringBuilder.append("特发此状，以兹鼓励！");

            holder.bg.setBackgroundResource(R.drawable.honor_orange_bg);
            holder.price1.setTextColor(context.getResources().getColor(R.color.orange79));
            holder.price2.setTextColor(context.getResources().getColor(R.color.orange79));
            holder.share.setTextColor(context.getResources().getColor(R.color.orange79));
            holder.seal.setImageResource(R.drawable.seal_orange);
            holder.getPrice.setBackgroundResource(R.drawable.shape_round3_orange79);
            drawable = context.getResources().getDrawable(R.drawable.price_orange);
        } else if (honorInfo.getType() == 4) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red78));
            spannableStringBuilder.append("恭喜您在").append(honorInfo.getParam1()).append("学习中");
            SpannableString continicNum = new SpannableString("连续学习" + honorInfo.getParam2() + "，");
            continicNum.setSpan(foregroundColorSpan, 0, continicNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(continicNum);

            spannableStringBuilder.append("打败");

            SpannableString beat = new SpannableString(honorInfo.getParam3());
            beat.setSpan(new UnderlineSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.red78));
                    ds.setUnderlineText(true);
                }
            }, 0, beat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(beat);

            spannableStringBuilder.append("的学员，特发此状，以兹鼓励!");

            holder.bg.setBackgroundResource(R.drawable.honor_red_bg);
            holder.price1.setTextColor(context.getResources().getColor(R.color.red78));
            holder.price2.setTextColor(context.getResources().getColor(R.color.red78));
            holder.share.setTextColor(context.getResources().getColor(R.color.red78));
            holder.seal.setImageResource(R.drawable.seal_red);
            holder.getPrice.setBackgroundResource(R.drawable.shape_round3_red78);
            drawable = context.getResources().getDrawable(R.drawable.price_red);
        }

        if (drawable != null) {
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // This is also called with null, which removes any left icon a recycled row had.
        holder.price2.setCompoundDrawables(drawable, null, null, null);

        holder.content.setText(spannableStringBuilder);
        // Two lines: the app name, then createTime formatted by DateUtil with the pattern
        // yyyy.MM.dd.
        holder.sign.setText(String.format("%s\n%s", context.getResources().getString(R.string.app_name), DateUtil.getDateString(honorInfo.getCreateTime(), "yyyy.MM.dd")));

        if (honorInfo.getPrizeType() == 1) {
            holder.priceLaout.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(honorInfo.getPrizeContent())){
                // Content longer than 12 characters is cut to its first 10 plus an ellipsis, so a
                // 15-character text becomes 13 characters; content of 12 or fewer characters shows
                // whole.
                if(honorInfo.getPrizeContent().length()>12){
                    String prizeContent = honorInfo.getPrizeContent().substring(0, 10)+"...";
                    holder.price2.setText(prizeContent);
                }else {
                    holder.price2.setText(honorInfo.getPrizeContent());
                }
            }else {
                // Empty or null content is passed through as is, which leaves the label blank.
                holder.price2.setText(honorInfo.getPrizeContent());
            }
        } else {
            holder.priceLaout.setVisibility(View.GONE);
        }

        // Looks the record up by position at tap time, so it uses whatever the list holds at that
        // index when tapped.
        holder.getPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddressList(honorInfoList.get(position));
            }
        });

        // A record without an address shows the claim label 领取 and one with an address shows the
        // view label 查看; both labels lead to the same address lookup and dialog.
        if (TextUtils.isEmpty(honorInfo.getAddress())) {
            holder.getPrice.setText("领取");
        } else {
            holder.getPrice.setText("查看");
        }

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share starts ShareAwardActivity with this card's record.
                if (honorInfo != null) {
                    ShareAwardActivity.startInstanceActivity(context, honorInfo);
                }
            }
        });

        return root;
    }

    /**
     * 获取默认地址后弹出领奖弹窗
     */
    private void getAddressList(DiaryData.HonorInfo honorInfo) {
        //获取默认地址赋值
        AddressCompontHttp.getDefaultAddress((BaseActivity) context, (AddressEntity model) -> {
                // The entity becomes an Address through a JSON round trip, so only fields whose
                // JSON names match in both classes carry over; a null result passes a null address
                // to the dialog.
                Address address = null;
                if (model != null){
                    String data = GsonUtils.toJson(model);
                    address = GsonUtils.fromJson(data, Address.class);
                }
                // Stored in the field so setAddress can update this dialog while it is visible.
                dialog = new GetPrizeDialog(context, honorInfo,address);
                // Each dismissal of this dialog is forwarded to mDialogDismissCall when one is
                // set.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if(mDialogDismissCall != null){
                            mDialogDismissCall.dialogDismiss();
                        }
                    }
                });
                dialog.show();
        });
    }

    /**
     * Implemented by the owner to learn when a prize dialog closes.
     */
    public interface DialogDismissCall{
        public void dialogDismiss();
    }
}
