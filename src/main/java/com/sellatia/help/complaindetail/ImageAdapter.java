/*
 * Feeds a grid of square thumbnails: image URLs come first, then one video cell last when a video
 * path is given. Each cell loads through Glide with rounded corners. An image click opens the
 * photo viewer with the full list at that index, and the video click opens the path in a player.
 */
package com.sellatia.help.complaindetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.sellatia.help.R;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.utils.IntentUtil;

import java.util.ArrayList;
import java.util.Arrays;

//投诉图片、视频适配器
class ImageAdapter extends BaseAdapter{

    Context context;
    String[] img;
    String videoPath;
    int width;

    /**
     * img may be null, meaning no images; a null videoPath means no video cell; width is the
     * cell's side length in pixels.
     */
    public ImageAdapter(Context contest, String[] img, String videoPath, int width){
        context = contest;
        this.img = img;
        this.videoPath = videoPath;
        this.width = width;
    }

    @Override
    public int getCount() {
        // Three images and a video give 4 cells; the same with a null video gives 3; a null array
        // and a video give 1.
        int count = img == null ? 0 : img.length;
        return videoPath == null ? count : count + 1;
    }

    @Override
    public Object getItem(int i) {
        // Items are identified by position alone.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call and the recycled view argument is not used, so each
        // cell gets its own listener.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_complain_img, viewGroup, false);
        ImageView imageView = inflate.findViewById(R.id.img);
        ImageView videoCover = inflate.findViewById(R.id.video_cover);
        // The image view is sized width by width, which makes the cells square.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));

        // Any position past the image array is the video cell; that can only be the last position,
        // and only when a video exists.
        if (img == null || position >= img.length) {
            Glide.with(context)
                    .asBitmap()
                    .load(videoPath)
                    .apply(GlideOption.getRoundOpt(5))
                    .into(imageView);
            videoCover.setVisibility(View.VISIBLE);
            videoCover.setImageResource(R.mipmap.video_ic_complain_detail);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 视频播放
                    IntentUtil.openInPlayer(context, videoPath);
                }
            });
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(img[position])
                    .apply(GlideOption.getRoundOpt(5))
                    .into(imageView);
            videoCover.setVisibility(View.GONE);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 图片预览
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(img));
                    ARouter.getInstance()
                            .build("/APP/PHOTOS_ACT_MAP")
                            .withStringArrayList("imgList", list)
                            .withInt("currentPosition", position)
                            .navigation();
                }
            });
        }

        return inflate;
    }
}
