/*
 * Holds the views of one address row, found once from the row's root, so an adapter reusing the
 * row can fill them without searching again.
 */
package com.sellatia.address.addresslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.address.R;

/**
 * 地址列表行（item_address）
 */
class ViewHolder {
    ImageView edit;
    TextView name, phone, address;
    View content;

    ViewHolder(View root) {
        edit = root.findViewById(R.id.edit);
        name = root.findViewById(R.id.name);
        phone = root.findViewById(R.id.phone);
        address = root.findViewById(R.id.address);
        content = root.findViewById(R.id.content);
    }
}
