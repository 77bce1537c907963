/*
 * Pops up a small menu with edit and delete entries. The tapped entry's view goes to one shared
 * click listener, which can tell the two apart by view id. The window closes itself before
 * forwarding either tap.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.sellatia.fakao.R;

public class CardNoteMorePop extends PopupWindow {

    private View contentView;
    View edit,delete;

    public CardNoteMorePop(Activity context, View.OnClickListener listener) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_card_note_more, null);
        setContentView(contentView);
        setWidth(90);
        setHeight(90);
        // Focusable and outside-touchable, with a transparent background drawable: a tap outside
        // or the back key closes the popup, and no frame is drawn.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        edit = contentView.findViewById(R.id.edit);
        delete = contentView.findViewById(R.id.delete);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardNoteMorePop.this.dismiss();
                listener.onClick(view);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardNoteMorePop.this.dismiss();
                listener.onClick(view);
            }
        });

        // Measuring with an unspecified spec lets the content take its natural size, which
        // replaces the placeholder 90 by 90 set above.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());
    }
}
