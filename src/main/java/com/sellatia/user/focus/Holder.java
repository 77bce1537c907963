/*
 * Looks up each view of one user-list row once by resource id and keeps them in package-private
 * fields for reuse when the row is bound again.
 */
package com.sellatia.user.focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.user.R;

class Holder {
    TextView name;
    TextView button;
    ImageView userLogo;
    ImageView vip;
    View line;
    ImageView check;
    View line2;
    View contentView;
    ImageView ring;

    Holder(View view) {
        name = view.findViewById(R.id.name);
        // The field named button holds the view whose id is focus.
        button = view.findViewById(R.id.focus);
        userLogo = view.findViewById(R.id.user_logo);
        line = view.findViewById(R.id.line);
        check = view.findViewById(R.id.check);
        line2 = view.findViewById(R.id.line2);
        vip = view.findViewById(R.id.vip);
        contentView = view.findViewById(R.id.content_view);
        ring = view.findViewById(R.id.ring);
    }

}
