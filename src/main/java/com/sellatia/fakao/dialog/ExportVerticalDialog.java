/*
 * Three-option picker: tapping one of three text items highlights it and stores its index, and the
 * confirm button runs the caller's listener, which reads the choice through getCheckPosition.
 * checkPosition starts at 0, so confirming without a tap reports the first item.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class ExportVerticalDialog extends Dialog implements View.OnClickListener {
    private TextView title;
    private Button cancel;
    private Button ok;
    private View.OnClickListener yesOnclickListener;
    private List<TextView> itemList;
    private int checkPosition;

    @Override
    protected void onStart() {
        super.onStart();

        // A transparent window background lets the layout's own shape show as the dialog's edge.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public ExportVerticalDialog(@NonNull Context context, View.OnClickListener yesOnclickListener) {
        super(context, R.style.theme_dialog);
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_export_vertical);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is three quarters of the screen, multiplied before dividing, e.g. 1080 * 3 / 4 =
        // 810 px.
        p.width = DeviceUtil.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(p);

        title = (TextView) findViewById(R.id.title);
        cancel = (Button) findViewById(R.id.no);
        ok = (Button) findViewById(R.id.yes);
        itemList = new ArrayList<>();
        itemList.add((TextView) findViewById(R.id.item1));
        itemList.add((TextView) findViewById(R.id.item2));
        itemList.add((TextView) findViewById(R.id.item3));
        cancel.setOnClickListener(this);
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setOnClickListener(this);
        }
        // The confirm button is wired only to the caller's listener and does not dismiss the
        // dialog by itself.
        ok.setOnClickListener(yesOnclickListener);


    }

    public int getCheckPosition() {
        return checkPosition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no:
                dismiss();
                break;
        }
        // For a cancel click no item matches, so all three are repainted unselected while
        // checkPosition keeps its value.
        for (int i = 0; i < itemList.size(); i++) {
            TextView item = itemList.get(i);
            if (item.getId() == v.getId()) {
                checkPosition = i;
                item.setBackgroundResource(R.drawable.shape_round_text_blue);
                item.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                item.setBackgroundResource(R.drawable.shape_round_gray);
                item.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark));
            }
        }
    }

}
