/*
 * Holds the views of one practice group row, each found once by id. The adapter keeps this holder
 * in the row's tag, so a recycled row can reuse the views without searching again.
 */
package com.sellatia.main.casepractice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.main.R;

class GroupHolder {
    View root;
    TextView name;
    View line;
    TextView totalNum;
    TextView doneNum;
    ImageView arrow;
    View blank;

    /**
     * Any field stays null if the inflated layout has no view with that id.
     */
    GroupHolder(View view) {
        root = view.findViewById(R.id.root);
        name = view.findViewById(R.id.name);
        line = view.findViewById(R.id.line);
        totalNum = view.findViewById(R.id.total_num);
        doneNum = view.findViewById(R.id.done_num);
        arrow = view.findViewById(R.id.arrow);
        blank = view.findViewById(R.id.blank);
    }
}
