/*
 * A ListView adapter for ranking rows. The rank type picks which RankInfo value and unit each row
 * shows. getView reuses row views through a ViewHolder and binds avatar, name, rank and value. It
 * hands follow, oil and PK state and clicks back to RankFragment2, which owns those actions and
 * the follow and oil button styling. resetData replaces the rows in place and asks the list to
 * redraw.
 */
package com.sellatia.classroom.rankscore;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellatia.classroom.R;
import com.sellatia.classroom.http.rank.RankInfo;
import com.sellatia.classroom.view.OilAnimImageView;
import com.sellatia.image.ImageLoad;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so the adapter and the caller share
     * one list, and resetData clears and refills that same list.
     */
    private List<RankInfo> mDataList = new ArrayList<>();
    private int mType;
    private RankFragment2 mFragment;

    private Typeface mTypeface;

    public RankAdapter(Context context, RankFragment2 fragment, int type, List<RankInfo> dataList) {
        mContext = context;
        mDataList = dataList;
        mType = type;
        mFragment = fragment;
        // The font is loaded from assets once per adapter and reused for the rank and value text
        // of every row.
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "font/DINAlternate-Bold.ttf");
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflated rows keep their ViewHolder in the tag, so a recycled row skips the findViewById
        // lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_classroom_rank, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final RankInfo rankInfo = (RankInfo) getItem(i);

        // The PK button is hidden for rank types 4 and 5, when the app type is 1, and on the
        // current user's own row. Otherwise it is shown.
        if (mType == 4 || mType == 5 || (AppRouterService.getCurAppType() == 1) || UserRouterService.getUserId() == rankInfo.getRuserId()) {
            viewHolder.mPkTv.setVisibility(View.GONE);
        } else {
            viewHolder.mPkTv.setVisibility(View.VISIBLE);
        }

        viewHolder.mTimeTv.setTypeface(mTypeface);
        viewHolder.mIndexTv.setTypeface(mTypeface);
        viewHolder.mIndexTv.setText(rankInfo.getRank() + "");
        ImageLoad.loadCircle(mContext, rankInfo.getAvatar(), viewHolder.mUserIv, R.drawable.default_user_ic);
        // The user's own row always passes true as the attention state, whatever the server sent.
        mFragment.updateFocusTextview(UserRouterService.getUserId() == rankInfo.getRuserId() ? true : rankInfo.getHasAttention(), viewHolder.mAddTv);
        viewHolder.mNameTv.setText(rankInfo.getName());
        // The first flag tells the fragment that the row is the user's own, and for that row the
        // fought flag is forced to true.
        mFragment.updateOilTextView(UserRouterService.getUserId() == rankInfo.getRuserId() ? true : false, UserRouterService.getUserId() == rankInfo.getRuserId() ? true : rankInfo.getHasFight(), viewHolder.mOilTv, rankInfo.getFightNum());

        // the rank type decides which value and unit are shown
        if (mType == 3) {
            viewHolder.mUnitTv.setText("分");
            // The cast drops the fraction, so a forecast score of 87.9 shows as "87". For a type
            // outside 0 to 5, no branch runs, so neither the value nor the unit text is set here.
            viewHolder.mTimeTv.setText("" + (int)rankInfo.getForecastCore());
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.text_black_131936));
        } else if (mType == 0) {
            viewHolder.mUnitTv.setText("分钟");
            viewHolder.mTimeTv.setText(rankInfo.getUseTime() + "");
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.text_black_131936));
        } else if (mType == 1) {
            viewHolder.mUnitTv.setText("道题");
            viewHolder.mTimeTv.setText(rankInfo.getTopicNum() + "");
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.text_black_131936));
        } else if (mType == 4) {
            viewHolder.mUnitTv.setText("分钟");
            viewHolder.mTimeTv.setText(rankInfo.getFieldValue() + "");
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.text_black_131936));
        } else if (mType == 5) {
            viewHolder.mUnitTv.setText("道题");
            viewHolder.mTimeTv.setText(rankInfo.getFieldValue() + "");
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.text_black_131936));
        } else if (mType == 2) {
            viewHolder.mUnitTv.setText("%");
            // The score rate is a fraction scaled to a percent and rounded. For example, 0.756
            // becomes 75.6 and shows as "76".
            viewHolder.mTimeTv.setText(Math.round(rankInfo.getScoreRate() * 100) + "");
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.text_black_131936));
        }

        // Listeners are set again on every bind, so a recycled row's buttons act on this
        // position's user and not the row's earlier one.
        viewHolder.mAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.focus(rankInfo.getRuserId());
            }
        });

        viewHolder.mOilTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.oil(rankInfo.getRuserId());
                viewHolder.mOilAnimIv.startAnim();
                // The fought state is stored on the data item, so when this row scrolls away and
                // is bound again it still shows as fought.
                rankInfo.setHasFight(true);

                // The button is redrawn at once with the new state. The row's own user always gets
                // true as the fought flag.
                mFragment.updateOilTextView(UserRouterService.getUserId() == rankInfo.getRuserId(), UserRouterService.getUserId() != rankInfo.getRuserId() ? rankInfo.getHasFight() : true, viewHolder.mOilTv, rankInfo.getFightNum());
            }
        });

        viewHolder.mPkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.pkUser(rankInfo.getRuserId());
            }
        });

        return view;
    }

    /**
     * The new items are copied into the held list before the list is told to redraw.
     */
    public void resetData(List<RankInfo> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);

        notifyDataSetChanged();
    }


    /**
     * Holds each row's child views, looked up once when the row is inflated.
     */
    public static class ViewHolder {
        public TextView mFocusTv;
        public TextView mIndexTv;
        public RoundCornerImageView mUserIv;
        public TextView mAddTv;
        public TextView mNameTv;
        public RelativeLayout mOilLayout;
        public TextView mOilTv;
        public OilAnimImageView mOilAnimIv;
        public TextView mPkTv;
        public TextView mTimeTv;
        public TextView mUnitTv;

        public ViewHolder(View view) {
            mIndexTv = view.findViewById(R.id.index_tv);
            mUserIv = view.findViewById(R.id.user_iv);
            mAddTv = view.findViewById(R.id.add_tv);
            mNameTv = view.findViewById(R.id.name_tv);
            mFocusTv = view.findViewById(R.id.focus_tv);
            mOilLayout = view.findViewById(R.id.oil_layout);
            mOilTv = view.findViewById(R.id.oil_tv);
            mOilAnimIv = view.findViewById(R.id.oil_anim_iv);
            mPkTv = view.findViewById(R.id.pk_tv);
            mTimeTv = view.findViewById(R.id.time_tv);
            mUnitTv = view.findViewById(R.id.unit_tv);
        }
    }
}
