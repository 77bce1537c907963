/*
 * Looks up the child row's subviews by id once, so a reused row skips the findViewById calls. The
 * fields are package-private so that code in the same package can read them directly.
 */
package com.sellatia.main.casepractice;

import android.view.View;
import android.widget.TextView;

import com.sellatia.main.R;

/**
 * Views for one child row, reused through the convertView tag.
 */
class ChildHolder {
    View root;
    TextView name;
    TextView num;
    View enter;
    View blank;

    ChildHolder(View view) {
        root = view.findViewById(R.id.root);
        name = view.findViewById(R.id.name);
        num = view.findViewById(R.id.num);
        enter = view.findViewById(R.id.enter);
        blank = view.findViewById(R.id.blank);
    }
}
