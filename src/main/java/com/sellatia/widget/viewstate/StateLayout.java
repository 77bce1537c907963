/*
 * Each state view is built lazily by the first call to its show method, then cached and only shown
 * or hidden. Settings read while building a view (layout id, text, icon, shadow, touch blocking,
 * retry on empty) therefore take effect only if they are configured before that first show.
 * configPadding and configEmptyLayoutId are the ways to change a view that is already built.
 * defaultShowLoading is read inside wrap(), so it must be configured before wrap() is called.
 */
package com.sellatia.widget.viewstate;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 状态页：包住一个内容 View，在内容、加载中、空、错误之间切换。
 * 状态布局里第一个 TextView 显示文案，第一个 ImageView 显示图标；点错误页（可选空页）重试。
 */
public class StateLayout extends FrameLayout {

    private static final int STATE_CONTENT = 0, STATE_LOADING = 1, STATE_EMPTY = 2, STATE_ERROR = 3;

    /**
     * A layout id of 0 makes the state view a plain centred grey TextView.
     */
    private int loadingLayoutId, emptyLayoutId, errorLayoutId;
    private CharSequence emptyText, errorText, loadingText;
    private Integer emptyIcon, errorIcon;
    private boolean useContentBgWhenLoading;
    private int paddingTop, paddingBottom;
    /**
     * Fade-in length for a state that becomes visible; 0 or less shows it at once.
     */
    private long animDuration;
    private boolean enableLoadingShadow;
    private boolean enableTouchWhenLoading;
    private boolean defaultShowLoading;
    private boolean retryOnEmpty;
    private Function1<View, Unit> retryAction;

    private View contentView, loadingView, emptyView, errorView;
    /**
     * Only switchTo changes this field; configEmptyLayoutId reads it to rebuild an empty view that
     * is on screen.
     */
    private int state = STATE_CONTENT;

    public StateLayout(Context context) {
        super(context);
    }

    /**
     * 一次配置全部参数，传 null 的保持原值
     */
    public StateLayout configAll(Integer loadingLayoutId, Integer emptyLayoutId, Integer errorLayoutId,
                                 CharSequence emptyText, Integer emptyIcon, Boolean useContentBgWhenLoading,
                                 CharSequence errorText, Integer errorIcon, CharSequence loadingText,
                                 Integer paddingTop, Integer paddingBottom, Long animDuration,
                                 Boolean enableLoadingShadow, Boolean enableTouchWhenLoading, Boolean defaultShowLoading,
                                 Boolean retryOnEmpty, Function1<View, Unit> retryAction) {
        // Padding goes through configPadding, so state views that are already built pick it up.
        // Flags such as enableLoadingShadow and retryOnEmpty only reach views built afterwards.
        // retryAction is read when a retry is tapped, so it applies at once.
        if (loadingLayoutId != null) this.loadingLayoutId = loadingLayoutId;
        if (emptyLayoutId != null) this.emptyLayoutId = emptyLayoutId;
        if (errorLayoutId != null) this.errorLayoutId = errorLayoutId;
        if (emptyText != null) this.emptyText = emptyText;
        if (emptyIcon != null) this.emptyIcon = emptyIcon;
        if (useContentBgWhenLoading != null) this.useContentBgWhenLoading = useContentBgWhenLoading;
        if (errorText != null) this.errorText = errorText;
        if (errorIcon != null) this.errorIcon = errorIcon;
        if (loadingText != null) this.loadingText = loadingText;
        configPadding(paddingTop, paddingBottom);
        if (animDuration != null) this.animDuration = animDuration;
        if (enableLoadingShadow != null) this.enableLoadingShadow = enableLoadingShadow;
        if (enableTouchWhenLoading != null) this.enableTouchWhenLoading = enableTouchWhenLoading;
        if (defaultShowLoading != null) this.defaultShowLoading = defaultShowLoading;
        if (retryOnEmpty != null) this.retryOnEmpty = retryOnEmpty;
        if (retryAction != null) this.retryAction = retryAction;
        return this;
    }

    /**
     * 状态页的上下内边距（px），传 null 的保持原值
     */
    public StateLayout configPadding(Integer top, Integer bottom) {
        if (top != null) paddingTop = top;
        if (bottom != null) paddingBottom = bottom;
        // Updates the state views that are already built while keeping their own left and right
        // padding. Views built later get the same values in inflateState.
        for (View v : new View[]{loadingView, emptyView, errorView}) {
            if (v != null) v.setPadding(v.getPaddingLeft(), paddingTop, v.getPaddingRight(), paddingBottom);
        }
        return this;
    }

