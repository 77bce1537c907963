/*
 * Caches one label row's text, check-mark and divider views so LabelAdapter can reuse rows without
 * repeated lookups.
 */
package com.sellatia.user.label;

import android.view.View;
import android.widget.TextView;

import com.sellatia.user.R;

class Holder{
    TextView text;
    View check, line;

    public Holder(View view) {
        text = (TextView)view.findViewById(R.id.text);
        check = view.findViewById(R.id.check);
        line = view.findViewById(R.id.line);

    }
}
