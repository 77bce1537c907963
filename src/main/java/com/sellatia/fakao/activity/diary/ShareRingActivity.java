/*
 * Shows a share card for one badge, passed in the Intent extra "data", together with the signed-in
 * user's avatar, badge ring and name. createContentView inflates the layout, and initView binds
 * the views, reads the extra, then fills the user header and the badge details.
 * startInstanceActivity puts the badge under the same key that initView reads.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

public class ShareRingActivity extends BaseShareActivity {


    TextView nick;
    private ImageView ring;
    private ImageView avatar;
    TextView name;
    TextView hint;
    TextView date;
    ImageView badge;
    ImageView ivRing;

    /**
     * Read from the Intent in initView, and null when the extra is absent.
     */
    DiaryData.BadgeInfoBean badgeInfoBean;

    private void initBadge() {
        LogSaveManager.getInstance().record(4, "/ShareRingActivity", "method:initBadge");
        MonitorTime.start();
        // With no badge, the badge views keep their layout defaults, and the timing is still
        // closed before returning.
        if (badgeInfoBean == null) {
            MonitorTime.end("com/sellatia/fakao/activity/diary/ShareRingActivity", "method:initBadge");
            return;
        }

        name.setText(badgeInfoBean.getName());

        // Type 1 is read as study time in minutes; any other type gets the question-count wording.
        if (badgeInfoBean.getType() == 1) {
            hint.setText(String.format("—  学习时间达到%s分钟  —", badgeInfoBean.getNum()));
        } else {
            hint.setText(String.format("—  做题量达到%s道  —", badgeInfoBean.getNum()));
        }
        // The pattern text before the date is a literal prefix, and M.d prints the month and day
        // without zero padding.
        date.setText(DateUtil.getDateString(badgeInfoBean.getCreateTime(), "点亮于yyyy.M.d"));
        Glide.with(this).load(badgeInfoBean.getImg()).into(badge);
        Glide.with(this).load(badgeInfoBean.getAvatar()).into(ivRing);
        // INVISIBLE rather than GONE keeps the date's space in the layout for unearned badges.
        date.setVisibility(badgeInfoBean.getIsGet() == 1 ? View.VISIBLE : View.INVISIBLE);
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareRingActivity", "method:initBadge");
    }

    private void initUser() {
        LogSaveManager.getInstance().record(4, "/ShareRingActivity", "method:initUser");
        MonitorTime.start();
        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        Glide.with(this).load(UserRouterService.getUserBadgeAvatar()).into(ring);
        nick.setText(UserRouterService.getUserShowName());
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareRingActivity", "method:initUser");
    }

    private void initView(View contentView) {
        LogSaveManager.getInstance().record(4, "/ShareRingActivity", "method:initView");
        MonitorTime.start();
        nick = contentView.findViewById(R.id.nick);
        ring = contentView.findViewById(R.id.ring);
        avatar = contentView.findViewById(R.id.avatar);
        badge = contentView.findViewById(R.id.badge_img);
        ivRing = contentView.findViewById(R.id.iv_ring);
        name = contentView.findViewById(R.id.name);
        hint = contentView.findViewById(R.id.hint);
        date = contentView.findViewById(R.id.date);
        // The extra is read only after the views are bound, because initBadge writes into them
        // straight away.
        badgeInfoBean = (DiaryData.BadgeInfoBean) getIntent().getSerializableExtra("data");
        initUser();
        initBadge();
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareRingActivity", "method:initView");

    }

    @Override
    protected View createContentView() {
        LogSaveManager.getInstance().record(4, "/ShareRingActivity", "method:createContentView");
        MonitorTime.start();
        View view = View.inflate(this, R.layout.view_share_ring_layout, null);
        initView(view);
        return view;
    }


    /**
     * Opens the page for a result with request code 1043, passing the badge as a Serializable
     * under "data".
     */
    public static void startInstanceActivity(Activity activity, DiaryData.BadgeInfoBean badgeInfoBean) {
        LogSaveManager.getInstance().record(4, "/ShareRingActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, ShareRingActivity.class);
        intent.putExtra("data", badgeInfoBean);
        activity.startActivityForResult(intent, 1043);
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareRingActivity", "method:startInstanceActivity");
    }
}
