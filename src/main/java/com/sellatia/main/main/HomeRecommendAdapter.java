/*
 * Shows home recommendation items in a recycler list, using one of four item types. Type 1 uses a
 * banner layout with one rounded image. Types 2 to 4 share a card layout with a top-rounded cover,
 * a title, a count and a tag. A tap dispatches on the item's type: a banner jump, an info-detail
 * route, a goods detail, or a course package. Goods and course taps first require a logged-in user
 * and otherwise show the no-login dialog. When a column count is given, each full-width item is
 * resized to an equal column width.
 */
package com.sellatia.main.main;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.image.ImageLoad;
import com.sellatia.main.R;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeRecommendAdapter extends BaseMultiItemQuickAdapter<HomeRecommend, BaseViewHolder> {
    private BaseActivity activity;
    private Context mContext;
    private List<HomeRecommend> mDataList;
    /**
     * Number of columns for sizing items; 0 leaves item widths as the layout gives them.
     */
    private int mColume = 0;
    /**
     * Source label passed to the goods-detail call for type 3 taps.
     */
    private String mViewFrom = "首页";
    /**
     * Passed to homeJump for banner taps; it stays 1 unless the four-argument constructor sets it.
     */
    private int mLawType = 1;

    public void setViewFrom(String mViewFrom) {
        this.mViewFrom = mViewFrom;
    }

    /**
     * The activity given here is what taps of types 1, 3 and 4 pass to the router service.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public HomeRecommendAdapter(Context context, List<HomeRecommend> data, int colume) {
        super(data);
        init(context, data, colume);
    }

    public HomeRecommendAdapter(Context context, List<HomeRecommend> data, int colume, int lawType) {
        super(data);
        mLawType = lawType;
        init(context, data, colume);
    }

    private void init(Context context, List<HomeRecommend> data, int colume) {
        this.mColume = colume;
        mContext = context;
        mDataList = data;
        // Registers type ids 1 to 4; types 2, 3 and 4 reuse the same card layout.
        addItemType(1, R.layout.item_home_recommend_banner);
        addItemType(2, R.layout.item_home_recommend_normal);
        addItemType(3, R.layout.item_home_recommend_normal);
        addItemType(4, R.layout.item_home_recommend_normal);

        setOnItemClickListener((adapter, view, position) -> {
            // Types other than 1 to 4 fall through the switch, so such a tap does nothing.
            switch (mDataList.get(position).getType()) {
                case 1:
                    AppRouterService.homeJump(activity, mDataList.get(position), mLawType);
                    break;
                case 2:
                    //资讯
                    ARouter.getInstance().build("/INFOMATION/DETAIL_ACT_MAP").withInt("infoId", mDataList.get(position).getId()).navigation();
                    break;
                case 3:
                    //商品
                    if (UserRouterService.isUserLogin()) {
                        AppRouterService.goodsGetItemDetail(activity, "",
                                mDataList.get(position).getId(),
                                mDataList.get(position).getTagName(),
                                mViewFrom);
                    } else {
                        AppRouterService.showNoLoginDialog(activity);
                    }

                    break;
                case 4:
                    //课程
                    if (UserRouterService.isUserLogin()) {
                        // A course item with no package id ignores the tap.
                        if (mDataList.get(position).getCoursePackageId() != null) {
                            AppRouterService.checkCoursePackageByPlanDetail(activity, "", mDataList.get(position).getCoursePackageId(), null);
                        }
                    } else {
                        AppRouterService.showNoLoginDialog(activity);
                    }
                    break;
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommend item) {

        ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
        // Only a width still at MATCH_PARENT is changed, so a recycled view already given a fixed
        // width is not resized again.
        if (mColume > 0 && lp.width == RecyclerView.LayoutParams.MATCH_PARENT) {
            ViewParent parent = helper.itemView.getParent();
            // The dp total is the sum of 11, 16 and 10 per column. For example, a 1080 px screen
            // with 2 columns at density 3 gives dp2px(47) = 141, so each item is (1080 - 141) / 2
            // = 469 px wide.
            lp.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(11 + 16 + mColume * 10)) / mColume;
            helper.itemView.setLayoutParams(lp);
        }

        switch (item.getItemType()) {
            case 1:
                ImageLoad.loadRoundRect(mContext, item.getCover(), helper.getView(R.id.home_banner_iv), R.drawable.image_placeholder, ConvertUtils.dp2px(8));
                break;
            case 2:
            case 3:
            case 4:
                // Only the top corners are rounded here, while the banner rounds all corners at 8
                // dp.
                ImageLoad.loadRoundRect(mContext, item.getCover(), helper.getView(R.id.cover_iv), R.drawable.image_placeholder, ConvertUtils.dp2px(8), RoundedCornersTransformation.CornerType.TOP);
                helper.setText(R.id.title_tv, item.getName());
                if (item.getItemType() == 2) {
                    // A null count is shown as 0. Type 2 uses the viewed text and types 3 and 4
                    // the studied text.
                    helper.setText(R.id.num_tv, String.format("%s人看过", item.getNum() == null ? 0 : item.getNum()));
                } else {
                    helper.setText(R.id.num_tv, String.format("%s人学习", item.getNum() == null ? 0 : item.getNum()));
                }
                helper.setText(R.id.type_tv, item.getTagName());
                break;
        }
    }

    /**
     * Refills mDataList in place from data and redraws the whole list.
     */
    public void refreshData(List<HomeRecommend> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

}
