/*
 * Builds a popup from pop_diary_time that its ok button closes. Its width is 190 dp, converted to
 * pixels by DeviceUtil. It is focusable and touchable outside, so a tap outside it also closes it.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class DiaryTimeHintPop extends PopupWindow {
    public DiaryTimeHintPop(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_diary_time, null, false);
        View ok = rootView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setWidth(DeviceUtil.dp2px(context, 190));
        setContentView(rootView);

        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);

        // The popup has no text input, so it declares that it does not need the input method.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // 刷新状态
        update();

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }
}
