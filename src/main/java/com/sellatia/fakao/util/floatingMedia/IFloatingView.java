/*
 * Contract for placing the shared media control view into an activity's content frame or a given
 * frame and taking it out again. Each method returns the window so that calls can be chained.
 */
package com.sellatia.fakao.util.floatingMedia;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 该框架的作用就是将 view给添加到指定的地方
 *
 */

public interface IFloatingView {

    //将view添加到当前curActivity, 并监听点击事件
    SmallMediaWindow attach(Activity activity, SmallMediaWindow.OnMediaClickListener listener);

    //将view添加到frame
    SmallMediaWindow attach(FrameLayout frameLayout);

    //将view从当前curActivity移除
    SmallMediaWindow detach(Activity activity);

    //将view从frame移除
    SmallMediaWindow detach(FrameLayout frameLayout);

    SmallMediaWindow remove();

    SmallMediaWindow add();

    SmallMediaWindow layoutParams(ViewGroup.LayoutParams params);

    MediaControlView getView();
}
