/*
 * Binds SchoolActivity's @BindView fields and click handlers to views from a source view, and can
 * undo that binding once. The constructor looks up each required view by id, assigns it to the
 * matching field, and routes clicks on the province and submit_diy views to target.onViewClicked
 * through DebouncingOnClickListener. unbind clears the fields and the two click listeners. A
 * missing or wrongly typed view makes the lookup fail, and the description string names the field
 * involved.
 */
package com.sellatia.user.school;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.user.R;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

public class SchoolActivity_ViewBinding implements Unbinder {
  private SchoolActivity target;

  private View provinceView;

  private View submitDiyView;

  /**
   * Uses the window's decor view as the source, so every id is searched across the whole activity
   * layout.
   */
  public SchoolActivity_ViewBinding(SchoolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SchoolActivity_ViewBinding(final SchoolActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mContentEt'", EditText.class);
    // This view serves both as a field and as a click source, so it is fetched once and then cast.
    view = Utils.findRequiredView(source, R.id.province, "field 'mProvinceTv' and method 'onViewClicked'");
    target.mProvinceTv = Utils.castView(view, R.id.province, "field 'mProvinceTv'", TextView.class);
    // Kept so unbind can remove the click listener from this view.
    provinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mDiyContentEt = Utils.findRequiredViewAsType(source, R.id.edit_diy_content, "field 'mDiyContentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_diy, "field 'mSubmitDiyTv' and method 'onViewClicked'");
    target.mSubmitDiyTv = Utils.castView(view, R.id.submit_diy, "field 'mSubmitDiyTv'", TextView.class);
    submitDiyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDiySchoolLl = Utils.findRequiredViewAsType(source, R.id.diy_school, "field 'mDiySchoolLl'", LinearLayout.class);
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/SchoolActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    SchoolActivity target = this.target;
    // A second call finds target already null and throws, so unbinding happens only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContentEt = null;
    target.mProvinceTv = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mDiyContentEt = null;
    target.mSubmitDiyTv = null;
    target.mDiySchoolLl = null;
    target.mEmptyLl = null;

    provinceView.setOnClickListener(null);
    provinceView = null;
    submitDiyView.setOnClickListener(null);
    submitDiyView = null;
    MonitorTime.end("com/sellatia/user/school/SchoolActivity_ViewBinding", "method:unbind");
  }
}
