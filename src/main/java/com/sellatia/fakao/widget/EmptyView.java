/*
 * Provides a placeholder panel with an icon, a text line and a refresh button that switches
 * between loading, empty and network-problem states. Each state method sets the visibility of all
 * three parts itself, so the methods can be called in any order. Only the network-problem state
 * shows the refresh button, and tapping it notifies the listener and returns to loading.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;

public class EmptyView extends FrameLayout {
    ImageView emptyIc;
    TextView emptyString;
    TextView refreshBtn;
    OnRefreshClickListener listener;

    public EmptyView(@NonNull Context context) {
        super(context);
        initView();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The panel starts in the loading state, with the icon and the button hidden.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        addView(inflater.inflate(R.layout.empty_view, this, false));

        emptyIc = findViewById(R.id.empty_ic);
        emptyString = findViewById(R.id.empty_string);
        refreshBtn = findViewById(R.id.refresh_btn);
        emptyIc.setVisibility(GONE);
        refreshBtn.setVisibility(GONE);
        setLoading();
        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, a tap still switches to loading.
                if (listener != null) {
                    listener.onClick();
                }
                // Runs after the callback, so a listener that sets another state synchronously is
                // overridden by loading.
                setLoading();
            }
        });
    }

    public void setListener(OnRefreshClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses a fixed built-in hint and the default icon; the overloads below take a custom hint, and
     * then also a custom icon.
     */
    public void setEmpty() {
        emptyIc.setImageResource(R.drawable.empty_ic);
        emptyString.setText("这里好像什么都没有");
        refreshBtn.setVisibility(GONE);
        emptyIc.setVisibility(VISIBLE);
        emptyString.setVisibility(VISIBLE);
    }

    public void setEmpty(String hint) {
        emptyIc.setImageResource(R.drawable.empty_ic);
        emptyString.setText(hint);
        refreshBtn.setVisibility(GONE);
        emptyIc.setVisibility(VISIBLE);
        emptyString.setVisibility(VISIBLE);
    }

    /**
     * emptyIcon is a drawable resource id passed straight to setImageResource.
     */
    public void setEmpty(int emptyIcon, String hint) {
        emptyIc.setImageResource(emptyIcon);
        emptyString.setText(hint);
        refreshBtn.setVisibility(GONE);
        emptyIc.setVisibility(VISIBLE);
        emptyString.setVisibility(VISIBLE);
    }

    public void setNetProblem() {
        emptyIc.setImageResource(R.drawable.empty_ic);
        emptyString.setText("暂无网络信号");
        refreshBtn.setVisibility(VISIBLE);
        emptyIc.setVisibility(VISIBLE);
        emptyString.setVisibility(VISIBLE);
    }

    /**
     * Shows only the text line, with a fixed loading message; the icon and button are hidden.
     */
    public void setLoading() {
        refreshBtn.setVisibility(GONE);
        emptyIc.setVisibility(GONE);
        emptyString.setVisibility(VISIBLE);
        emptyString.setText("加载中...");
    }

    public interface OnRefreshClickListener {
        void onClick();
    }
}
