/*
 * Builds a white, padded vertical card for one question and turns it into a picture for sharing.
 * setData clears the card, adds one styled text line per part in a fixed order, and always appends
 * ShareBottomView last. createViewImage then passes the whole card to ShareBottomView.render, so
 * setData must run first or the bitmap holds no question content.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.TopicPropertiesUtil;

/**
 * Picture of one practice question for sharing: type, stem, options, the correct answer, the
 * user's own answer and the explanation.
 */
public class ShareTopicView extends LinearLayout {

    public ShareTopicView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16dp in pixels; at density 2 this gives 32px of padding on every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setData(Topic topic, LocalDrawTopic localDrawTopic) {
        // Clearing first lets the same view be filled again for another question without stacking
        // old lines.
        removeAllViews();
        addText(TopicPropertiesUtil.topicTypeToString(topic.getType()), "#1A8FF6");
        addText(Html.fromHtml(TextUtils.isEmpty(topic.getTitle()) ? "" : topic.getTitle()), "#333333");
        if (!TextUtils.isEmpty(topic.getItem())) {
            addText(topic.getItem(), "#333333");
        }
        // With no local record, or an empty stored answer, a fixed not-answered text stands in for
        // the user's answer.
        String mine = localDrawTopic == null || TextUtils.isEmpty(localDrawTopic.getAnswer()) ? "未作答" : localDrawTopic.getAnswer();
        addText("正确答案：" + topic.getAnswer() + "    我的答案：" + mine, "#1A8FF6");
        if (!TextUtils.isEmpty(topic.getResolve())) {
            addText(Html.fromHtml(topic.getResolve()), "#666666");
        }
        addView(new ShareBottomView(getContext()));
    }

    /**
     * Every part gets the same 15sp size and 1.3 line spacing, and a 10dp bottom padding separates
     * consecutive parts.
     */
    private void addText(CharSequence text, String color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor(color));
        tv.setLineSpacing(0, 1.3f);
        tv.setPadding(0, 0, 0, (int) (10 * getResources().getDisplayMetrics().density));
        addView(tv);
    }

    public Bitmap createViewImage() {
        return ShareBottomView.render(this);
    }
}
