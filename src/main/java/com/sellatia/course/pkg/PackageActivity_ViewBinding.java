/*
 * Binds the views of a PackageActivity with ButterKnife and later clears them. The constructor
 * looks up each required id under a root view and stores the cast view in the matching activity
 * field. unbind sets each of those same fields to null and drops the activity reference, so a
 * binding can be cleared only once. The unbind pass is wrapped in a log record and a timing
 * start/end pair.
 */
package com.sellatia.course.pkg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.sellatia.course.R;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.CollapsibleHeightRelativeLayout;
import com.sellatia.widget.ScrollWebView;
import com.sellatia.fakao.widget.TitleView;

public class PackageActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. It becomes null after unbind, which is how a
   * second unbind is detected.
   */
  private PackageActivity target;

  @Override
  public void unbind() {
    // The log entry and timer start come before anything else, so the timed span covers the whole
    // clearing.
    LogSaveManager.getInstance().record(4,"/PackageActivity_ViewBinding","method:unbind");MonitorTime.start();PackageActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared just
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding holds no activity
    // afterwards.
    this.target = null;

    // Nulling the fields stops the activity pointing at views of the torn-down layout. This list
    // mirrors the lookups in the two-argument constructor, so any field added there must be
    // cleared here too.
    target.videoView = null;
    target.courseRecycler = null;
    target.commentContainer = null;
    target.commentLayout = null;
    target.titleView = null;
    target.coverTitle = null;
    target.tabLayout = null;
    target.scrollView = null;
    target.position1 = null;
    target.position2 = null;
    target.position3 = null;
    target.learnUserCountTv = null;
    target.descLayout = null;
    target.bottomLayout = null;
    target.joinInnerClassIv = null;
    target.coverIv = null;
    target.returnIv = null;
    target.mediaTitleTv = null;
    target.learnUser1 = null;
    target.learnUser2 = null;
    target.gbUserRecycler = null;
    target.gbUserMoreTv = null;
    target.gbMembersInviteTv = null;
    target.gbMembersLayout = null;
    target.courseListLayout = null;
    target.mWebview = null;
    target.customServerIv = null;
    // Timing stops only after the last field is cleared.
    target.renewalTv = null;MonitorTime.end("com/sellatia/course/pkg/PackageActivity_ViewBinding", "method:unbind");
  }
/**
 * The window's decor view is the root, so ids are searched across the whole activity window, and
 * the content view must already be set when this runs.
 */
public PackageActivity_ViewBinding(PackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is stored first, then each field is filled. Utils.findRequiredViewAsType throws,
   * naming the given field, if an id is missing under source or its view is not of the given
   * class. A layout lacking any of these ids fails here rather than later.
   */
  public PackageActivity_ViewBinding(PackageActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayVideoView.class);
    target.courseRecycler = Utils.findRequiredViewAsType(source, R.id.course_recycler, "field 'courseRecycler'", RecyclerView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", LinearLayout.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.coverTitle = Utils.findRequiredViewAsType(source, R.id.cover_title, "field 'coverTitle'", TitleView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.position1 = Utils.findRequiredViewAsType(source, R.id.position_1, "field 'position1'", TextView.class);
    target.position2 = Utils.findRequiredViewAsType(source, R.id.position_2, "field 'position2'", TextView.class);
    target.position3 = Utils.findRequiredViewAsType(source, R.id.position_3, "field 'position3'", TextView.class);
    target.learnUserCountTv = Utils.findRequiredViewAsType(source, R.id.learn_user_count_tv, "field 'learnUserCountTv'", TextView.class);
    // The field descLayout is bound to the view with id coll_layout, so renaming either side means
    // updating this lookup.
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.coll_layout, "field 'descLayout'", CollapsibleHeightRelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.joinInnerClassIv = Utils.findRequiredViewAsType(source, R.id.join_inner_class_iv, "field 'joinInnerClassIv'", ImageView.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
    target.returnIv = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'returnIv'", ImageView.class);
    target.mediaTitleTv = Utils.findRequiredViewAsType(source, R.id.media_title_tv, "field 'mediaTitleTv'", TextView.class);
    target.learnUser1 = Utils.findRequiredViewAsType(source, R.id.learn_user_1, "field 'learnUser1'", ImageView.class);
    target.learnUser2 = Utils.findRequiredViewAsType(source, R.id.learn_user_2, "field 'learnUser2'", ImageView.class);
    target.gbUserRecycler = Utils.findRequiredViewAsType(source, R.id.gb_user_recycler, "field 'gbUserRecycler'", RecyclerView.class);
    target.gbUserMoreTv = Utils.findRequiredViewAsType(source, R.id.gb_user_more_tv, "field 'gbUserMoreTv'", TextView.class);
    target.gbMembersInviteTv = Utils.findRequiredViewAsType(source, R.id.gb_members_invite_tv, "field 'gbMembersInviteTv'", TextView.class);
    target.gbMembersLayout = Utils.findRequiredViewAsType(source, R.id.gb_members_layout, "field 'gbMembersLayout'", LinearLayout.class);
    target.courseListLayout = Utils.findRequiredViewAsType(source, R.id.course_list_layout, "field 'courseListLayout'", LinearLayout.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", ScrollWebView.class);
    target.customServerIv = Utils.findRequiredViewAsType(source, R.id.custom_server_iv, "field 'customServerIv'", ImageView.class);
    target.renewalTv = Utils.findRequiredViewAsType(source, R.id.renewal_tv, "field 'renewalTv'", TextView.class);
  }
}
