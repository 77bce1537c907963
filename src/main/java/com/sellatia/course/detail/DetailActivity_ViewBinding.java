/*
 * Connects DetailActivity's view fields to the views in its layout, and disconnects them again.
 * The constructor looks up each view by id inside a root view and assigns it to the matching
 * field; when only the activity is given, the root is the window's decor view, so the activity's
 * content must already be set. unbind clears the same fields and the stored target. It logs the
 * call and times it between MonitorTime.start and MonitorTime.end.
 */
package com.sellatia.course.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.course.R;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.X5WebView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/DetailActivity_ViewBinding","method:unbind");
    MonitorTime.start();

    DetailActivity target = this.target;
    // The target is nulled on the first unbind, so any later call throws IllegalStateException
    // here, before MonitorTime.end is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the assignments in the constructor; a field bound there but not cleared
    // here would keep its view reachable from the activity after unbind.
    target.videoView = null;
    target.tabLayout = null;
    target.viewPage = null;
    target.downloadIv = null;
    target.buyCoursePkgTv = null;
    target.dayTaskTv = null;
    target.courseTitleTv = null;
    target.returnIv = null;
    target.contentLayout = null;
    target.tagLayout = null;
    target.topLayout = null;
    target.bottomSheet = null;
    target.chapterLectureContentWv = null;
    target.chapterLectureEmptyView = null;
    target.chapterLectureSetTv = null;
    target.chapterLectureCollapseTv = null;
    target.chapterLectureIv = null;
    MonitorTime.end("com/sellatia/course/detail/DetailActivity_ViewBinding","method:unbind");
  }

  public DetailActivity_ViewBinding(DetailActivity target) {
    // The decor view is the root of the whole window, so views with these ids can be found
    // anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view is not of the
    // given class, and it puts the quoted field name into that error message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayVideoView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager.class);
    target.downloadIv = Utils.findRequiredViewAsType(source, R.id.download_iv, "field 'downloadIv'", ImageView.class);
    target.buyCoursePkgTv = Utils.findRequiredViewAsType(source, R.id.buy_course_pkg_tv, "field 'buyCoursePkgTv'", TextView.class);
    target.dayTaskTv = Utils.findRequiredViewAsType(source, R.id.day_task_tv, "field 'dayTaskTv'", TextView.class);
    target.courseTitleTv = Utils.findRequiredViewAsType(source, R.id.course_title_tv, "field 'courseTitleTv'", TextView.class);
    target.returnIv = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'returnIv'", ImageView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagFlowLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
    target.chapterLectureContentWv = Utils.findRequiredViewAsType(source, R.id.chapter_lecture_content_wv, "field 'chapterLectureContentWv'", X5WebView.class);
    target.chapterLectureEmptyView = Utils.findRequiredViewAsType(source, R.id.chapter_lecture_empty_view, "field 'chapterLectureEmptyView'", EmptyView.class);
    target.chapterLectureSetTv = Utils.findRequiredViewAsType(source, R.id.chapter_lecture_set_tv, "field 'chapterLectureSetTv'", TextView.class);
    target.chapterLectureCollapseTv = Utils.findRequiredViewAsType(source, R.id.chapter_lecture_collapse_tv, "field 'chapterLectureCollapseTv'", TextView.class);
    target.chapterLectureIv = Utils.findRequiredViewAsType(source, R.id.chapter_lecture_iv, "field 'chapterLectureIv'", ImageView.class);
  }
}
