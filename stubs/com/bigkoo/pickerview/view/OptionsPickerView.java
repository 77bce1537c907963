// Stand-in for Android-PickerView (not served here): a bottom dialog with up to three NumberPicker wheels
// under the app's own layout (or a confirm button when there is none); turning a wheel reports the options.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final OnOptionsSelectChangeListener changeListener;

    public OptionsPickerView(Context context, int layoutRes, CustomListener custom, final OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener, boolean cyclic) {
        this.changeListener = changeListener;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        final View top;
        // A custom layout gets no confirm handling here, so the select listener never fires and
        // choices come only through the change listener; Android-PickerView lets such a layout
        // confirm through returnData().
        if (layoutRes != 0) {
            top = LayoutInflater.from(context).inflate(layoutRes, root, false);
        } else {
            TextView ok = new TextView(context);
            ok.setText("确定");
            ok.setGravity(Gravity.END);
            ok.setPadding(40, 30, 40, 30);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
                    dismiss();
                }
            });
            top = ok;
        }
        root.addView(top);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setWrapSelectorWheel(cyclic);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (OptionsPickerView.this.changeListener != null)
                        OptionsPickerView.this.changeListener.onOptionsSelectChanged(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
                }
            });
            wheels[i].setVisibility(View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (custom != null) custom.customLayout(top);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        List<?>[] all = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            if (all[i] == null || all[i].isEmpty()) continue;
            String[] labels = new String[all[i].size()];
            for (int k = 0; k < labels.length; k++) labels[k] = String.valueOf(all[i].get(k));
            wheels[i].setDisplayedValues(null);
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(labels.length - 1);
            wheels[i].setDisplayedValues(labels);
            wheels[i].setVisibility(View.VISIBLE);
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setValue(option1);
        wheels[1].setValue(option2);
        wheels[2].setValue(option3);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
