package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * Title bar composed from R.layout.title_view; every public child field is filled once in the
 * constructor and is null only if the layout lacks that id.
 */
public class TitleView extends FrameLayout {
    public ImageView back;
    public ImageView right1;
    public ImageView right2;
    public TextView title;
    public View right1Spot;

    public TextView rightText1;
    public TextView rightText2;
    public TextView rightText3;

    public TextView leftText;

    public View msgLayout;
    public ImageView msg;
    public TextView msgCount;



    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then added, so the layout's root keeps its own
        // layout params inside this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.title_view, this, false);
        addView(view);
        back = view.findViewById(R.id.back_);
        right1 = view.findViewById(R.id.right1_);
        right2 = view.findViewById(R.id.right2_);
        title = view.findViewById(R.id.title_view_title);
        rightText1 = view.findViewById(R.id.right_text1_);
        rightText2 = view.findViewById(R.id.right_text2_);
        rightText3 = view.findViewById(R.id.right_text3_);
        msgLayout = view.findViewById(R.id.msg_layout);
        msg = view.findViewById(R.id.msg_ic);
        msgCount = view.findViewById(R.id.msg_count);
        leftText = view.findViewById(R.id.left_text_);
        right1Spot = view.findViewById(R.id.right1_spot);
    }

    /**
     * Showing the back button here means a caller only needs to supply the listener.
     */
    public void setBackListener(OnClickListener listener){
        back.setVisibility(VISIBLE);
        back.setOnClickListener(listener);
    }

    public void setBackListener(int drawable, OnClickListener listener){
        back.setVisibility(VISIBLE);
        back.setImageResource(drawable);
        back.setOnClickListener(listener);
    }

    public void setTitle(String titleText){
        title.setText(titleText);
    }

    public void setRight1(int id, OnClickListener listener){
        right1.setVisibility(VISIBLE);
        right1.setImageResource(id);
        right1.setOnClickListener(listener);
    }

    public void setRight2(int id, OnClickListener listener){
        right2.setVisibility(VISIBLE);
        right2.setImageResource(id);
        right2.setOnClickListener(listener);
    }

    /**
     * Zero or negative hides the badge; 1 to 9 uses a 13dp badge, larger counts use 20dp and
     * anything over 99 reads "99+", e.g. 150 shows "99+".
     */
    public void setMsgCount(int count){
        if (count <= 0){
            msgCount.setVisibility(GONE);
        }else {
            ViewGroup.LayoutParams layoutParams = msgCount.getLayoutParams();
            if (count <= 9){
                layoutParams.width = DeviceUtil.dp2px(getContext(), 13);
            }else {
                layoutParams.width = DeviceUtil.dp2px(getContext(), 20);
            }
            msgCount.setLayoutParams(layoutParams);
            msgCount.setVisibility(VISIBLE);
            msgCount.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
