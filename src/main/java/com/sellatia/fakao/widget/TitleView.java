/*
 * A title bar that inflates title_view into itself and exposes its back button, title, right icons
 * and texts, message badge and spot as public fields. Each constructor inflates the layout, so the
 * fields are ready as soon as construction finishes. Callers either use the setters, which make a
 * control visible and attach its icon and listener, or change the fields directly. setMsgCount
 * sizes and labels the unread badge.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

//通用标题栏
public class TitleView extends FrameLayout {

    public TitleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * All of these are assigned in initView, and callers may read or change them directly.
     */
    public ImageView back, right1,right2;
    public TextView title;
    public TextView rightText1,rightText2,rightText3;
    public ImageView msg;
    public TextView msgCount;
    public TextView leftText;
    public View msgLayout;
    public View right1Spot;

    private void initView(Context context) {

        // attachToRoot false followed by addView makes the inflated root the single child of this
        // FrameLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.title_view, this,false);
        addView(root);

        //初始化
        back = (ImageView) root.findViewById(R.id.back_);
        right1 = (ImageView) root.findViewById(R.id.right1_);
        right2=root.findViewById(R.id.right2_);
        title =(TextView) root.findViewById(R.id.title_view_title);
        rightText1=(TextView) root.findViewById(R.id.right_text1_);
        rightText2=(TextView) root.findViewById(R.id.right_text2_);
        rightText3=(TextView) root.findViewById(R.id.right_text3_);
        msgLayout =root.findViewById(R.id.msg_layout);
        msg = (ImageView) root.findViewById(R.id.msg_ic);
        msgCount = (TextView) root.findViewById(R.id.msg_count);
        leftText=(TextView) root.findViewById(R.id.left_text_);
        right1Spot=root.findViewById(R.id.right1_spot);


    }

    //设置返回键
    public void setBackListener(OnClickListener listener){
        // Makes the back button visible and attaches the listener; the icon stays as the layout
        // defines it.
        back.setVisibility(VISIBLE);
        back.setOnClickListener(listener);
    }

    /**
     * Same as the one-argument version, but first replaces the icon with the drawable resource
     * res.
     */
    public void setBackListener(int res,OnClickListener listener){
        back.setVisibility(VISIBLE);
        back.setImageResource(res);
        back.setOnClickListener(listener);
    }

    //设置标题
    public void setTitle(String s){
        title.setText(s);
    }

    //设置右一
    public void setRight1(int res,OnClickListener listener){
        // Shows the first right icon with image res and the given listener; setRight2 does the
        // same for the second icon.
        right1.setVisibility(VISIBLE);
        right1.setImageResource(res);
        right1.setOnClickListener(listener);
    }

    //设置右二
    public void setRight2(int res, OnClickListener listener){
        right2.setVisibility(VISIBLE);
        right2.setImageResource(res);
        right2.setOnClickListener(listener);
    }

    /**
     * Zero or a negative count hides the badge. Otherwise one digit gets a width of dp2px 13, more
     * digits get dp2px 20, and values above 99 show "99+". For example, 7 gives the narrow badge
     * with "7", and 150 gives the wide badge with "99+". Only the count view changes; msgLayout
     * and msg are left as they are.
     */
    public void setMsgCount(int msgCount) {
        if (msgCount <= 0){
            this.msgCount.setVisibility(View.GONE);
        }else {
            ViewGroup.LayoutParams params = this.msgCount.getLayoutParams();
            if (msgCount <= 9){
                params.width = DeviceUtil.dp2px(getContext(), 13.0F);
            }else {
                params.width = DeviceUtil.dp2px(getContext(), 20.0F);
            }
            this.msgCount.setLayoutParams(params);
            this.msgCount.setVisibility(VISIBLE);
            this.msgCount.setText(msgCount > 99 ? "99+":String.valueOf(msgCount));
        }
    }
}
