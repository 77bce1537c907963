/*
 * View holder for one search result row, looking each child view up once in the constructor so
 * list binding can reuse the references. Any child missing from the row layout leaves its field
 * null, so code that binds rows must tolerate that. The fields cover the section header, title,
 * content, a more link, divider views and a VIP icon.
 */
package com.sellatia.search.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.search.R;

class Holder {

    View sectionLayout;
    View rightArrow;
    TextView section;
    TextView title;
    TextView content;
    View more;
    View sectionBlank;
    View line;
    ImageView mVipIv;

    Holder(View view) {
        sectionLayout = view.findViewById(R.id.section_layout);
        rightArrow = view.findViewById(R.id.right_arrow);
        section = (TextView) view.findViewById(R.id.section);
        title = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.content);
        more = view.findViewById(R.id.more);
        sectionBlank = view.findViewById(R.id.section_blank);
        line = view.findViewById(R.id.line);
        mVipIv = view.findViewById(R.id.vip_iv);
    }
}
