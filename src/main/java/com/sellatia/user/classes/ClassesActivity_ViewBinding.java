/*
 * Connects ClassesActivity's title and pager fields to layout views, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * throws if an id is missing or has another type, and names the field in its message.
 */
package com.sellatia.user.classes;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.R;

public class ClassesActivity_ViewBinding implements Unbinder {
  private ClassesActivity target;

  public ClassesActivity_ViewBinding(ClassesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassesActivity_ViewBinding(ClassesActivity target, View source) {
    this.target = target;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ClassesActivity target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTitleView = null;
    target.mViewPager = null;
  }
}
