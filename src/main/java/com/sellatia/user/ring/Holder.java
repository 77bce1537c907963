/*
 * Caches the four child views of one grid cell, found once by id, so the adapter can reuse them
 * through the cell's tag instead of looking them up on every draw.
 */
package com.sellatia.user.ring;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.user.R;

class Holder {
    ViewGroup layout;
    View      check;
    ImageView ring;
    TextView  name;

    Holder(View convertView) {
        layout = convertView.findViewById(R.id.avatar_layout);
        check = convertView.findViewById(R.id.check);
        ring = convertView.findViewById(R.id.ring);
        name = convertView.findViewById(R.id.name);
    }
}
