/*
 * Builds the course section of an article. It inflates a layout holding a recycler view, lays the
 * goods out in a two-column grid, and binds each item's cover, name, type label and sales count.
 * Tapping an item opens that goods detail through the app router. The context and list are kept in
 * fields so that the adapter and the click listener can reach them after createCourse returns.
 */
package com.sellatia.infomation.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.image.ImageLoad;
import com.sellatia.infomation.R;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.GridDecoration;
import com.sellatia.widget.ScrollRecyclerView;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class InfomationCourseView {

    private ScrollRecyclerView mRecyclerview;
    private BaseActivity mContext;

    private List<InfomationDetailResp.GoodsEntity> mCourseEntityList;

    private View mView;

    public View createCourse(BaseActivity context, List<InfomationDetailResp.GoodsEntity> courseEntityList) {

        mContext = context;
        mCourseEntityList = courseEntityList;
        // Inflated without a parent, so the root's own layout params are not applied until the
        // caller adds the view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_infomation_course, null);
        mRecyclerview = mView.findViewById(R.id.recyclerview);

        initViews();

        return mView;

    }

    private void initViews() {

        mRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Adds 12 dp of spacing, converted to pixels, between cells of the two-column grid.
        mRecyclerview.addItemDecoration(new GridDecoration(ConvertUtils.dp2px(12), 2));
        BaseQuickAdapter<InfomationDetailResp.GoodsEntity, BaseViewHolder> adapter = new BaseQuickAdapter<InfomationDetailResp.GoodsEntity, BaseViewHolder>(R.layout.item_infomation_course, mCourseEntityList) {

            @Override
            protected void convert(BaseViewHolder holder, InfomationDetailResp.GoodsEntity item) {

                // Only the top corners of the cover are rounded, 8 dp each.
                ImageLoad.loadRoundRect(mContext, item.cover, (ImageView) holder.getView(R.id.cover_img), ConvertUtils.dp2px(8), RoundedCornersTransformation.CornerType.TOP);
                holder.setText(R.id.course_title_tv, item.name);
                holder.setText(R.id.tag_tv, item.getTypeStr());
                // The sales count is formatted into a string resource.
                holder.setText(R.id.num_tv, mContext.getString(R.string.infomation_course_num_text, item.sales));
            }
        };

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {

                // getItem(i) returns the entity at the tapped position; its id and type label
                // choose the detail page, and a fixed source label goes with them.
                InfomationDetailResp.GoodsEntity item = (InfomationDetailResp.GoodsEntity) baseQuickAdapter.getItem(i);
                AppRouterService.goodsGetItemDetail(mContext, "", item.id, item.getTypeStr(), "小白资讯");
            }
        });

        mRecyclerview.setAdapter(adapter);
    }
}
