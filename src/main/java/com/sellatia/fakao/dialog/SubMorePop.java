/*
 * Small focusable popup with two text entries: a collection entry whose text the caller supplies,
 * and a report entry. Both entries close the popup and then forward the tap to one caller
 * listener. The popup's final size is the content's measured size.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellatia.fakao.R;

public class SubMorePop extends PopupWindow {

    private View contentView;
    TextView collection, report;

    /**
     * 构造方法
     */
    public SubMorePop(final Activity context, final View.OnClickListener listener ,String collectionStr) {
        super(context);
        // 设置视图
        this.contentView = LayoutInflater.from(context).inflate(R.layout.pop_sub_more, null);
        this.setContentView(contentView);
        // These fixed 90-pixel values are replaced at the end of the constructor by the measured
        // size.
        this.setWidth(90);
        this.setHeight(90);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));

        collection = contentView.findViewById(R.id.collection);
        report = contentView.findViewById(R.id.report);
        collection.setText(collectionStr);
        // Each handler dismisses first and then passes the tapped view on, so the shared listener
        // tells the two entries apart by the view's id.
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubMorePop.this.dismiss();
                listener.onClick(v);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubMorePop.this.dismiss();
                listener.onClick(v);
            }
        });



        // Zero measure specs mean unspecified with no size limit, so the content reports its
        // natural size, which becomes the popup's width and height.
        contentView.measure(0, 0);
        this.setWidth(contentView.getMeasuredWidth());    //  获取视图实际宽
        this.setHeight(contentView.getMeasuredHeight());  //  获取视图实际高
    }
}
