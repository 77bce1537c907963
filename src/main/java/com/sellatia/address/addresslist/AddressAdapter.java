/*
 * Adapts a list of AddressEntity items for the address list screen, keeping its own copy that
 * reSetList refreshes. getView builds a one-line address text, marks the default address with an
 * inline icon, and sends edit and choose taps back to the AddressListContract.View it was built
 * with.
 */
package com.sellatia.address.addresslist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.R;
import com.sellatia.address.http.AddressEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private List<AddressEntity> mAddressList;
    private Context mContext;
    private AddressListContract.View mView;

    public AddressAdapter(AddressListContract.View view) {
        this.mView = view;
        mContext = mView.getSelfAct();
        // Starts empty, so getCount is 0 until the first reSetList.
        mAddressList = new ArrayList<>(0);
    }

    /**
     * Replaces the contents of the adapter's own list instead of keeping the caller's list, then
     * redraws; a null argument makes addAll throw NullPointerException.
     */
    public void reSetList(List<AddressEntity> mAddressList) {
        this.mAddressList.clear();
        this.mAddressList.addAll(mAddressList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAddressList == null ? 0 : mAddressList.size();
    }

    @Override
    public AddressEntity getItem(int position) {
        return mAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressEntity entity = mAddressList.get(position);
        holder.name.setText(entity.getReceiver());
        holder.phone.setText(entity.getPhone());
        String info;
        // When the province is non-empty and equals the city ignoring case, the province is left
        // out: with province and city both X, the text is X, district and detail rather than X X,
        // district and detail.
        if (!TextUtils.isEmpty(entity.getProvince()) && entity.getProvince().equalsIgnoreCase(entity.getCity())) {
            info = entity.getCity() + " " + entity.getDistrict() + " " + entity.getDetail();
        } else {
            info = entity.getProvince() + " " + entity.getCity() + " " + entity.getDistrict() + " " + entity.getDetail();
        }

        if (mAddressList.get(position).getIsDefault() == 1) {
            // For the default address, an ImageSpan of the default icon replaces the first two
            // characters of a placeholder prefix. setBounds to the icon's intrinsic size is
            // needed, because otherwise the drawable has zero size.
            SpannableString spannableString = new SpannableString("图片  " + info);
            Drawable d = mContext.getResources().getDrawable(R.mipmap.default_address);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.address.setText(spannableString);
        } else {
            holder.address.setText(info);
        }

        // The row is serialized to JSON and opened for editing with type 2, whereas the add button
        // uses type 1 with no data.
        String data = GsonUtils.toJson(entity);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.jumpEditAddress(2, data);
            }
        });

        // Only in camp-choose mode does tapping the row return it as the chosen address.
        if (mView.getIntentType() == AddressListContract.View.typeCampChoose) {
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mView.chooseSuc(entity);
                }
            });
        }
        return convertView;
    }
}