    /**
     * Unlike configAll, a null text or icon passed here replaces the stored value.
     */
    public StateLayout configEmptyLayoutId(int layoutId, CharSequence text, Integer icon) {
        emptyLayoutId = layoutId;
        emptyText = text;
        emptyIcon = icon;
        // A built empty view is dropped and rebuilt from the new settings: at once if it is on
        // screen, otherwise on the next showEmpty.
        if (emptyView != null) {
            removeView(emptyView);
            emptyView = null;
            if (state == STATE_EMPTY) showEmpty();
        }
        return this;
    }

    /**
     * 用本布局替换 target 在父布局中的位置并包住它；target 为页面内容区时包住其全部子 View
     */
    public StateLayout wrap(View target) {
        // For the page's content frame, the frame itself stays where it is. Its children move into
        // a new holder, and this layout becomes the frame's only child.
        if (target instanceof ViewGroup && target.getId() == android.R.id.content) {
            ViewGroup content = (ViewGroup) target;
            FrameLayout holder = new FrameLayout(getContext());
            // Children are copied to a list first, because removeAllViews detaches them and
            // addView accepts only views that have no parent.
            List<View> children = new ArrayList<>();
            for (int i = 0; i < content.getChildCount(); i++) children.add(content.getChildAt(i));
            content.removeAllViews();
            for (View child : children) holder.addView(child);
            addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView = holder;
        } else {
            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                parent.removeView(target);
                // This layout takes the target's index and layout params, so the parent places it
                // exactly where the target was. A target without a parent is only wrapped.
                parent.addView(this, index, params);
            }
            addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            contentView = target;
        }
        if (defaultShowLoading) showLoading();
        return this;
    }

    public StateLayout showContent() {
        switchTo(STATE_CONTENT);
        return this;
    }

    public StateLayout showLoading() {
        if (loadingView == null) {
            loadingView = inflateState(loadingLayoutId, loadingText, null);
            if (enableLoadingShadow) loadingView.setBackgroundColor(0x33000000);
            // A clickable overlay consumes touches, so views below it, including content kept
            // visible as background, get no taps unless enableTouchWhenLoading is set.
            loadingView.setClickable(!enableTouchWhenLoading);
        }
        switchTo(STATE_LOADING);
        return this;
    }

    public StateLayout showEmpty() {
        if (emptyView == null) {
            emptyView = inflateState(emptyLayoutId, emptyText, emptyIcon);
            // retryOnEmpty is read only here, when the empty view is first built.
            if (retryOnEmpty) emptyView.setOnClickListener(this::retry);
        }
        switchTo(STATE_EMPTY);
        return this;
    }

    public StateLayout showError() {
        if (errorView == null) {
            errorView = inflateState(errorLayoutId, errorText, errorIcon);
            errorView.setOnClickListener(this::retry);
        }
        switchTo(STATE_ERROR);
        return this;
    }

    private void retry(View view) {
        if (retryAction != null) {
            // Loading is shown before the action runs, and the layout stays on loading until
            // something switches the state again.
            showLoading();
            retryAction.invoke(view);
        }
    }

    private void switchTo(int newState) {
        state = newState;
        if (contentView != null) {
            // With useContentBgWhenLoading set, the content stays visible under the loading view.
            boolean keepContent = newState == STATE_CONTENT || (newState == STATE_LOADING && useContentBgWhenLoading);
            show(contentView, keepContent);
        }
        show(loadingView, newState == STATE_LOADING);
        show(emptyView, newState == STATE_EMPTY);
        show(errorView, newState == STATE_ERROR);
    }

    private void show(View view, boolean visible) {
        if (view == null) return;
        if (visible) {
            view.setVisibility(VISIBLE);
            // Moving the view to the end of the child order draws it above its siblings, including
            // state views added after it.
            view.bringToFront();
            if (animDuration > 0) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(animDuration).start();
            }
        } else {
            view.setVisibility(GONE);
        }
    }

    private View inflateState(int layoutId, CharSequence text, Integer icon) {
        View view;
        // Inflating against this layout without attaching resolves the root's layout params.
        // addView below then replaces them with full-size params.
        if (layoutId != 0) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        } else {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            view = tv;
        }
        // findFirst searches depth-first and may return the root itself, so in the fallback case
        // the root TextView gets the text. Buttons and EditTexts also match, since they extend
        // TextView. The fallback has no ImageView, so any icon is ignored there.
        TextView textView = findFirst(view, TextView.class);
        if (textView != null && text != null) textView.setText(text);
        ImageView imageView = findFirst(view, ImageView.class);
        if (imageView != null && icon != null) imageView.setImageResource(icon);
        view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), paddingBottom);
        // New state views start hidden, and switchTo makes the right one visible.
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
