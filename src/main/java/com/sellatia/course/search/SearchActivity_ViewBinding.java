/*
 * Connects SearchActivity's views and click handling in ButterKnife's Unbinder form.
 * ButterKnife.bind in the activity locates this class by the name TargetClass_ViewBinding. The
 * constructor looks up each required view, stores it in the activity's package-visible fields, and
 * sends clicks on the control text, clear icon, back arrow and shop link to onViewClicked. unbind
 * undoes this once, nulling the fields and detaching the four listeners that were kept for that
 * purpose.
 */
package com.sellatia.course.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View controlView;
  private View delView;
  private View backView;
  private View shopView;

  public SearchActivity_ViewBinding(final SearchActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from the layout, and its message names the
    // field it was meant for.
    target.mKeyEt = Utils. findRequiredViewAsType(source, R.id.key_et, "field 'mKeyEt'", EditText.class);
    View view;
    // The assignment inside the call keeps the uncast View in view, so the click listener can be
    // attached to it after the cast.
    target.mControlTv = Utils.castView(view = Utils.findRequiredView(source, R.id.control_tv, "field 'mControlTv' and method 'onViewClicked'"), R.id.control_tv, "field 'mControlTv'", TextView.class);
    controlView = view;
    // A DebouncingOnClickListener drops further clicks that arrive before its re-enable runnable
    // runs on the next main-thread pass. That blocking is shared across all such listeners, which
    // keeps a double tap from running onViewClicked twice.
    view.setOnClickListener( new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", EmptyView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mDelIv = Utils.castView(view = Utils.findRequiredView(source, R.id.del_iv, "field 'mDelIv' and method 'onViewClicked'"), R.id.del_iv, "field 'mDelIv'", ImageView.class);
    delView = view;
    view.setOnClickListener( new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
      backView = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
      backView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onViewClicked(v);
          }
      });
      shopView = Utils.findRequiredView(source, R.id.to_shop_tv, "method 'onViewClicked'");
      shopView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onViewClicked(v);
          }
      });
  }

  @Override
  public void unbind() {
      LogSaveManager.getInstance().record(4, "/SearchActivity_ViewBinding", "method:unbind");
      MonitorTime.start();
    SearchActivity target = this.target;
    // target doubles as the bound marker: the first call clears it, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyEt = null;
    target.mControlTv = null;
    target.mEmpty = null;
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mDelIv = null;

    // Removing the listeners stops these views from holding anonymous listeners that reference the
    // activity.
    controlView.setOnClickListener(null);
    controlView = null;
      delView.setOnClickListener(null);
      delView = null;
      backView.setOnClickListener(null);
      backView = null;
      shopView.setOnClickListener(null);
      shopView = null;
      MonitorTime.end("com/sellatia/course/search/SearchActivity_ViewBinding", "method:unbind");
  }
}
