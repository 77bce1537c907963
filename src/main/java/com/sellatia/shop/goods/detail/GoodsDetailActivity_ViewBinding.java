/*
 * Binds the detail screen's views to fields of a GoodsDetailActivity and later releases them. A
 * constructor looks up each view by resource id under a root view, checks its type and stores it
 * on the activity. unbind sets the same fields back to null and clears the held target. The
 * binding must be built after the activity's layout is in place. unbind works once per binding,
 * because the cleared target makes a second call throw. unbind also writes a log entry and times
 * itself through MonitorTime.
 */
package com.sellatia.shop.goods.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shop.R;
import com.sellatia.widget.CollapsibleHeightRelativeLayout;
import com.sellatia.widget.FlowLayout;
import com.sellatia.widget.ScrollWebView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.X5WebView;

/**
 * Holds no views itself; every reference lives on the target activity, so this object needs only
 * the target to undo the binding.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; null here means the fields were
   * already released.
   */
  private GoodsDetailActivity target;

  @Override
  public void unbind() {
      // Logs the call through LogSaveManager and starts the timer that MonitorTime.end stops at
      // the bottom of this method, so the measured span covers the guard and every field reset.
      LogSaveManager.getInstance().record(4,"/GoodsDetailActivity_ViewBinding","method:unbind");
      MonitorTime.start();
    // Copied into a local so the fields can still be reset through it after this.target is
    // cleared.
    GoodsDetailActivity target = this.target;
    // A second unbind on the same binding fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that any later unbind call hits the guard above.
    this.target = null;

    // Resets every field the constructor bound, one for one and in the same order; a field added
    // to the constructor needs a matching reset here, or the activity keeps that view after
    // unbinding.
    target.videoView = null;
    target.courseRecycler = null;
    target.commentContainer = null;
    target.commentLayout = null;
    target.titleView = null;
    target.tabLayout = null;
    target.scrollView = null;
    target.position1 = null;
    target.position2 = null;
    target.position3 = null;
    target.learnUserCountTv = null;
    target.collLayout = null;
    target.customServerIv = null;
    target.buyTv = null;
    target.groupBuyTv = null;
    target.bottomLayout = null;
    target.topicPkgLayout = null;
    target.promotion = null;
    target.promotion2 = null;
    target.promotion3 = null;
    target.getCoupon = null;
    target.promotionLayout = null;
    target.freeCouponTv = null;
    target.freeCouponLayout = null;
    target.joinInnerClassIv = null;
    target.coverIv = null;
    target.returnIv = null;
    target.mediaTitleTv = null;
    target.descWebView = null;
    target.courseListLayout = null;
    target.goodsCommentRecycler = null;
    target.gbSucNumTv = null;
    target.gbPeriodTv = null;
    target.gbRuleTv = null;
    target.gbRuleLayout = null;
    target.gbDescLayout = null;
    target.gbMembersRemainUserTv = null;
    target.gbMembersRemainDaysTv = null;
    target.gbMembersRemainHoursTv = null;
    target.gbMembersRemainMinutesTv = null;
    target.gbMembersRemainSecondsTv = null;
    target.gbMembersRemainTimeLayout = null;
    target.gbUserRecycler = null;
    target.gbUserMoreTv = null;
    target.gbMembersInviteTv = null;
    target.gbMembersLayout = null;
    target.gbShareUserLayout = null;
    target.vipShareStatusTv = null;
    target.vipShareTv = null;
    target.gbVipShareLayout = null;
    target.gbDetailLayout = null;
    target.eventEndTitleTv = null;
    target.eventEndDaysTv = null;
    target.eventEndHoursTv = null;
    target.eventEndMinutesTv = null;
    target.eventEndSecondsTv = null;
    target.learnUser1 = null;
    target.learnUser2 = null;
    target.mPkgWebview = null;
      MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity_ViewBinding","method:unbind");
  }

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * window; the activity must have set its content view first, or the lookups find nothing and
   * throw.
   */
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills each field with Utils.findRequiredViewAsType, which throws when the id is absent or the
   * view has another type; the quoted field name only feeds that error message. Binding stops at
   * the first failing lookup, and fields bound before it stay set.
   */
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayVideoView.class);
    target.courseRecycler = Utils.findRequiredViewAsType(source, R.id.course_recycler, "field 'courseRecycler'", RecyclerView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", LinearLayout.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // Three separate TextViews with ids position_1 to position_3; each binds on its own, so a
    // layout missing any one of them fails the whole binding.
    target.position1 = Utils.findRequiredViewAsType(source, R.id.position_1, "field 'position1'", TextView.class);
    target.position2 = Utils.findRequiredViewAsType(source, R.id.position_2, "field 'position2'", TextView.class);
    target.position3 = Utils.findRequiredViewAsType(source, R.id.position_3, "field 'position3'", TextView.class);
    target.learnUserCountTv = Utils.findRequiredViewAsType(source, R.id.learn_user_count_tv, "field 'learnUserCountTv'", TextView.class);
    // Bound as CollapsibleHeightRelativeLayout, so the view with id coll_layout must be that
    // widget or the type check throws.
    target.collLayout = Utils.findRequiredViewAsType(source, R.id.coll_layout, "field 'collLayout'", CollapsibleHeightRelativeLayout.class);
    target.customServerIv = Utils.findRequiredViewAsType(source, R.id.custom_server_iv, "field 'customServerIv'", ImageView.class);
    target.buyTv = Utils.findRequiredViewAsType(source, R.id.buy_tv, "field 'buyTv'", TextView.class);
    target.groupBuyTv = Utils.findRequiredViewAsType(source, R.id.group_buy_tv, "field 'groupBuyTv'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.topicPkgLayout = Utils.findRequiredViewAsType(source, R.id.topic_pkg_layout, "field 'topicPkgLayout'", LinearLayout.class);
    // The three promotion TextViews, promotion, promotion2 and promotion3, bind one by one,
    // followed by the coupon label and their container promotion_layout.
    target.promotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'promotion'", TextView.class);
    target.promotion2 = Utils.findRequiredViewAsType(source, R.id.promotion2, "field 'promotion2'", TextView.class);
    target.promotion3 = Utils.findRequiredViewAsType(source, R.id.promotion3, "field 'promotion3'", TextView.class);
    target.getCoupon = Utils.findRequiredViewAsType(source, R.id.get_coupon, "field 'getCoupon'", TextView.class);
    target.promotionLayout = Utils.findRequiredViewAsType(source, R.id.promotion_layout, "field 'promotionLayout'", LinearLayout.class);
    target.freeCouponTv = Utils.findRequiredViewAsType(source, R.id.free_coupon_tv, "field 'freeCouponTv'", TextView.class);
    target.freeCouponLayout = Utils.findRequiredViewAsType(source, R.id.free_coupon_layout, "field 'freeCouponLayout'", LinearLayout.class);
    target.joinInnerClassIv = Utils.findRequiredViewAsType(source, R.id.join_inner_class_iv, "field 'joinInnerClassIv'", ImageView.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
    target.returnIv = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'returnIv'", ImageView.class);
    target.mediaTitleTv = Utils.findRequiredViewAsType(source, R.id.media_title_tv, "field 'mediaTitleTv'", TextView.class);
    // Two web view types are in use: descWebView binds as X5WebView here, and mPkgWebview binds as
    // ScrollWebView at the end; each id must hold its own type.
    target.descWebView = Utils.findRequiredViewAsType(source, R.id.desc_web_view, "field 'descWebView'", X5WebView.class);
    target.courseListLayout = Utils.findRequiredViewAsType(source, R.id.course_list_layout, "field 'courseListLayout'", LinearLayout.class);
    target.goodsCommentRecycler = Utils.findRequiredViewAsType(source, R.id.goods_comment_recycler, "field 'goodsCommentRecycler'", RecyclerView.class);
    target.gbSucNumTv = Utils.findRequiredViewAsType(source, R.id.gb_suc_num_tv, "field 'gbSucNumTv'", TextView.class);
    target.gbPeriodTv = Utils.findRequiredViewAsType(source, R.id.gb_period_tv, "field 'gbPeriodTv'", TextView.class);
    target.gbRuleTv = Utils.findRequiredViewAsType(source, R.id.gb_rule_tv, "field 'gbRuleTv'", TextView.class);
    target.gbRuleLayout = Utils.findRequiredViewAsType(source, R.id.gb_rule_layout, "field 'gbRuleLayout'", LinearLayout.class);
    target.gbDescLayout = Utils.findRequiredViewAsType(source, R.id.gb_desc_layout, "field 'gbDescLayout'", LinearLayout.class);
    // The remaining-count text and the day, hour, minute and second TextViews bind separately from
    // their container gb_members_remain_time_layout, so the container and every part must all be
    // present.
    target.gbMembersRemainUserTv = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_user_tv, "field 'gbMembersRemainUserTv'", TextView.class);
    target.gbMembersRemainDaysTv = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_days_tv, "field 'gbMembersRemainDaysTv'", TextView.class);
    target.gbMembersRemainHoursTv = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_hours_tv, "field 'gbMembersRemainHoursTv'", TextView.class);
    target.gbMembersRemainMinutesTv = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_minutes_tv, "field 'gbMembersRemainMinutesTv'", TextView.class);
    target.gbMembersRemainSecondsTv = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_seconds_tv, "field 'gbMembersRemainSecondsTv'", TextView.class);
    target.gbMembersRemainTimeLayout = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_time_layout, "field 'gbMembersRemainTimeLayout'", LinearLayout.class);
    target.gbUserRecycler = Utils.findRequiredViewAsType(source, R.id.gb_user_recycler, "field 'gbUserRecycler'", RecyclerView.class);
    target.gbUserMoreTv = Utils.findRequiredViewAsType(source, R.id.gb_user_more_tv, "field 'gbUserMoreTv'", TextView.class);
    target.gbMembersInviteTv = Utils.findRequiredViewAsType(source, R.id.gb_members_invite_tv, "field 'gbMembersInviteTv'", TextView.class);
    target.gbMembersLayout = Utils.findRequiredViewAsType(source, R.id.gb_members_layout, "field 'gbMembersLayout'", LinearLayout.class);
    // Bound as FlowLayout, so gb_share_user_layout must be that widget in the layout.
    target.gbShareUserLayout = Utils.findRequiredViewAsType(source, R.id.gb_share_user_layout, "field 'gbShareUserLayout'", FlowLayout.class);
    target.vipShareStatusTv = Utils.findRequiredViewAsType(source, R.id.vip_share_status_tv, "field 'vipShareStatusTv'", TextView.class);
    target.vipShareTv = Utils.findRequiredViewAsType(source, R.id.vip_share_tv, "field 'vipShareTv'", TextView.class);
    target.gbVipShareLayout = Utils.findRequiredViewAsType(source, R.id.gb_vip_share_layout, "field 'gbVipShareLayout'", LinearLayout.class);
    target.gbDetailLayout = Utils.findRequiredViewAsType(source, R.id.gb_detail_layout, "field 'gbDetailLayout'", LinearLayout.class);
    // A second set of day, hour, minute and second TextViews with a title, under event_end_ ids,
    // separate from the gb_members_remain set above.
    target.eventEndTitleTv = Utils.findRequiredViewAsType(source, R.id.event_end_title_tv, "field 'eventEndTitleTv'", TextView.class);
    target.eventEndDaysTv = Utils.findRequiredViewAsType(source, R.id.event_end_days_tv, "field 'eventEndDaysTv'", TextView.class);
    target.eventEndHoursTv = Utils.findRequiredViewAsType(source, R.id.event_end_hours_tv, "field 'eventEndHoursTv'", TextView.class);
    target.eventEndMinutesTv = Utils.findRequiredViewAsType(source, R.id.event_end_minutes_tv, "field 'eventEndMinutesTv'", TextView.class);
    target.eventEndSecondsTv = Utils.findRequiredViewAsType(source, R.id.event_end_seconds_tv, "field 'eventEndSecondsTv'", TextView.class);
    // Two ImageViews, learn_user_1 and learn_user_2, are bound alongside learnUserCountTv; both
    // must be present.
    target.learnUser1 = Utils.findRequiredViewAsType(source, R.id.learn_user_1, "field 'learnUser1'", ImageView.class);
    target.learnUser2 = Utils.findRequiredViewAsType(source, R.id.learn_user_2, "field 'learnUser2'", ImageView.class);
    // The field name differs from its id: mPkgWebview binds to R.id.webview, so a rename on either
    // side must be matched on the other.
    target.mPkgWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mPkgWebview'", ScrollWebView.class);
  }
}
