/*
 * Pops up a small menu of three items. Tapping one closes the popup and forwards the tapped view
 * to a single shared click listener, so callers tell the items apart by that view, for example by
 * its id.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class SearchOptionPop extends PopupWindow {
    private View contentView;

    View item1;
    View item2;
    View item3;
    public SearchOptionPop(Context context,View.OnClickListener listener) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_search_option, null);
        setContentView(contentView);
        // Width is fixed at 90 dp converted to pixels, while the content sets its own layout.
        setWidth(DeviceUtil.dp2px(context, 90));
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A non-null background is set so outside touches dismiss on every platform version. The
        // fully transparent color leaves the layout's own look unchanged.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        item1 = contentView.findViewById(R.id.item1);
        item2 = contentView.findViewById(R.id.item2);
        item3 = contentView.findViewById(R.id.item3);
        // Each item dismisses first, so the menu is gone whatever the listener then does.
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);

            }
        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
