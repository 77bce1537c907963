/*
 * Shows the playback quality choices as a three-column grid and lets the user pick one.
 * setQualityList fills the list the adapter is bound to, and each bind styles a row from its
 * item's select flag. A tap notifies the two optional listeners, moves the select flag to the
 * tapped item, redraws and hides the panel. show and hide only toggle visibility.
 */
package com.sellatia.liveplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.liveplayer.R;
import com.sellatia.liveplayer.bean.LiveQuality;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class QualityView extends ConstraintLayout implements ViewAction, View.OnClickListener {
    private RecyclerView qualityRecycler;
    BaseQuickAdapter adapter;
    /**
     * The adapter is bound to this exact list object, so it is only cleared and refilled, never
     * reassigned.
     */
    List<LiveQuality> qualityList = new ArrayList<>();
    /**
     * Index of the selected option, written by a tap or when a row whose item is flagged selected
     * is bound; stays 0 when nothing is flagged.
     */
    int selectPosition = 0;
    OnQualityClickListener onQualityClickListener;
    QualitySelectListener onQualitySelectListener;

    public QualityView(Context context) {
        super(context);
        init();
    }

    public QualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Copies the entries into the bound list; null or empty leaves the grid empty. The LiveQuality
     * objects are shared with the caller, so flag changes made on a tap show up in the caller's
     * objects too.
     */
    public void setQualityList(List<LiveQuality> list) {
        qualityList.clear();
        if (list != null && list.size() > 0) {
            qualityList.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void init() {
        // With attachToRoot true, inflate returns this view, so the listener sits on the panel
        // itself and a tap outside the option rows closes it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_quality, this, true).setOnClickListener(this);
        qualityRecycler = findViewById(R.id.quality_recycler);
        adapter = new BaseQuickAdapter<LiveQuality, BaseViewHolder>(R.layout.item_play_quality, qualityList) {
            @Override
            protected void convert(BaseViewHolder holder, LiveQuality item) {
                TextView qualityTv = holder.getView(R.id.quality_tv);
                qualityTv.setText(item.getName());
                // If several items are flagged selected, each bind overwrites selectPosition, so
                // the last one bound wins.
                if (item.isSelect()) {
                    QualityView.this.selectPosition = holder.getAdapterPosition();
                    qualityTv.setBackgroundResource(R.drawable.shape_round15_border_white);
                    qualityTv.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    qualityTv.setBackgroundResource(R.drawable.shape_round15_border_a1a4b3);
                    qualityTv.setTextColor(getContext().getResources().getColor(R.color.gray_a1a4b3));
                }
            }
        };
        // Listeners are told before the flags move, so inside a callback the items still carry the
        // old choice. Tapping position 1 of three leaves the flags false, true, false.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (onQualityClickListener != null) {
                onQualityClickListener.selectPosition(position, qualityList.get(position).getName());
            }
            if (onQualitySelectListener != null) {
                onQualitySelectListener.select(position);
            }
            selectPosition = position;

            for (int i = 0; i < qualityList.size(); i++) {
                if (i == selectPosition) {
                    qualityList.get(i).setSelect(true);
                } else {
                    qualityList.get(i).setSelect(false);
                }
            }

            // A full refresh, because both the old and the new selected rows change style.
            adapter.notifyDataSetChanged();
            hide(HideType.Normal);
        });

        qualityRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        qualityRecycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        hide(HideType.Normal);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(HideType type) {
        setVisibility(View.GONE);
    }

    @Override
    public void reset() {

    }


    @Override
    public void setScreenModeStatus(boolean isFullScreen) {
        if (getVisibility() == View.VISIBLE) {
            hide(HideType.Normal);
        }
    }

    public void setOnQualityClickListener(OnQualityClickListener onQualityClickListener) {
        this.onQualityClickListener = onQualityClickListener;
    }

    public void setQualitySelectListener(QualitySelectListener onQualitySelectListener) {
        this.onQualitySelectListener = onQualitySelectListener;
    }

    /**
     * Optional; a null listener is skipped. It gets the tapped position and that item's name.
     */
    public interface OnQualityClickListener {
        void selectPosition(int position, String name);
    }

    /**
     * Optional; it gets only the tapped position, after OnQualityClickListener.
     */
    public interface QualitySelectListener {
        void select(int position);
    }

}
