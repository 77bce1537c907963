/*
 * Shows a leaderboard handed over as a JSON string: startInstanceActivity puts the string in the
 * launch intent under the key "data", and onCreate parses it once into a RankBean that the inner
 * Adapter reads for every row. Each row shows one ranked entry with a medal or a number, and the
 * first row also carries the current user's own score, rank and avatar. A header with the ranking
 * period is collapsed by an animation two seconds after creation. Each method records a log entry
 * and starts a MonitorTime timer on entry, and ends that timer before returning.
 */
package com.sellatia.fakao.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.RankBean;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;

public class RankActivity extends com.sellatia.base.BaseActivity
{
    TitleView titleView;
    ListView listView;
    EmptyView emptyView;
    /**
     * Parsed once in onCreate and then read by the adapter on every getView call. The adapter is
     * only attached when this is non-null and has a non-empty list, so getCount can rely on both.
     */
    RankBean rankBean;
    /**
     * Header holding the period text; its height is animated down to zero after creation.
     */
    View timeLayout;
    TextView timeRank;
    TextView updateTime;

    /**
     * data must be JSON that fastjson can map onto RankBean. It travels as a string extra so that
     * onCreate can parse it.
     */
    public static void startInstanceActivity(Context context, String data)
    {
        {LogSaveManager.getInstance().record(4,"/RankActivity","method:startInstanceActivity");MonitorTime.start();}
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.setClass(context, RankActivity.class);
        context.startActivity(intent);
        {MonitorTime.end("com/sellatia/fakao/activity/RankActivity","method:startInstanceActivity");return;}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        {LogSaveManager.getInstance().record(4,"/RankActivity","method:onCreate");MonitorTime.start();}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        // If rankBean ends up null or its list is empty, the check below never sets an adapter, so
        // only the empty view shows.
        rankBean = JSON.parseObject(getIntent().getStringExtra("data"), RankBean.class);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        timeLayout = findViewById(R.id.time_layout);
        timeRank = findViewById(R.id.time_rank);
        updateTime = findViewById(R.id.update_time);

        titleView.setTitle("我的榜单");

        titleView.setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // The list shows emptyView while it has no adapter or zero items; setEmpty puts that view
        // into its empty state up front.
        listView.setEmptyView(emptyView);
        emptyView.setEmpty();

        // Only a non-empty list gets an adapter and period text; otherwise timeRank keeps whatever
        // text the layout gives it.
        if (rankBean != null && rankBean.getRankList() != null && rankBean.getRankList().size() > 0)
        {
            listView.setAdapter(new Adapter());
            String startTime;
            // A timestamp at least ten characters long is cut to its first ten characters, and a
            // shorter one is used whole. For example, a 19-character value keeps characters 0 to
            // 9.
            if(!TextUtils.isEmpty(rankBean.getRankStartTime()) && rankBean.getRankStartTime().length()>=10)
            {
                startTime=rankBean.getRankStartTime().substring(0,10);
            }
            else
            {
                startTime = rankBean.getRankStartTime();
            }
            String endTime;
            if(!TextUtils.isEmpty(rankBean.getRankEndTime()) && rankBean.getRankEndTime().length()>=10)
            {
                endTime=startTime+" ~ "+rankBean.getRankEndTime().substring(0,10);
            }
            else
            {
                endTime = startTime +" ~ "+rankBean.getRankEndTime();
            }
            // Despite its name, endTime holds the whole period: the start, then " ~ ", then the
            // end.
            timeRank.setText(endTime);
        }
        // Runs two seconds after onCreate whether or not the list had data, and collapses the
        // header over one second.
        timeLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(timeLayout == null)
                    return;
                // Animates from the height measured at that moment down to 0. Each frame writes
                // the value into the layout params and calls requestLayout, because changing the
                // params alone does not re-measure the view.
                ValueAnimator animator = ValueAnimator.ofInt(timeLayout.getHeight(), 0);
                animator.setDuration(1000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        if(timeLayout != null){
                            timeLayout.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                            timeLayout.requestLayout();
                        }
                    }
                });
                animator.start();
            }
        },2000);
        {MonitorTime.end("com/sellatia/fakao/activity/RankActivity","method:onCreate");return;}
    }

    /**
     * Row count equals the rank list size. getItem and getItemId both return the position itself,
     * not the entry.
     */
    class Adapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return rankBean.getRankList().size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Holder holder;
            // A new row is inflated once and its child views are cached in a Holder stored as the
            // tag. A recycled convertView reuses that Holder, so view state set below carries over
            // unless it is set again.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(RankActivity.this).inflate(R.layout.item_rank, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Holder) convertView.getTag();
            }
            // Only position 0 shows the user's own summary block above its ranked entry; every
            // other row hides it.
            if(position==0)
            {
                holder.myLayout.setVisibility(View.VISIBLE);
                // A score of 0 shows the placeholder text instead of a number.
                holder.myPoint.setText(rankBean.getUserScore()==0?"暂无":String.valueOf(rankBean.getUserScore()));
                // A rank of 0 or below shows the placeholder, and 1 to 1499 shows the number.
                // Anything from 1500 up is capped: 1499 shows "1499", while 2300 shows "1500+".
                if (rankBean.getUserRank()<=0)
                {
                    holder.myRank.setText("暂无");
                }
                else if(rankBean.getUserRank()<1500)
                {
                    holder.myRank.setText(String.valueOf(rankBean.getUserRank()));
                }
                else
                {
                    holder.myRank.setText("1500+");
                }
                holder.myName.setText(rankBean.getUsername());
                // Falls back to the OAuth avatar only when avatar is null or empty.
                String myUrl = TextUtils.isEmpty(rankBean.getAvatar())?rankBean.getOauthAvatar():rankBean.getAvatar();
                Glide.with(RankActivity.this).load(myUrl).apply(GlideOption.getAvatarOpt()).into(holder.myLogo);
                holder.myVip.setVisibility(View.GONE);
                // Ranks 1 to 3 get a matching badge background and label image. Any other rank
                // hides both and shows the VIP mark only when UserRouterService.userIsOneVip() is
                // true.
                switch (rankBean.getUserRank())
                {
                    case 1:
                        holder.circle.setImageResource(R.drawable.rank1_bg);
                        holder.myRankText.setImageResource(R.drawable.rank1_text);
                        break;
                    case 2:
                        holder.circle.setImageResource(R.drawable.rank2_bg);
                        holder.myRankText.setImageResource(R.drawable.rank2_text);
                        break;
                    case 3:
                        holder.circle.setImageResource(R.drawable.rank3_bg);
                        holder.myRankText.setImageResource(R.drawable.rank3_text);
                        break;
                    default:
                        holder.circle.setVisibility(View.GONE);
                        holder.myRankText.setVisibility(View.GONE);
                        holder.myVip.setVisibility(UserRouterService.userIsOneVip()? View.VISIBLE:View.GONE);
                        break;
                }
            }
            else
            {
                holder.myLayout.setVisibility(View.GONE);
            }
            // The last row shows the bottom text and hides the separator line; all other rows do
            // the opposite.
            if(position == rankBean.getRankList().size()-1)
            {
                holder.bottomText.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
            }
            else
            {
                holder.bottomText.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }
            // The ranked entry comes from the list item at this position, apart from the user
            // summary shown on row 0.
            RankBean.RankListBean rankListBean = rankBean.getRankList().get(position);
            holder.userName.setText(rankListBean.getUsername());
            holder.userPoint.setText(String.valueOf(rankListBean.getScore()));
            String url = TextUtils.isEmpty(rankListBean.getAvatar())?rankListBean.getOauthAvatar():rankListBean.getAvatar();
            Glide.with(RankActivity.this).load(url).apply(GlideOption.getAvatarOpt()).into(holder.userLogo);
            holder.userVip.setVisibility(UserRouterService.userIsOneVip()? View.VISIBLE:View.GONE);
            holder.rankLabel.setText(UserRouterService.userIsOneVip()?"vip排名":"排名");

            // Text is cleared first because a recycled row may still hold a number from an earlier
            // position.
            holder.rankNum.setText("");
            // Positions 0 to 2 show a medal background with no text. From position 3 on, the
            // background is cleared and the text is position + 1, so position 3 shows "4".
            switch (position)
            {
                case 0:
                    holder.rankNum.setBackgroundResource(R.drawable.rank_1);
                    break;
                case 1:
                    holder.rankNum.setBackgroundResource(R.drawable.rank_2);
                    break;
                case 2:
                    holder.rankNum.setBackgroundResource(R.drawable.rank_3);
                    break;
                default:
                    holder.rankNum.setBackground(null);
                    holder.rankNum.setText(String.valueOf(position+1));
                    break;
            }

            return convertView;
        }
    }

    /**
     * Caches a row's child views so that the findViewById lookups happen once per inflated row,
     * not on every getView.
     */
    class Holder
    {
        View myLayout;
        View rankLayout;
        TextView rankLabel;
        ImageView circle;
        ImageView myLogo;
        ImageView userLogo;
        TextView rankNum;
        TextView myRank;
        TextView myName;
        TextView myPoint;
        TextView userName;
        TextView userPoint;
        ImageView myRankText;
        ImageView myVip;
        ImageView userVip;
        View line;
        View bottomText;
        public Holder(View convertView)
        {
            myRank = convertView.findViewById(R.id.my_rank_num);
            myName = convertView.findViewById(R.id.my_name);
            myPoint = convertView.findViewById(R.id.rank_point);
            rankNum = convertView.findViewById(R.id.rank_num);
            userName = convertView.findViewById(R.id.user_name);
            userPoint = convertView.findViewById(R.id.user_point);
            myLogo = convertView.findViewById(R.id.logo);
            circle = convertView.findViewById(R.id.rank_circle);
            myRankText = convertView.findViewById(R.id.my_rank_text);
            userLogo = convertView.findViewById(R.id.user_logo);
            myLayout = convertView.findViewById(R.id.my_layout);
            rankLayout = convertView.findViewById(R.id.rank_layout);
            line = convertView.findViewById(R.id.bottom_line);
            bottomText = convertView.findViewById(R.id.bottom_text);
            myVip = convertView.findViewById(R.id.my_vip);
            userVip = convertView.findViewById(R.id.user_vip);
            rankLabel = convertView.findViewById(R.id.rank_label);
        }
    }
}
