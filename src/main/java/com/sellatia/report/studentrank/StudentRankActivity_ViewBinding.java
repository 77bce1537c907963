/*
 * Fills StudentRankActivity's title field from a root view and clears it on unbind, and
 * ButterKnife.bind(this) uses the decor-view constructor.
 */
package com.sellatia.report.studentrank;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.fakao.widget.TitleView;
import com.sellatia.report.R;

public class StudentRankActivity_ViewBinding implements Unbinder {
  private StudentRankActivity target;

  public StudentRankActivity_ViewBinding(StudentRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudentRankActivity_ViewBinding(StudentRankActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not a TitleView.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
  }

  @Override
  public void unbind() {
    StudentRankActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
  }
}
