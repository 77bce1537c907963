/*
 * Fills TeacherActivity's two @BindView fields from a root view and clears them again on unbind.
 * ButterKnife.bind(this) in the activity uses the first constructor, which passes the window's
 * decor view.
 */
package com.sellatia.plan.teacher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.fakao.widget.TitleView;
import com.sellatia.plan.R;
import com.sellatia.widget.EmptyRecyclerView;

public class TeacherActivity_ViewBinding implements Unbinder {
  private TeacherActivity target;

  public TeacherActivity_ViewBinding(TeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherActivity_ViewBinding(TeacherActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // field name goes into the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
  }

  @Override
  public void unbind() {
    TeacherActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected while the activity object still exists.
    target.mTitleView = null;
    target.mListView = null;
  }
}
