// Stand-in for hongyang flowlayout (not served here): a FlowLayout of adapter tags; a tap toggles a tag's
// selection (shown as the view's selected state) and reports it to the listeners.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        selected.clear();
        changeAdapter();
    }

    public void setOnSelectListener(OnSelectListener l) {
        onSelectListener = l;
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        onTagClickListener = l;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void changeAdapter() {
        removeAllViews();
        TagAdapter a = adapter;
        for (int i = 0; i < a.getCount(); i++) {
            final int pos = i;
            final View v = a.getView(this, i, a.getItem(i));
            v.setSelected(selected.contains(i));
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!selected.remove(pos)) selected.add(pos);
                    v.setSelected(selected.contains(pos));
                    if (onSelectListener != null) onSelectListener.onSelected(getSelectedList());
                    if (onTagClickListener != null) onTagClickListener.onTagClick(v, pos, TagFlowLayout.this);
                }
            });
            addView(v);
        }
        selected.retainAll(positions(a.getCount()));
    }

    private static Set<Integer> positions(int n) {
        Set<Integer> s = new HashSet<>();
        for (int i = 0; i < n; i++) s.add(i);
        return s;
    }
}
