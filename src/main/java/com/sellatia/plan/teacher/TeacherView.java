/*
 * Builds a teacher detail view from one TeacherEntity. The constructor inflates the layout and
 * fills it at once, and getView hands back the finished tree. initView binds the widgets, loads
 * the round avatar, spreads the comma-separated tags over three labels and writes the description
 * and achievement text, then calls setRecler. setRecler keeps only info entries of type 1, sizes a
 * photo grid from the screen width and the photo count, and on a tap opens a photo viewer route
 * with the whole image list and the tapped position. The entity must be non-null, and its text
 * fields are changed in place when they are null.
 */
package com.sellatia.plan.teacher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.image.ImageLoad;
import com.sellatia.plan.R;
import com.sellatia.plan.http.teacher.ContentInfo;
import com.sellatia.plan.http.teacher.TeacherEntity;
import com.sellatia.widget.CollapsibleRelativeLayout;
import com.sellatia.widget.GridDecoration;
import com.sellatia.widget.ScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TeacherView {
    private Context mContext;
    private TeacherEntity mTeacher;
    private View mTeacherView;
    private ImageView mTeacherHeadImg;
    private TextView mTeacherNameTv;
    private TextView mTeacherTagFirTv;
    private TextView mTeacherTagSecTv;
    private TextView mTeacherTagThiTv;
    private CollapsibleRelativeLayout mTeacherDetailTv;
    private TextView mTeacherAchieveTv;
    private ScrollRecyclerView mTeacherRecler;

    /**
     * All building happens here, so the view tree is complete before getView can be called.
     */
    public TeacherView(Context context, TeacherEntity teacherInfo) {
        this.mContext = context;
        this.mTeacher = teacherInfo;
        mTeacherView = initView();
    }

    public View getView() {
        return mTeacherView;
    }

    private View initView() {
        // The layout is inflated with a null parent, so the root's layout params from the XML are
        // not applied until a caller adds the view to a container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_teacher_detail, null);
        mTeacherHeadImg = view.findViewById(R.id.teacher_head_img);
        mTeacherNameTv = view.findViewById(R.id.teacher_name_tv);
        mTeacherTagFirTv = view.findViewById(R.id.tag_fir_tv);
        mTeacherTagSecTv = view.findViewById(R.id.tag_sec_tv);
        mTeacherTagThiTv = view.findViewById(R.id.tag_thi_tv);
        mTeacherDetailTv = view.findViewById(R.id.coll_layout);
        mTeacherAchieveTv = view.findViewById(R.id.teacher_achieve_tv);
        mTeacherRecler = view.findViewById(R.id.teacher_recycler);
        ImageLoad.loadCircle(mContext, mTeacher.avatar, mTeacherHeadImg);
        mTeacherNameTv.setText(mTeacher.teacherName);
        if (!TextUtils.isEmpty(mTeacher.tags)) {
            // String.split drops trailing empty strings, so "a,b," gives two tags and "," gives an
            // empty array, which the length-1 check then hides. Each label is shown only when its
            // index exists; for example, "a,b" shows the first two labels and hides the third.
            String[] temp = mTeacher.tags.split(",");
            if (temp.length >= 3) {
                mTeacherTagThiTv.setVisibility(View.VISIBLE);
                mTeacherTagThiTv.setText(temp[2]);
            } else {
                mTeacherTagThiTv.setVisibility(View.GONE);
            }
            if (temp.length >= 2) {
                mTeacherTagSecTv.setVisibility(View.VISIBLE);
                mTeacherTagSecTv.setText(temp[1]);
            }else{
                mTeacherTagSecTv.setVisibility(View.GONE);
            }
            if (temp.length >= 1) {
                mTeacherTagFirTv.setVisibility(View.VISIBLE);
                mTeacherTagFirTv.setText(temp[0]);
            }else{
                mTeacherTagFirTv.setVisibility(View.GONE);
            }
        } else {
            mTeacherTagThiTv.setVisibility(View.GONE);
            mTeacherTagSecTv.setVisibility(View.GONE);
            mTeacherTagFirTv.setVisibility(View.GONE);
        }
        // A null text is written back into the entity as an empty string, so later readers of the
        // same entity see "" instead of null.
        if (mTeacher.describe == null) {
            mTeacher.describe = "";
        }
        mTeacherDetailTv.setText(mTeacher.describe);
        mTeacherDetailTv.open();
        if (mTeacher.gainDesc == null) {
            mTeacher.gainDesc = "";
        }
        mTeacherAchieveTv.setText(mTeacher.gainDesc);

        setRecler();

        return view;
    }

    private void setRecler() {
        // imgs and achievePhotoVoList grow together, so adapter position i and imgs index i name
        // the same photo. imgs is created as an ArrayList, which the cast in the click listener
        // relies on.
        final List<String> imgs = new ArrayList<>(0);
        List<ContentInfo> achievePhotoVoList = new ArrayList<>(0);
        if (mTeacher.infoVos != null) {
            for (ContentInfo contentInfo : mTeacher.infoVos) {
                if (contentInfo.type == 1) {
                    achievePhotoVoList.add(contentInfo);
                    imgs.add(contentInfo.infoUrl);
                }
            }
        }
        // The usable width is the screen width less 52dp of fixed margins; each branch then takes
        // off the gaps between columns and divides. Example: a 1080px screen at 3px per dp gives
        // 1080-96-60=924, and four photos use 2 columns, so (924-15)/2=454 with integer division.
        int width = ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(32) - ConvertUtils.dp2px(20);
        int columntNum = 1;
        // Four or more photos use 2 columns, exactly three use 3, two use 2, and one uses a single
        // full-width column. With no photos the grid is hidden and no adapter is set.
        if (achievePhotoVoList.size() >= 4) {
            columntNum = 2;
            width -= ConvertUtils.dp2px(5);
            width /= columntNum;
        } else if (achievePhotoVoList.size() >= 3) {
            columntNum = 3;
            width -= ConvertUtils.dp2px(10);
            width /= columntNum;
        } else if (achievePhotoVoList.size() >= 2) {
            columntNum = 2;
            width -= ConvertUtils.dp2px(5);
            width /= columntNum;
        } else if (achievePhotoVoList.size() >= 1) {
            columntNum = 1;
        } else {
            mTeacherRecler.setVisibility(View.GONE);
            return;
        }
        mTeacherRecler.setLayoutManager(new GridLayoutManager(mContext, columntNum));
        mTeacherRecler.addItemDecoration(new GridDecoration(ConvertUtils.dp2px(5), columntNum));


        // Copied into a final local because width is reassigned above, and the anonymous adapter
        // can only capture an effectively final value.
        int finalWidth = width;
        BaseQuickAdapter<ContentInfo, BaseViewHolder> adapter = new BaseQuickAdapter<ContentInfo, BaseViewHolder>(R.layout.item_teacher_achive, achievePhotoVoList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ContentInfo ContentInfo) {
                ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
                // Every cell is forced to 109dp tall and to the computed column width, overriding
                // the item layout's own size.
                layoutParams.height = ConvertUtils.dp2px(109);
                layoutParams.width = finalWidth;
                baseViewHolder.itemView.setLayoutParams(layoutParams);
                ImageLoad.load(mContext, ContentInfo.infoUrl, (ImageView) baseViewHolder.getView(R.id.round_img));
            }
        };
        mTeacherRecler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                ARouter.getInstance().build("/APP/PHOTOS_ACT_MAP").withStringArrayList("imgList", (ArrayList<String>) imgs)
                        .withInt("currentPosition", i).navigation();
            }
        });
        mTeacherRecler.setVisibility(View.VISIBLE);
    }

}
