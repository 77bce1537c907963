/*
 * Bottom sheet that lists menu entries as text rows, with a cancel button that only dismisses.
 * onCreate copies the labels of the entries added so far into the adapter, so entries added after
 * creation are not listed. Tapping a row finds the first entry whose label equals the tapped text,
 * marks it as selected so it is drawn in the highlight color, runs its action, then dismisses.
 */
package com.sellatia.dialog.impl;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.R;
import com.sellatia.callback.MenuCallBack;
import com.sellatia.dialog.BottomBaseDialog;
import com.sellatia.dialog.abst.IDialog;
import com.sellatia.widget.recyclerview.SpacesItemDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CommonMenuDialog extends BottomBaseDialog {
    BaseQuickAdapter<CharSequence, BaseViewHolder> adapter;
    List<MenuCallBack<IDialog>> mData = new ArrayList<>();
    /**
     * Label drawn in the highlight color; each row's text is compared with it by equals.
     */
    String selectItem;

    public CommonMenuDialog(FragmentActivity activity) {
        super(activity);

    }


    @Override
    public int getLayoutId() {
        return R.layout.base_dialog_commmenu_view;
    }

    @Override
    public void onCreate(IDialog dialog) {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getFragmentActivity(), RecyclerView.VERTICAL)
                .setParam(R.color.base_line_bg, SizeUtils.dp2px(0.2f)));

        recyclerView.setAdapter(adapter = new BaseQuickAdapter<CharSequence, BaseViewHolder>(R.layout.base_item_menu_dialog_text, map(mData)) {
            @Override
            protected void convert(BaseViewHolder helper, CharSequence item) {
                // A String label matches an equal selectItem, but a non-String CharSequence label
                // never equals a String, so it is never highlighted.
                if (item.equals(selectItem)) {
                    helper.setTextColor(R.id.tv_menu, Color.parseColor("#667CFF"));
                } else {
                    helper.setTextColor(R.id.tv_menu, Color.parseColor("#1C1E23"));
                }
                helper.setText(R.id.tv_menu, item);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                for (MenuCallBack<IDialog> menu : mData) {
                    // Rows are matched by label rather than position, so two entries with equal
                    // labels both resolve to the first one.
                    if (!menu.value.equals(CommonMenuDialog.this.adapter.getItem(position))) continue;
                    selectItem = menu.value.toString();
                    // The list is refreshed so the new selection is drawn, and the action runs
                    // before dismiss, unlike in CommonDialog.
                    CommonMenuDialog.this.adapter.notifyDataSetChanged();
                    if (menu.click != null) menu.click.invoke(CommonMenuDialog.this);
                    dismiss();
                    return;
                }
            }
        });
    }

    /**
     * Returns null for a null list; otherwise one label per entry, in the same order.
     */
    private List<CharSequence> map(List<MenuCallBack<IDialog>> menus) {
        if (menus == null) return null;
        List<CharSequence> items = new ArrayList<>();
        for (MenuCallBack<IDialog> menu : menus) {
            items.add(menu.value);
        }
        return items;
    }

    /**
     * Only entries added before the dialog is created are listed.
     */
    public CommonMenuDialog addMenu(MenuCallBack<IDialog> menu) {
        mData.add(menu);
        return this;
    }

    /**
     * Takes effect when rows are next bound.
     */
    public CommonMenuDialog setSelectItem(String _item) {
        this.selectItem = _item;
        return this;
    }
}
