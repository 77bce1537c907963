/*
 * Looks up the content, date and status views of a complaint row once, so repeated lookups can be
 * skipped when the row is reused.
 */
package com.sellatia.help.complainlist;

import android.view.View;
import android.widget.TextView;

import com.sellatia.help.R;

/**
 * Caches the three texts of one complaint row.
 */
class Holder {
    TextView content;
    TextView date;
    TextView status;

    Holder(View itemView) {
        content = itemView.findViewById(R.id.content);
        date = itemView.findViewById(R.id.date);
        status = itemView.findViewById(R.id.status);
    }
}
