/*
 * Builds the "more" panel of the chat screen: a grid of action icons that appears where the soft
 * keyboard was. The host calls connectView first to hand over the input box and the chat content
 * area, and setOnItemClickListener to get the item clicks. showMoreView then picks the icons and
 * labels, sizes the grid to the saved keyboard height, fixes the content area's height and hides
 * the keyboard. hideMoreView reverses this. The inner Adapter reads the shared currentIC and
 * currentLabel arrays to draw the cells.
 */
package com.sellatia.fakao.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.tencent.imsdk.TIMConversationType;

public class IMMoreView extends FrameLayout {
    public IMMoreView(@NonNull Context context) {
        super(context);
        addView(context);
    }

    public IMMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public IMMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IMMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addView(context);
    }

    GridView gridView;

    /**
     * Besides being shown as captions, these labels become each cell's tag in Adapter.getView, so
     * a click handler can compare the clicked view's tag with these constants.
     */
    public static final String qyyth = "群语音通话";
    public static final String fqqdk = "发起群打卡";
    public static final String fbzy = "发布作业";
    public static final String fswj = "发送文件";
    public static final String mryt = "每日一题";
    public static final String bddh = "拨打电话";
    public static final String yyth = "语音通话";
    public static final String wdsc = "我的收藏";
    public static final String endKefu = "结束聊天";

    /**
     * Inflates with attachToRoot false, then adds the view by hand, keeping a reference to the
     * grid for later sizing and adapter changes.
     */
    private void addView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.im_more_layout, this, false);
        gridView = v.findViewById(R.id.grid);
        addView(v);
    }

    /**
     * Parallel arrays: index i of currentIC and currentLabel describe the same cell, so they must
     * always have the same length; getCount uses currentIC's length.
     */
    int[] currentIC;               // 记录当前显示的图标
    String[] currentLabel;
    AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    EditText editText;          // 用于隐藏软键盘
    LinearLayout container;         // 聊天内容区域，显示更多面板时锁定其高度
    /**
     * Height in pixels read from SharedPreferencesUtil on each showMoreView; both the grid height
     * and the locked content height are derived from it.
     */
    int kbHeight;
    Adapter adapter;


    /**
     * Must run before showMoreView or hideMoreView, because both dereference container and
     * editText without null checks.
     */
    public void connectView(EditText editText, LinearLayout container) {
        this.editText = editText;
        this.container = container;
    }

    /**
     * For one-to-one chats the item set depends on the current user's own info, not on the
     * isManager argument; for other chats it depends on isManager. For example, a manager in a
     * group chat gets six items, or seven if the end-chat item below is appended.
     */
    public void showMoreView(FragmentActivity context, TIMConversationType type, boolean isManager) {
        if (type == TIMConversationType.C2C) {
            if (MyApplication.getMyApplication().getUserInfo().isManager()) {
                currentIC = new int[]{R.drawable.voice_call_ic, R.drawable.im_upload_file_ic, R.drawable.im_collection, R.drawable.cloud_phone};
                currentLabel = new String[]{yyth, fswj, wdsc, bddh};
            } else {
                currentIC = new int[]{R.drawable.im_upload_file_ic, R.drawable.im_collection};
                currentLabel = new String[]{fswj, wdsc};
            }
        } else {
            if (isManager) {
                currentIC = new int[]{R.drawable.voice_call_ic, R.drawable.im_daka_ic, R.drawable.im_homework_ic,
                        R.drawable.im_upload_file_ic, R.drawable.im_dayly_qustion_ic, R.drawable.im_collection};
                currentLabel = new String[]{qyyth, fqqdk, fbzy, fswj, mryt, wdsc};
            } else {
                currentIC = new int[]{R.drawable.im_upload_file_ic, R.drawable.im_collection};
                currentLabel = new String[]{fswj, wdsc};
            }
        }
        // When the current user's identifier is in IMFragment.kefuNumber, both arrays grow by one,
        // with the end-chat icon and label at the same last index so they stay paired.
        if (IMFragment.kefuNumber.contains(MyApplication.getMyApplication().getUserInfo().getIdentifier())) {
            int[] tempIc = new int[currentIC.length + 1];
            System.arraycopy(currentIC, 0, tempIc, 0, currentIC.length);
            tempIc[tempIc.length - 1] = R.drawable.end_kefu;
            currentIC = tempIc;

            String[] tempLabel = new String[currentLabel.length + 1];
            System.arraycopy(currentLabel, 0, tempLabel, 0, currentLabel.length);
            tempLabel[tempLabel.length - 1] = endKefu;
            currentLabel = tempLabel;
        }
        // Giving the grid the keyboard's height lets the panel take exactly the space the keyboard
        // occupied, so the chat area does not jump.
        kbHeight = SharedPreferencesUtil.getKeyboardHeight(context);
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height = kbHeight;
        // The content area is fixed before the keyboard is hidden; otherwise it would briefly
        // stretch into the keyboard's space.
        lockContainerHeight(context);
        // A fresh adapter each time makes the grid read the arrays built above.
        adapter = new Adapter();

        gridView.setAdapter(adapter);
        setVisibility(VISIBLE);
        DeviceUtil.hideSoftKeyboard(context, editText);
        // The listener is attached here, so it has to be set through setOnItemClickListener before
        // showMoreView; setting it later has no effect until the next show.
        gridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Does nothing when the panel is already hidden. With showKB true, the content area is pinned
     * to the panel's top edge (its current bottom) and released only after 200 ms, which holds its
     * size while the keyboard comes up.
     */
    public void hideMoreView(Activity activity, boolean showKB) {
        if (getVisibility() == VISIBLE) {
            if (showKB) {
                ((LinearLayout.LayoutParams) container.getLayoutParams()).height = getTop();
                ((LinearLayout.LayoutParams) container.getLayoutParams()).weight = 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unlockContainerHeightDelayed(activity);
                    }
                }, 200L);
            } else {
                unlockContainerHeightDelayed(activity);
            }
            setVisibility(GONE);
        }
    }

    /**
     * 使聊天内容区域的高度固定
     */
    private void lockContainerHeight(Context context) {
        ((LinearLayout.LayoutParams) container.getLayoutParams()).height = DeviceUtil.getScreenHeight(context) - kbHeight - DeviceUtil.getStatusHeight(context);
        ((LinearLayout.LayoutParams) container.getLayoutParams()).weight = 0;
        container.requestLayout();
        container.postInvalidate();
    }

    /**
     * 使聊天内容高度为自适应
     */
    public void unlockContainerHeightDelayed(Activity context) {
        ((LinearLayout.LayoutParams) container.getLayoutParams()).height = DeviceUtil.getScreenHeight(context) - kbHeight - DeviceUtil.getStatusHeight(context);
        ((LinearLayout.LayoutParams) container.getLayoutParams()).weight = 1;
        container.requestLayout();
        container.postInvalidate();
    }


    /**
     * Each cell shows currentIC[position] and currentLabel[position], and is tagged with that
     * label.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return currentIC.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by their position alone.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_more, parent, false);
            ImageView ic = view.findViewById(R.id.img);
            TextView label = view.findViewById(R.id.label);
            ic.setImageResource(currentIC[position]);
            label.setText(currentLabel[position]);
            view.setTag(currentLabel[position]);
            return view;
        }
    }

    public interface OnMoreMenuClick {
        void onMoreMenuClick(int type);
    }
}
