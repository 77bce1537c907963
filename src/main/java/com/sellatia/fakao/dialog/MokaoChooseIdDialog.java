/*
 * Shows a dialog in which the user picks one name from a list that drops down under the choose
 * view, then confirms with ok. choosePosition is the shared selection state: the popup's item
 * click sets it, the adapter reads it to highlight a row, and the ok handler reads it to pass the
 * chosen name to OnItemClick. The popup, its list and its adapter are built on the first tap and
 * reused on later taps.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

@Deprecated
public class MokaoChooseIdDialog extends Dialog {
    Context context;
    List<String> names;
    OnItemClick onClickListener;
    PopupWindow popupWindow;
    private ListView listView;
    Adapter adapter;
    private TextView choose;
    /**
     * Index into names of the chosen entry. The value -1 means nothing is chosen yet, and the ok
     * handler rejects that with a toast.
     */
    int choosePosition = -1;
    /**
     * Content width in pixels. onCreate sets it to the dialog width minus 24dp, and showPop uses
     * it to size the popup.
     */
    int width;
    private TextView ok;
    private TextView cancel;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart on every show, so the window background is always replaced with
        // transparent.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public MokaoChooseIdDialog(@NonNull Context context, List<String> n, OnItemClick click) {
        super(context, R.style.theme_dialog);
        this.context = context;
        names = n;
        onClickListener = click;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mokao_choose_id);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window is 80% of the screen width, so a 1080px screen gives 864px. Its height is the
        // full screen height.
        p.width = (int) (DeviceUtil.getScreenWidth(context) * 0.8);
        p.height = DeviceUtil.getScreenHeight(context);
        getWindow().setAttributes(p);
        // At a density of 3, 24dp is 72px, so an 864px dialog gives width = 792.
        width = p.width - DeviceUtil.dp2px(context, 24);
        setCanceledOnTouchOutside(false);
        choose = (TextView) findViewById(R.id.choose);
        ok = (TextView) findViewById(R.id.ok);
        cancel = (TextView) findViewById(R.id.cancel);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen the user gets a toast instead of a callback. With a name
                // chosen, the callback receives names.get(choosePosition), and this handler leaves
                // the dialog open.
                if (choosePosition < 0) {
                    MyApplication.getMyApplication().toast("请选择模考身份", Toast.LENGTH_SHORT);
                } else {
                    if (onClickListener != null) {
                        onClickListener.onClick(names.get(choosePosition));
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showPop() {
        // The popup is built only once, so the width and height computed below keep their values
        // from the first show.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            listView = new ListView(context);
            listView.setDividerHeight(0);
            listView.setDivider(null);
            adapter = new Adapter();
            listView.setAdapter(adapter);
            listView.setBackgroundResource(R.drawable.shape_bottom_round_grayeb);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(params);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is stored before notifying the adapter so that rebound rows see
                    // it. The popup then closes and the chosen name is shown in the anchor view.
                    choosePosition = position;
                    adapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                    choose.setText(names.get(choosePosition));
                }
            });
            popupWindow.setContentView(listView);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Because the background is non-null, setOutsideTouchable lets a touch outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The popup is 6dp narrower than width and is shown 3dp to the right, leaving 3dp free
            // on each side. At density 3, 792px becomes 774px, placed 9px from the anchor's left
            // edge.
            popupWindow.setWidth(width - DeviceUtil.dp2px(context, 6));
            int[] xy = new int[2];
            choose.getLocationOnScreen(xy);

            // This is the space below the choose view, and the popup takes 90% of it. For example,
            // a 1920px screen with the anchor's top at 600 and a height of 120 leaves 1200, so the
            // popup is 1080px high.
            int height = DeviceUtil.getScreenHeight(context) - xy[1] - choose.getHeight();
            popupWindow.setHeight((int) (height * 0.9));
        }
        popupWindow.showAsDropDown(choose, DeviceUtil.dp2px(context, 3), 0);
    }

    /**
     * getItem returns the position itself and getItemId always returns 0, so names are looked up
     * by position only.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_dialog_choose, parent, false);
                convertView.setBackgroundColor(0);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.content.setText(names.get(position));
            // The selected row gets a visible icon and a white background. On the last row that
            // background is a rounded-bottom shape instead, matching the list's own background.
            // The else branch resets both, because a recycled row may still carry an earlier
            // selection.
            if (choosePosition == position) {
                if (position == getCount() - 1) {
                    holder.content.setBackgroundResource(R.drawable.shape_bottom_round_white);
                } else {
                    holder.content.setBackgroundColor(Color.WHITE);
                }
                holder.rightIc.setVisibility(View.VISIBLE);
            } else {
                holder.content.setBackgroundColor(0);
                holder.rightIc.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    class Holder {
        TextView content;
        ImageView rightIc;

        public Holder(View root) {
            content = (TextView) root.findViewById(R.id.content);
            rightIc = (ImageView) root.findViewById(R.id.right_ic);
        }
    }

    public interface OnItemClick {
        void onClick(String name);
    }
}
