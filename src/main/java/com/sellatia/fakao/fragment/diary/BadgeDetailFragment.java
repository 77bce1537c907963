/*
 * Shows one badge's details inside BadgeDetailActivity. The fragment is created with a position,
 * and when its view is built it asks the host activity for the badge at that position. It then
 * fills in the name, the goal text, the lit date and two images. The date and the use button are
 * shown only when isGet is 1. Pages other than the activity's current one start with their content
 * hidden, and the activity can later show or hide it through hideContent.
 */
package com.sellatia.fakao.fragment.diary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.diary.BadgeDetailActivity;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.DateUtil;

public class BadgeDetailFragment extends BaseFragment
{
    int position;
    AccountHelper accountHelper;
    ImageView badge;
    ImageView ring;
    TextView name;
    TextView hint;
    TextView date;
    TextView use;
    DiaryData.BadgeInfoBean badgeInfoBean;
    View contentLayout;
    /**
     * The position goes into the arguments so that it survives the fragment being recreated;
     * onCreateView reads it back and defaults to 0.
     */
    public static BadgeDetailFragment getInstance(int position){
        LogSaveManager.getInstance().record(4,"/BadgeDetailFragment","method:getInstance");
        MonitorTime.start();
        BadgeDetailFragment badgeDetailFragment = new BadgeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        badgeDetailFragment.setArguments(bundle);
        return badgeDetailFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogSaveManager.getInstance().record(4,"/BadgeDetailFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_badge_detail, container, false);
        position = getArguments().getInt("position", 0);
        // The cast requires the host to be BadgeDetailActivity. The bean it returns may be null,
        // and initView then leaves every view unfilled.
        badgeInfoBean = ((BadgeDetailActivity)getActivity()).getBadgeInfo(position);
        badge = view.findViewById(R.id.badge_img);
        ring = view.findViewById(R.id.ring);
        name = view.findViewById(R.id.name);
        hint = view.findViewById(R.id.hint);
        date = view.findViewById(R.id.date);
        use = view.findViewById(R.id.use);
        contentLayout = view.findViewById(R.id.content_layout);
        initView();
        // Only the page the activity is currently showing keeps its content visible when first
        // built.
        if(((BadgeDetailActivity)getActivity()).getCurrentPosition() != position)
            hideContent(true);
        // Created after initView, but it is used only inside the use button's click handler, which
        // runs later, so it is set by then.
        accountHelper = new AccountHelper();
        return view;
    }

    private void initView(){
        LogSaveManager.getInstance().record(4,"/BadgeDetailFragment","method:initView");
        MonitorTime.start();
        if(badgeInfoBean ==null) {
            MonitorTime.end("com/sellatia/fakao/fragment/diary/BadgeDetailFragment","method:initView");
            return;
        }
        name.setText(badgeInfoBean.getName());
        // Type 1 is a study-time goal, with num in minutes; every other type is shown as a
        // question-count goal.
        if(badgeInfoBean.getType() ==1) {
            hint.setText(String.format("—  学习时间达到%s分钟  —", badgeInfoBean.getNum())); // 当前存的是分钟
        }
        else {
            hint.setText(String.format("—  做题量达到%s道  —", badgeInfoBean.getNum()));
        }
        date.setText(DateUtil.getDateString(badgeInfoBean.getCreateTime(), "点亮于yyyy.M.d"));
        Glide.with(getContext()).load(badgeInfoBean.getImg()).into(badge);
        Glide.with(getContext()).load(badgeInfoBean.getAvatar()).into(ring);
        // INVISIBLE rather than GONE keeps the date and the button's space, so the layout does not
        // shift between earned and unearned badges.
        date.setVisibility(badgeInfoBean.getIsGet()==1?View.VISIBLE:View.INVISIBLE);
        use.setVisibility(badgeInfoBean.getIsGet()==1?View.VISIBLE:View.INVISIBLE);
        use.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                accountHelper.getALLBadge(getActivity());
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/diary/BadgeDetailFragment","method:initView");
    }

    /**
     * Before onCreateView contentLayout is still null, so an early call does nothing, and the
     * content stays as it is until the view exists.
     */
    public void hideContent(boolean isHide){
        LogSaveManager.getInstance().record(4,"/BadgeDetailFragment","method:hideContent");
        MonitorTime.start();
        if(contentLayout !=null)
            contentLayout.setVisibility(isHide?View.GONE:View.VISIBLE);
        MonitorTime.end("com/sellatia/fakao/fragment/diary/BadgeDetailFragment","method:hideContent");
    }
}
