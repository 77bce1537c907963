/*
 * Builder collects the highlight colour, handle colour and handle size, and build() applies all of
 * them to the TextView at once. Changing the Builder afterwards does not affect a helper that is
 * already built. The listener can be set after building, because the menu callback reads it only
 * when the item is tapped.
 */
package com.sellatia.widget.selecttextview;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * 文字选择：长按选中文字后，菜单中的“标记”把选中范围交给 OnSelectListener
 */
public class SelectableTextHelper {

    /**
     * Id that lets onActionItemClicked tell this item apart from the action mode's other entries.
     */
    private static final int MENU_MARK = 0x5e1ec7;

    private final TextView mTextView;
    private OnSelectListener mListener;

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.textView;
        mTextView.setTextIsSelectable(true);
        mTextView.setHighlightColor(builder.selectedColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Handle size is dp times the screen density, rounded; the default 20 dp at density 3
            // gives 60 px. Custom handle drawables need API 29, so older versions keep the
            // platform handles.
            int size = Math.round(builder.handleSizeDp * mTextView.getResources().getDisplayMetrics().density);
            // Each handle gets its own drawable from a separate handle() call.
            mTextView.setTextSelectHandleLeft(handle(builder.handleColor, size));
            mTextView.setTextSelectHandleRight(handle(builder.handleColor, size));
        }
        mTextView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.add(Menu.NONE, MENU_MARK, 0, "标记");
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() != MENU_MARK) {
                    // For any other item this returns false, so the default handling still runs.
                    return false;
                }
                // A selection dragged backwards has start after end, so min and max put the two in
                // order. With no selection both are -1, and the check below rejects that case as
                // well as an empty range.
                int start = Math.min(mTextView.getSelectionStart(), mTextView.getSelectionEnd());
                int end = Math.max(mTextView.getSelectionStart(), mTextView.getSelectionEnd());
                if (mListener != null && start >= 0 && end > start) {
                    mListener.onTextSelected(mTextView.getText().subSequence(start, end), start, end);
                }
                // The mode is finished after a tap on this item whether or not the listener ran.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    private static GradientDrawable handle(int color, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }

    public void setSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public interface OnSelectListener {
        void onTextSelected(CharSequence content, int start, int end);
    }

    public static class Builder {
        private final TextView textView;
        private int selectedColor = 0x661A8FF6;
        private int handleColor = 0xFF1A8FF6;
        private int handleSizeDp = 20;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setSelectedColor(int color) {
            selectedColor = color;
            return this;
        }

        public Builder setCursorHandleColor(int color) {
            handleColor = color;
            return this;
        }

        public Builder setCursorHandleSizeInDp(int sizeDp) {
            handleSizeDp = sizeDp;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
