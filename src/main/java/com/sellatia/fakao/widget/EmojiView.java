/*
 * Provides an emoji panel that takes the soft keyboard's place below a chat input, paging through
 * three emoji fragments with three page-indicator images. connectView must supply the input and
 * the LinearLayout container above it before showEmojiView or hideEmojiView run, because both
 * resize that container. Showing pins the container to the screen height minus the keyboard and
 * status bar, with zero weight, so it keeps its size when the keyboard closes. Hiding gives the
 * container weight 1 again, after a 200 ms delay when the keyboard is coming back.
 */
package com.sellatia.fakao.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.fragment.im.EmojiFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiView extends FrameLayout {
    /**
     * One indicator per pager page; the length 3 must match the three fragments built in
     * showEmojiView.
     */
    ImageView[] spot = new ImageView[3];
    EmojiFragment.OnEmojiClickListener listener;
    ViewPagerAdapter adapter;
    ViewPager pager;
    EditText editText;
    LinearLayout container;
    int kbHeight;

    public EmojiView(@NonNull Context context) {
        super(context);
        addView(context);
    }

    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addView(context);
    }

    /**
     * Overloads FrameLayout's addView to build the content. The inflated root is attached before
     * findViewById, so the pager lookup through this view can reach it.
     */
    private void addView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.emoji_layout, this, false);
        addView(root);
        spot[0] = root.findViewById(R.id.spot1);
        spot[1] = root.findViewById(R.id.spot2);
        spot[2] = root.findViewById(R.id.spot3);

        pager = findViewById(R.id.pager);
        // Keeps the indicator images in step with swipes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                changeSpot();
            }
        });
    }

    /**
     * Must be set before showEmojiView, because the fragments receive the listener when they are
     * created there.
     */
    public void setListener(EmojiFragment.OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public void connectView(EditText editText, LinearLayout container) {
        this.editText = editText;
        this.container = container;
    }

    /**
     * Each call builds a new adapter and three new fragments, so the pager restarts on its first
     * page and changeSpot resets the indicators.
     */
    public void showEmojiView(FragmentActivity context) {
        kbHeight = SharedPreferencesUtil.getKeyboardHeight(context);
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // The pager is 50 dp shorter than the stored keyboard height. For example, 800 px minus 50
        // dp at 3x density (150 px) gives 650 px.
        params.height = kbHeight - DeviceUtil.dp2px(context, 50.0F);
        pager.setLayoutParams(params);
        lockContainerHeight(context);

        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            fragmentList.add(EmojiFragment.getFragment(i).setListener(listener));
        }
        adapter = new ViewPagerAdapter(context.getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        changeSpot();
        setVisibility(VISIBLE);
        DeviceUtil.hideSoftKeyboard(context, editText);
    }

    /**
     * Does nothing when the panel is already hidden.
     */
    public void hideEmojiView(final Activity activity, boolean showKB) {
        if (getVisibility() == VISIBLE) {
            if (showKB) {
                LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                // getTop is the panel's current top edge in its parent, so the container is frozen
                // at its present height while the keyboard opens. The delayed unlock then restores
                // weight 1.
                localLayoutParams.height = getTop();
                localLayoutParams.weight = 0.0F;

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unlockContainerHeightDelayed(activity);
                    }
                }, 200);

            } else {
                unlockContainerHeightDelayed(activity);
            }
            setVisibility(GONE);
        }

    }

    private void changeSpot() {
        for (int i = 0; i < spot.length; i++) {
            if (pager.getCurrentItem() == i) {
                spot[i].setImageResource(R.drawable.emoji_spot_p);
            } else {
                spot[i].setImageResource(R.drawable.emoji_spot_n);
            }
        }
    }

    /**
     * Example: a 1920 px screen, an 800 px keyboard and a 60 px status bar give a container height
     * of 1060 px.
     */
    private void lockContainerHeight(Context context) {
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        localLayoutParams.height = DeviceUtil.getScreenHeight(context) - kbHeight - DeviceUtil.getStatusHeight(context);
        localLayoutParams.weight = 0.0F;
        container.requestLayout();
        container.postInvalidate();
    }

    /**
     * Keeps the same base height as the lock but sets weight back to 1, so the LinearLayout can
     * again give the container a share of the remaining space.
     */
    public void unlockContainerHeightDelayed(Activity context) {
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        localLayoutParams.height = DeviceUtil.getScreenHeight(context) - kbHeight - DeviceUtil.getStatusHeight(context);
        ((LinearLayout.LayoutParams) container.getLayoutParams()).weight = 1.0F;
        container.requestLayout();
        container.postInvalidate();
    }


}
