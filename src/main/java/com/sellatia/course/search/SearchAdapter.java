/*
 * Shows search results as two sections, each with a header row: entries of type 1 first, then
 * entries of type 2, whatever order they arrive in. addData keeps each section's rows in
 * mCourseList and mCapList and rebuilds the list the base adapter displays. resetData clears all
 * three lists first. Tapping a row opens a detail screen, or, for an entry in state 2, shows a
 * toast or a dialog. The dialog can lead to renewal, or to a server deletion followed by local
 * removal of the row.
 */
package com.sellatia.course.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.course.R;
import com.sellatia.course.http.CourseEntity;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.DialogHint;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseMultiItemQuickAdapter<TempResult, BaseViewHolder> {

    private BaseActivity mContext;
    /**
     * The same list object is handed to super as the displayed data, so it is only cleared and
     * refilled in place, never replaced.
     */
    private List<TempResult> mDataList;


    /**
     * Per-section row buffers. Once a buffer is non-empty, its first element is that section's
     * header row, which has a title and no course.
     */
    private List<TempResult> mCourseList = new ArrayList<>(0);
    private List<TempResult> mCapList = new ArrayList<>(0);


    public SearchAdapter(BaseActivity context, List<TempResult> list) {
        super(list);
        mContext = context;
        mDataList = list;

        // Type 0 rows use the section-title layout and type 1 rows use the course layout. convert
        // branches on the same two values.
        addItemType(0, R.layout.item_course_search_title);
        addItemType(1, R.layout.item_course_my);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Header rows carry no course, so tapping them does nothing.
                if (mDataList.get(position).course == null) {
                    return;
                }
                CourseEntity entity = mDataList.get(position).course;
                // State 2 is the state convert marks with the end badge. A type 1 entry whose
                // originType is 1 first asks the server whether it is still on sale, and the
                // answer decides between renewing and deleting. Any other type 1 entry goes
                // straight to the delete dialog, and type 2 only shows a toast. No navigation
                // happens in this branch.
                if (entity.getState() == 2) {
                    if (entity.type == 1) {
                        if (entity.originType == 1) {
                            checkGoodsOnSale(position, entity.id, entity.objectId, entity.authId, entity.validTime);
                        } else {
                            String content = "该学习包已于" + DateUtil.getDateString(entity.validTime, "yyyy-MM-dd") + "日过期，并且已经不再售卖。点击删除按钮删除此过期的学习包";
                            DialogHint.showDialog(mContext, "提示", content, "取消", "立即删除", null, () -> {
                                dialogBtnFunc(position, entity.id, entity.authId, false);
                            });

                        }

                    } else if (entity.type == 2) {
                        ToastUtils.showShort("训练营已闭营");
                    }

                    return;
                }

                // For active entries, type 1 opens the goods detail when goodsId is positive and
                // otherwise the plan detail by package id. Every other type opens the camp page by
                // goodsId.
                if (entity.type == 1) {
                    //跳转商品详情
                    if (entity.goodsId != null && entity.goodsId > 0) {
                        AppRouterService.goodsGetItemDetail(mContext, "", entity.goodsId, entity.getTypeStr(), "我的课程");
                    } else {
                        AppRouterService.checkCoursePackageByPlanDetail(mContext, "", entity.id, null);
                    }

                } else {
                    AppRouterService.getGoodsToCampByGoodsId(mContext, "", entity.goodsId);
                }

            }
        });

    }

    @Override
    protected void convert(BaseViewHolder helper, TempResult tempResult) {
        // Header rows only set their title. Course rows fill the cover, name, tags, end time,
        // count and state badge.
        if (tempResult.getItemType() == 0) {
            helper.setText(R.id.course_title, tempResult.title);
        } else {

            ImageLoad.load(mContext, tempResult.course.coverUrl, (ImageView) helper.getView(R.id.course_img), R.mipmap.dn_media_cover);
            helper.setText(R.id.course_title_tv, tempResult.course.packageName);

            // Overwrites tags on the entity itself so that only the first tag plus the type label
            // remain. For example, "a,b" becomes "a,T", where T is what getTypeStr returns, and an
            // empty tags field becomes "T".
            if (TextUtils.isEmpty(tempResult.course.tags)) {
                tempResult.course.tags = tempResult.course.getTypeStr();
            } else {
                String[] tempTags = tempResult.course.tags.split(",");
                tempResult.course.tags = tempTags[0] + "," + tempResult.course.getTypeStr();
            }
            if (!TextUtils.isEmpty(tempResult.course.tags)) {
                // Two parts fill both tag labels, and a single part shows only the first label.
                String[] strs = tempResult.course.tags.split(",");
                if (strs.length >= 2) {
                    helper.setGone(R.id.course_tag_sec_tv, false);
                    helper.setText(R.id.course_tag_sec_tv, strs[1]);
                } else {
                    helper.setGone(R.id.course_tag_sec_tv, true);
                    helper.setText(R.id.course_tag_sec_tv, "");
                }

                if (strs.length >= 1) {
                    helper.setGone(R.id.course_tag_fir_tv, false);
                    helper.setText(R.id.course_tag_fir_tv, strs[0]);
                } else {
                    helper.setGone(R.id.course_tag_fir_tv, true);
                    helper.setText(R.id.course_tag_fir_tv, "");
                }
            } else {
                helper.setGone(R.id.course_tag_sec_tv, true);
                helper.setGone(R.id.course_tag_sec_tv, true);
                helper.setText(R.id.course_tag_fir_tv, "");
                helper.setText(R.id.course_tag_sec_tv, "");
            }

            // The end-time label is hidden when validTime is 0, but its text is still set.
            helper.setGone(R.id.course_end_time_tv, tempResult.course.validTime == 0);

            helper.setText(R.id.course_end_time_tv, mContext.getString(R.string.course_my_end_time, "" + tempResult.course.getTime(tempResult.course.validTime)));

            // A null count is stored as 0 before formatting. The count label appears only for type
            // 1.
            if (tempResult.course.num == null) {
                tempResult.course.num = 0;
            }
            helper.setGone(R.id.course_num_tv, tempResult.course.type != 1);
            helper.setText(R.id.course_num_tv, mContext.getString(R.string.course_my_num, tempResult.course.num));

            // The badge follows the state: 2 shows the end image, 1 shows the in-progress image
            // for type 2 and no background otherwise, and 0 shows the closed image.
            if (tempResult.course.getState() == 2) {
                helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_end);
            } else if (tempResult.course.getState() == 1) {
                if (tempResult.course.type == 2) {
                    helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_ing);
                } else {
                    helper.setBackgroundResource(R.id.course_state_tv, 0);
                }
            } else if (tempResult.course.getState() == 0) {
                helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_close);
            }
        }
    }

    /**
     * Clears the displayed list and both section buffers before reusing addData. With an empty
     * list this leaves no rows and still notifies.
     */
    public void resetData(List<CourseEntity> entities) {
        mDataList.clear();

        mCourseList.clear();
        mCapList.clear();
        addData(entities);
    }

    /**
     * Appends to the section buffers, not to mDataList, then rebuilds mDataList from both buffers
     * so later type 1 rows still come before every type 2 row. For example, page one [type 2 X,
     * type 1 A] gives header 1, A, header 2, X. Page two [type 1 B] then gives header 1, A, B,
     * header 2, X. Entries of any other type are skipped.
     */
    public void addData(List<CourseEntity> entities) {
        for (CourseEntity entity : entities) {
            if (entity.type == 1) {
                if (mCourseList.isEmpty()) {
                    TempResult item = new TempResult();
                    item.title = "学习包";
                    mCourseList.add(item);
                }
                TempResult item = new TempResult();
                item.course = entity;
                mCourseList.add(item);
            } else if (entity.type == 2) {
                if (mCapList.isEmpty()) {
                    TempResult item = new TempResult();
                    item.title = "训练营";
                    mCapList.add(item);
                }
                TempResult item = new TempResult();
                item.course = entity;
                mCapList.add(item);
            }
        }
        mDataList.clear();
        mDataList.addAll(mCourseList);
        mDataList.addAll(mCapList);
        // A full refresh is signalled because the rebuild can shift the positions of existing
        // rows.
        notifyDataSetChanged();


    }

    /**
     * Renewal opens the plan detail for the package. Deletion calls the server with authId and the
     * current user id and touches the list only on success. A failed call shows nothing and leaves
     * the rows as they are.
     */
    private void dialogBtnFunc(int position, int coursePkgId, int authId, boolean isRenewal) {
        if (isRenewal) {
            AppRouterService.checkCoursePackageByPlanDetail(mContext, "", coursePkgId, null);
        } else {
            CourseHttp.delCoursePkg(authId, UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<Object>>() {
                @Override
                public void apiSuc(BaseResponse<Object> response) {
                    ToastUtils.showShort("删除成功");
                    // The position was captured when the dialog opened. The bounds check only
                    // prevents an out-of-range remove and cannot tell whether the list changed in
                    // the meantime. The removal touches mDataList and the section buffers, so
                    // the next addData does not bring the row back.
                    if (mDataList != null && position < mDataList.size()) {
                        TempResult removed = mDataList.remove(position);
                        mCourseList.remove(removed);
                        mCapList.remove(removed);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                }
            });
        }
    }

    /**
     * 检查课程包是否在售
     */
    private void checkGoodsOnSale(int position, int coursePkgId, int goodsId, int authId, long endTime) {
        // Asks the server whether the goods are on sale, and counts null data as not on sale. If
        // they are on sale, the dialog offers renewal. If not, it offers deletion and shows the
        // expiry date from endTime. finalIsS carries the same answer into the confirm action, so
        // the button's label and the action it runs always match.
        CourseHttp.checkGoodsOnSale(goodsId, "9").subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void apiSuc(BaseResponse<Boolean> response) {
                boolean isS = false;
                if (response.getData() != null) {
                    isS = response.getData();
                }
                String content = "";
                if (isS) {
                    content = "您拥有的此学习包权限已过期，如想继续学习，请点击立即续期，前往购买续期";
                } else {
                    content = "该学习包已于" + DateUtil.getDateString(endTime, "yyyy-MM-dd") + "日过期，并且已经不再售卖。点击删除按钮删除此过期的学习包";
                }
                boolean finalIsS = isS;
                DialogHint.showDialog(mContext, "提示", content, "取消", isS ? "立即续期" : "立即删除", null, () -> {
                    dialogBtnFunc(position, coursePkgId, authId, finalIsS);
                });
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
            }
        });
    }
}
