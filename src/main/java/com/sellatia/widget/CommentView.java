/*
 * Builds one review row in the constructor from a CourseComment: a header line of circular avatar,
 * name and star rating, then the content text, then an optional date. Nothing of the comment is
 * kept after construction, so showing another comment means creating a new view. All spacing
 * derives from a 12dp pad; at density 2 that is 24px, giving 12px beside the name, 12px above the
 * content and 8px above the date.
 */
package com.sellatia.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.http.CourseComment;
import com.sellatia.image.ImageLoad;

/**
 * 一条课程评价：头像、昵称、评分、时间和内容
 */
public class CommentView extends LinearLayout {

    public CommentView(Context context, CourseComment comment) {
        super(context);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        setPadding(pad, pad, pad, 0);

        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        ImageView avatar = new ImageView(context);
        int size = Math.round(32 * density);
        head.addView(avatar, new LayoutParams(size, size));
        ImageLoad.loadCircle(context, comment.avatar, avatar);

        TextView name = new TextView(context);
        name.setText(comment.userName);
        name.setTextColor(0xFF262937);
        name.setPadding(pad / 2, 0, pad / 2, 0);
        // Zero width with weight 1 lets the name take whatever the avatar and stars leave, which
        // pushes the stars to the right edge.
        head.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        RatingBarView star = new RatingBarView(context);
        star.setStar(comment.score);
        head.addView(star);
        addView(head);

        TextView content = new TextView(context);
        content.setText(comment.content);
        content.setTextColor(0xFF333333);
        content.setPadding(0, pad / 2, 0, 0);
        addView(content);

        // The date row is added only for a positive createTime, which is formatted as epoch
        // milliseconds.
        if (comment.createTime > 0) {
            TextView time = new TextView(context);
            time.setText(DateFormat.format("yyyy.MM.dd", comment.createTime));
            time.setTextColor(0xFFA1A4B3);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setPadding(0, pad / 3, 0, 0);
            addView(time);
        }
    }
}
