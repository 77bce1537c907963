/*
 * Binds a SearchActivity's views to its fields and sends clicks on five views to
 * target.onViewClicked, then undoes all of it in unbind. The constructor looks up each required
 * view by id under a root view, assigns it to the activity, and keeps the five clickable views in
 * its own fields so unbind can detach their listeners later. unbind can run once; a second call
 * throws.
 */
package com.sellatia.search.search;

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
import com.sellatia.search.R;
import com.sellatia.fakao.widget.EmptyView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

    /**
     * Searches the window's decor view, so the activity's content view must already be set or the
     * required-view lookups fail.
     */
    public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
{
        LogSaveManager.getInstance().record(4,"/SearchActivity_ViewBinding","method:unbind");
        MonitorTime.start();
        SearchActivity target = this.target;
        // Clearing target before anything else is what makes a second unbind throw instead of
        // running on a detached activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mContentEt = null;
        target.mSearchTv = null;
        target.mListView = null;
        target.mEmptyView = null;
        target.mNumHintTv = null;
        target.mMenuLl = null;

        // Removing the listeners drops the anonymous listeners, which capture target, so the views
        // no longer hold the activity.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewItem1.setOnClickListener(null);
        viewItem1 = null;
        viewItem2.setOnClickListener(null);
        viewItem2 = null;
        viewItem3.setOnClickListener(null);
        viewItem3 = null;
        MonitorTime.end("com/sellatia/search/search/SearchActivity_ViewBinding","method:unbind");
    }
  }

  /**
   * Kept only so unbind can reach the clicked views after the constructor returns.
   */
  private View viewSearch;

  private View viewBack;

  private View viewItem1;

  private View viewItem2;

  private View viewItem3;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mContentEt'", EditText.class);
    // The search view is both a field and a click source, so it is found once as a plain View for
    // the listener and then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearchTv' and method 'onViewClicked'");
    target.mSearchTv = Utils.castView(view, R.id.search, "field 'mSearchTv'", TextView.class);
    viewSearch = view;
      // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
      viewSearch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mNumHintTv = Utils.findRequiredViewAsType(source, R.id.num_hint, "field 'mNumHintTv'", TextView.class);
    target.mMenuLl = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mMenuLl'", LinearLayout.class);
    // The back view has no field on the activity; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
      viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item1, "method 'onViewClicked'");
    viewItem1 = view;
      viewItem1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item2, "method 'onViewClicked'");
    viewItem2 = view;
      viewItem2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item3, "method 'onViewClicked'");
    viewItem3 = view;
      viewItem3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

}
