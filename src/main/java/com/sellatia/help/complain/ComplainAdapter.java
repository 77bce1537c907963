/*
 * Feeds the attachment grid with one cell per file in the list, plus a trailing add cell until six
 * files are present. getView switches a recycled cell between the add state, which opens the
 * choose dialog, and a file state with thumbnail, delete button and upload progress read from the
 * presenter. Deletes and retries go back to the presenter, and a retry also asks the view for a
 * forced refresh. Thumbnails load through Glide, and the path last loaded into a cell is kept as
 * the tag of its percent text so an unchanged cell is not reloaded.
 */
package com.sellatia.help.complain;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sellatia.help.R;
import com.sellatia.fakao.image.GlideOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComplainAdapter extends BaseAdapter {
    private Context mContext;
    private List<File> mFileList = new ArrayList<>(0);
    private ComplainContract.View mView;
    private ComplainContract.Presenter mPresenter;

    public ComplainAdapter(Context context, ComplainContract.View view, ComplainContract.Presenter presenter, List<File> fileList) {
        mContext = context;
        mView = view;
        mPresenter = presenter;
        mFileList = fileList;
    }

    @Override
    public int getCount() {
        // With 0 to 5 files the count is size + 1 for the add cell, e.g. 3 files give 4 cells; at
        // exactly 6 files no add cell is shown.
        return mFileList.size() != 6 ? mFileList.size() + 1 : 6;
    }

    @Override
    public Object getItem(int i) {
        // Items are not looked up by position; getView reads the file list directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_complain_img, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
            // Set once per inflated cell and always opens the choose dialog; file cells switch it
            // off with setClickable(false) and the add cell switches it back on.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mView.openChooseDialog();
                }
            });
        } else {
            holder = (Holder) view.getTag();
        }
        // The position just past the last file is the add cell; img stays invisible but keeps its
        // size, and clearing the tags makes a recycled cell reload its thumbnail when it shows a
        // file again.
        if (i == mFileList.size()) {
            holder.percentCover.setVisibility(View.GONE);
            view.setClickable(true);
            holder.img.setTag(null);
            holder.img.setScaleType(ImageView.ScaleType.CENTER);
            holder.img.setBackgroundResource(R.drawable.shape_round8_white);
            holder.img.setImageResource(R.mipmap.add_img_big);
            holder.img.setVisibility(View.INVISIBLE);

            // imgAdd takes img's layout params so it fills the same square cell.
            holder.imgAdd.setLayoutParams(holder.img.getLayoutParams());
            holder.imgAdd.setVisibility(View.VISIBLE);
            holder.imgAdd.setTag(null);
            holder.imgAdd.setScaleType(ImageView.ScaleType.CENTER);
            holder.imgAdd.setBackgroundResource(R.drawable.shape_round8_white);
            holder.imgAdd.setImageResource(R.mipmap.add_img_big);

            holder.percent.setVisibility(View.GONE);
            holder.cover.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.percent.setTag(null);
        } else {
            view.setClickable(false);
            holder.delete.setVisibility(View.VISIBLE);

            holder.imgAdd.setVisibility(View.INVISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            holder.img.setScaleType(ImageView.ScaleType.CENTER);
            final File file = mFileList.get(i);
            // The thumbnail loads only when the stored path differs from this file's; the tag is
            // set only after a successful load, so a failed load is tried again on the next bind.
            if (holder.percent.getTag() == null || !holder.percent.getTag().equals(file.getAbsolutePath())) {
                final Holder finalHolder = holder;
                Glide.with(mContext).load(file)
                        .apply(GlideOption.getRoundOpt(8))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                finalHolder.percent.setTag(file.getAbsolutePath());
                                return false;
                            }
                        })
                        .into(holder.img);
            }

            // Listeners are replaced on every bind because cells are recycled and each closure
            // captures this position's file.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.deleteSyncTask(file);
                }
            });

            // At 100 the overlay hides and the video cover shows only if this file is the
            // presenter's video file, compared by reference; -1 shows the "重试" label that
            // reuploads on tap; any other value shows text such as "45%".
            int percent = mPresenter.getPercent(file.getAbsolutePath());
            holder.cover.setVisibility(View.GONE);
            if (percent == 100) {
                holder.percent.setVisibility(View.GONE);
                if (file == mPresenter.getVideoFile()) {
                    holder.cover.setVisibility(View.VISIBLE);
                }
                holder.percentCover.setVisibility(View.GONE);
            } else if (percent == -1) {
                holder.percent.setVisibility(View.VISIBLE);
                holder.percent.setText("重试");
                holder.percent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forcing the refresh bypasses the view's 300 ms throttle so the retry
                        // state shows at once.
                        mPresenter.uploadFile(file);
                        mView.refreshAdapter(true);
                    }
                });
                holder.percentCover.setVisibility(View.VISIBLE);
            } else {
                holder.percent.setVisibility(View.VISIBLE);
                holder.percent.setText(String.format("%s%%", percent));
                holder.percent.setOnClickListener(null);
                holder.percentCover.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Caches a cell's views; the constructor gives img and percentCover one shared square params
     * object sized by the view's getWidth, so the cell width must be computed before the first
     * getView.
     */
    private class Holder {
        ImageView img;
        ImageView imgAdd;
        ImageView delete;
        TextView percent;
        ImageView cover;
        ImageView percentCover;

        Holder(View view) {
            img = view.findViewById(R.id.img);
            imgAdd = view.findViewById(R.id.img_add);
            cover = view.findViewById(R.id.video_cover);
            percent = view.findViewById(R.id.text);
            delete = view.findViewById(R.id.delete);
            percentCover = view.findViewById(R.id.percent_cover);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.width = mView.getWidth();
            layoutParams.height = mView.getWidth();
            img.setLayoutParams(layoutParams);
            percentCover.setLayoutParams(layoutParams);
        }
    }
}
