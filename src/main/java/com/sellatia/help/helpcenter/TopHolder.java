/*
 * Caches the name, subtitle and image views of one grid row so getView looks them up only when the
 * row is inflated.
 */
package com.sellatia.help.helpcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.help.R;

class TopHolder {
    TopHolder(View itemView) {
        name = itemView.findViewById(R.id.name);
        subName = itemView.findViewById(R.id.sub_name);
        img = itemView.findViewById(R.id.img);
    }

    TextView name;
    TextView subName;
    ImageView img;
}
