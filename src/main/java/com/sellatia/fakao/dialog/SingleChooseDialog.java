/*
 * Builds its ListView of radio rows in onCreate from the items given at construction. It
 * pre-checks choosePosition when that is in range and reports a tap by its position.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Single-choice list with a title; picking an item reports its position and closes the dialog.
 */
public class SingleChooseDialog extends AlertDialog {
    private final String[] items;
    private final OnOKClickListener listener;
    /**
     * -1 means nothing is pre-checked.
     */
    private int choosePosition = -1;

    public interface OnOKClickListener {
        void onClick(int position);
    }

    public SingleChooseDialog(Context context, String title, String[] items, OnOKClickListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
        setTitle(title);
    }

    /**
     * Marks the current choice; call before the dialog is first shown.
     */
    public void setChoosePosition(int position) {
        choosePosition = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        // Positions out of range are ignored; with three items, only 0 to 2 get checked.
        if (choosePosition >= 0 && choosePosition < items.length) {
            listView.setItemChecked(choosePosition, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed first, then the listener runs with the tapped position.
            dismiss();
            if (listener != null) {
                listener.onClick(position);
            }
        });
        // setView must come before super.onCreate, which installs the AlertDialog's content.
        // onCreate runs only at the first show, which is why setChoosePosition must be called
        // before it.
        setView(listView);
        super.onCreate(savedInstanceState);
    }
}
