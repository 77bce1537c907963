/*
 * Shows an array of image paths in a GridView, choosing the grid's column count and width in the
 * constructor from the image count and sizing each cell in getView. One image fills a 16:9 cell,
 * two or four images use two columns, and other counts use three columns of square cells. Each
 * cell loads its image through Glide with rounded corners and shows a GIF label when asked.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.image.GlideOption;

public class Img9Adapter extends BaseAdapter {

    Context context;
    /**
     * Image paths; the array must be non-null because getCount reads its length, the constructor
     * included.
     */
    String[] img;
    boolean showGif;


    public Img9Adapter(Context context, String[] img, GridView gridView, boolean showGif) {
        this.context = context;
        this.img = img;
        this.showGif = showGif;
        // Column rule by count: 1 gives one column, 2 or 4 give two, and any other count, 0
        // included, gives three.
        if ((getCount() == 1)) {
            gridView.setNumColumns(1);
        } else if (getCount() == 2 || getCount() == 4) {
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(3);
        }
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        if ((getCount() == 2 || getCount() == 4)){
            // Two columns at the three-column cell size plus one gap: with a 1080 px screen, 30dp
            // = 90 px and 14dp = 42 px, (1080 − 90 − 42) / 3 = 316, times 2 = 632, plus 42 = 674
            // px.
            layoutParams.width =(DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 30) - DeviceUtil.dp2px(context, 14)) / 3 * 2 + DeviceUtil.dp2px(context, 14);
        }else {
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        gridView.setLayoutParams(layoutParams);

    }


    @Override
    public int getCount() {
        return img.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call; convertView is not reused.
        View root = LayoutInflater.from(context).inflate(R.layout.item_img_with_label, parent, false);
        ImageView imageView = root.findViewById(R.id.img);
        View gifLabel = root.findViewById(R.id.gif_label);
        // The GIF label needs both a GIF path and showGif.
        gifLabel.setVisibility(FileUtil.isGif(img[position]) && showGif ? View.VISIBLE : View.GONE);
        int w = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 30);
        if (getCount() == 1) {
            // A single image spans the full width at 16:9, e.g. w = 990 gives a height of 990 × 9
            // / 16 = 556 px after integer division.
            root.setLayoutParams(new AbsListView.LayoutParams(w, w * 9 / 16));
        } else {
            // Other counts use a square cell of a third of the width minus gaps, the same 316 px
            // as in the constructor example, so a two-column grid fits two cells and one gap.
            int imgWidth = (w - DeviceUtil.dp2px(context, 14)) / 3;
            root.setLayoutParams(new AbsListView.LayoutParams(imgWidth, imgWidth));
        }
        Glide.with(context).asBitmap().load(PostAdapter.getImgUrl(img[position])).apply(GlideOption.getRoundOpt(5)).into(imageView);
        return root;
    }
}
