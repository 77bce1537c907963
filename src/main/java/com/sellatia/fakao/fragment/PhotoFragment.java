/*
 * Shows one image from the hosting PhotosActivity's list, picked by the position stored in its
 * arguments, and in type 1 hosts lets a long press save and share it. onCreateView reads the list
 * from the activity. It sends GIFs to the PhotoView through Glide. Other images are first
 * downloaded to a file and then shown in a SubsamplingScaleImageView, whose zoom limits are set
 * once it reports ready. A long press downloads the image again and copies it into DCIM/sellatia.
 * It then either shares that copy directly (GIF view) or runs it through loadBitmap, zoomImg and
 * createContentImage, which stack the picture over a ShareBottomView strip before saving and
 * sharing. Without arguments nothing is loaded, so instances should come from getFragment.
 */
package com.sellatia.fakao.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.itheima.library.PhotoView;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.widget.ShareBottomView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.ShareBean;

import java.io.File;
import java.util.List;

public class PhotoFragment extends Fragment {
    /**
     * Shows the item only when FileUtil.isGif accepts its URL; otherwise onCreateView sets it to
     * GONE.
     */
    PhotoView photoView;
    /**
     * Index into imgs; stays 0 unless the arguments bundle supplies it.
     */
    int position = 0;
    /**
     * Shows every non-GIF item, fed from a file path that Glide has downloaded rather than from a
     * bitmap.
     */
    SubsamplingScaleImageView img;
    ProgressBar progressBar;
    /**
     * Holds what getImgList returned when the view was created; the long-press handlers index it
     * with position again at press time and check its size first.
     */
    List<String> imgs;

    /**
     * The index is put under the "position" key that onCreateView reads back, so it is kept in the
     * arguments bundle rather than in a field.
     */
    public static PhotoFragment getFragment(int position){
        LogSaveManager.getInstance().record(4,"/PhotoFragment","method:getFragment");
        MonitorTime.start();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the share image: the file at url, scaled by loadBitmap, is drawn above the
     * ShareBottomView strip, and the result is saved to storage and handed to ShareDialog, or a
     * toast reports failure.
     */
    public void createContentImage(String url){
        LogSaveManager.getInstance().record(4,"/PhotoFragment","method:createContentImage");
        MonitorTime.start();
        Bitmap shareBitmap = loadBitmap(url);
        // loadBitmap has already shown its own toast when decoding fails, so this path only ends
        // the timing and returns.
        if(shareBitmap== null){
            MonitorTime.end("com/sellatia/fakao/fragment/PhotoFragment", "method:createContentImage");
            return;
        }
        ShareBottomView shareBottomView = new ShareBottomView(getActivity());
        // The strip width is read on the next lines only after createViewImage has run, so this
        // call must stay before any getWidth use.
        Bitmap marketBitmap = shareBottomView.createViewImage();

        // The strip is drawn starting at the picture's bottom edge, so subtracting 18dp cuts that
        // much off the strip's bottom. Example: picture 660px and strip 300px at density 3 (18dp =
        // 54px) give a 906px canvas, and the strip's last 54px fall outside it.
        int cHeight = shareBitmap.getHeight()+marketBitmap.getHeight()-ConvertUtils.dp2px(18);

        /**
         * 创建最终需要保存的图片
         */
        Bitmap shareView = Bitmap.createBitmap(shareBottomView.getWidth(), cHeight, Bitmap.Config.ARGB_4444);

        //把图片和底部栏绘制到同一张位图上
        Canvas canvas = new Canvas(shareView);

        // This fill shows in the 15dp side margins, because loadBitmap scaled the picture to
        // screen width minus 30dp and it is drawn at x = 15dp.
        canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_gray2));

        int shareHeight = shareBitmap.getHeight();
        canvas.drawBitmap(shareBitmap, ConvertUtils.dp2px(15), 0f, null);
        canvas.drawBitmap(marketBitmap, 0, shareHeight, null);
        // A full-size copy of the composed canvas is what gets written to storage; the copy is
        // recycled right after saving.
        Bitmap mBitmap = Bitmap.createBitmap(shareView, 0, 0, shareView.getWidth(), shareView.getHeight());
        String absPath = FileUtil.saveBitmapToSDCard(getActivity(), mBitmap);
        if(!shareBitmap.isRecycled()){
            shareBitmap.recycle();
        }
        mBitmap.recycle();
        // An empty path from saveBitmapToSDCard means nothing was written, so no share dialog is
        // opened.
        if(!TextUtils.isEmpty(absPath)){
            ShareBean shareBean = new ShareBean(4);
            shareBean.title = "图片";
            shareBean.des = "分享图片";
            shareBean.filePath = absPath;
            new ShareDialog(getActivity(), shareBean).show();
        }else{
            ToastUtils.showShort("获取图片失败");
        }
        MonitorTime.end("com/sellatia/fakao/fragment/PhotoFragment", "method:createContentImage");
    }

    /**
     * Renders the image view, as it is currently drawn, into a new bitmap of its measured size.
     * The view must already be measured, because Bitmap.createBitmap rejects a zero width or
     * height. ARGB_4444 uses half the memory of ARGB_8888 but stores fewer colour levels.
     */
    public Bitmap createShareViewImage(){
        LogSaveManager.getInstance().record(4,"/PhotoFragment","method:createShareViewImage");
        MonitorTime.start();
        int maxH = img.getMeasuredHeight();
        Bitmap viewBitmap = Bitmap.createBitmap(img.getMeasuredWidth(), maxH, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(viewBitmap);

        img.draw(canvas);

        return viewBitmap;
    }

    /**
     * Decodes the file at a reduced sample size, then resizes it with zoomImg to exactly screen
     * width minus 30dp, keeping its aspect ratio. Returns null after a toast if the file cannot be
     * decoded.
     */
    public Bitmap loadBitmap(String path){
        LogSaveManager.getInstance().record(4,"/PhotoFragment","method:loadBitmap");
        MonitorTime.start();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//读取图片长宽
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(path, options);

        int w = options.outWidth;
        int h = options.outHeight;

        int ww = ScreenUtils.getScreenWidth();
        int hh = ScreenUtils.getScreenHeight();

        int be = 1;
        options.inSampleSize = be;

        // Landscape images are compared with the screen width only; portrait and square ones are
        // compared with the screen height only.
        if(w > h){
            if(w > ww){
                // Integer division truncates: a 3000px-wide image on a 1080px screen gives 2.
                // BitmapFactory also rounds inSampleSize down to a power of two, so 3 acts as 2.
                be = w / ww;  //计算缩放比例
                options.inSampleSize = be;  //设置图片缩放比例
            }
        }else{
            if(h > hh){
                be = h / hh;  //计算缩放比例
                options.inSampleSize = be;  //设置图片缩放比例
            }
        }

        // The same options object is reused for the real decode, so it keeps the inSampleSize
        // chosen above.
        options.inJustDecodeBounds = false;
        Bitmap shareBitmap = BitmapFactory.decodeFile(path, options);
        if(shareBitmap == null){
            ToastUtils.showShort("图片生成异常，请稍后重试");
            return null;
        }

        // After the real decode, outWidth holds the sampled width. Example: a 1500x1000 decode on
        // a 1080px screen at density 3 gives a target width of 990 and a scale of 0.66, so zoomImg
        // produces 990x660.
        float scale = (float) (ww-ConvertUtils.dp2px(15)*2)/(float) options.outWidth;
        return zoomImg(shareBitmap, ww-ConvertUtils.dp2px(15)*2, (int) (options.outHeight*scale));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PhotoFragment","method:onCreateView");
        MonitorTime.start();
        // The layout is not attached here because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_photo, container,false);
        photoView = view.findViewById(R.id.gif);
        img = view.findViewById(R.id.img);
        progressBar = view.findViewById(R.id.progress);
        if(getArguments() != null){
            position = getArguments().getInt("position");
            if(getActivity() != null){
                // The cast assumes the host is a PhotosActivity; any other host throws here before
                // the later instanceof check runs.
                imgs = ((PhotosActivity)getActivity()).getImgList();
                // The bounds check leaves the progress bar hidden and both views empty when the
                // position falls outside the list.
                if(imgs != null && imgs.size() > position){
                    if(progressBar != null){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if(FileUtil.isGif(imgs.get(position))){
                        photoView.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        // GIFs load as drawables so that Glide can play them inside the PhotoView,
                        // scaled with fitCenter.
                        Glide.with(getActivity()).load(imgs.get(position))
                                .apply(RequestOptions.fitCenterTransform())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if(progressBar != null){
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        // Returning false lets Glide go on to deliver the result
                                        // or error to the PhotoView; the listener only hides the
                                        // progress bar.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if(progressBar != null){
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                })
                                .into(photoView);
                    }else{
                        photoView.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                        // Non-GIF items are fetched as a cached file instead of a bitmap, so the
                        // tiled view can decode regions from disk itself.
                        Glide.with(getActivity())
                                .asFile()
                                .load(imgs.get(position))
                                .listener(new RequestListener<File>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                        if(progressBar != null){
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                        if(progressBar != null){
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                })
                                .into(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                        // The view reads from the file path, so onReady fires only
                                        // after this call, once the view knows the source size.
                                        ImageSource imageSource = ImageSource.uri(resource.getAbsolutePath());
                                        img.setImage(imageSource);
                                    }
                                });
                    }
                }
            }
        }
        photoView.enable();
        // A tap on either view behaves like the back key, closing the viewer.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        });
        // Long-press saving exists only when the host reports type 1; in other hosts long presses
        // do nothing special.
        if(getActivity() instanceof PhotosActivity && ((PhotosActivity)getActivity()).getType() == 1){
            img.setOnLongClickListener(v -> {
                LogSaveManager.getInstance().record(4,"/PhotoFragment","method:lambda$onCreateView$0");
                MonitorTime.start();
                if (getActivity() != null && imgs != null && imgs.size() > position) {
                    // Glide refuses to start a load for a destroyed activity, so presses during
                    // teardown fall through and return false.
                    if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        String url = imgs.get(position);
                        Glide.with(getActivity())
                                .asFile()
                                .load(url)
                                .into(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                        if(getActivity() == null){
                                            return;
                                        }
                                        // The copy goes under DCIM/sellatia. The millisecond
                                        // timestamp in the name keeps repeated saves from
                                        // overwriting each other.
                                        File picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/sellatia");
                                        if (!picDir.exists()) {
                                            picDir.mkdirs();
                                        }
                                        File picFile;
                                        // Only an exact ".gif" or ".GIF" suffix keeps the GIF
                                        // extension; every other URL, whatever its format, is
                                        // saved as ".jpg".
                                        if(url.endsWith(".gif") || url.endsWith(".GIF")){
                                            picFile = new File(picDir, System.currentTimeMillis() + ".gif");
                                        }else{
                                            picFile = new File(picDir, System.currentTimeMillis() + ".jpg");
                                        }
                                        boolean success = FileUtil.copyFile(resource, picFile);
                                        if(success){
                                            // The saved copy, not the Glide cache file, is the
                                            // input to the compose-and-share step.
                                            createContentImage(picFile.getAbsolutePath());
                                        }else{
                                            ToastUtils.showShort("获取图片失败");
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        ToastUtils.showShort("获取图片失败");
                                    }
                                });
                        // Returning true consumes the press once a download has started; the false
                        // below lets the view's default long-press handling run.
                        return true;
                    }
                }
                return false;
            });
            // Unlike the image-view path above, this shares the copied file directly without
            // composing the bottom bar. Like that path, it returns early if the fragment has been
            // detached by the time the download finishes.
            photoView.setOnLongClickListener(v -> {
                LogSaveManager.getInstance().record(4,"/PhotoFragment","method:lambda$onCreateView$1");
                MonitorTime.start();
                if (getActivity() != null && imgs != null && imgs.size() > position) {
                    if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        String url = imgs.get(position);
                        Glide.with(getActivity())
                                .asFile()
                                .load(url)
                                .into(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                        if(getActivity() == null){
                                            return;
                                        }
                                        File picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/sellatia");
                                        if (!picDir.exists()) {
                                            picDir.mkdirs();
                                        }
                                        File picFile;
                                        if(url.endsWith(".gif") || url.endsWith(".GIF")){
                                            picFile = new File(picDir, System.currentTimeMillis() + ".gif");
                                        }else{
                                            picFile = new File(picDir, System.currentTimeMillis() + ".jpg");
                                        }
                                        boolean success = FileUtil.copyFile(resource, picFile);
                                        if(success){
                                            ShareBean shareBean = new ShareBean(4);
                                            shareBean.title = "图片";
                                            shareBean.des = "分享图片";
                                            shareBean.filePath = picFile.getAbsolutePath();
                                            new ShareDialog(getActivity(), shareBean).show();
                                        }else{
                                            ToastUtils.showShort("获取图片失败");
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        ToastUtils.showShort("获取图片失败");
                                    }
                                });
                        return true;
                    }
                }
                return false;
            });
        }
        // The view rotates the image according to its EXIF orientation tag, so sideways camera
        // photos display upright.
        img.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        img.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
                // The getSWidth check runs before the divisions below, so a source width of zero
                // never reaches them.
                if(getActivity() == null || img.getSWidth() == 0 || getActivity().isFinishing() || getActivity().isDestroyed()){
                    return;
                }
                // ws and hs are view-to-source ratios: the scale at which the image's width, or
                // height, exactly fills the view.
                float ws = (float) img.getWidth() / (float)img.getSWidth();
                float hs = (float) img.getHeight() / (float)img.getSHeight();
                // The smaller ratio fits the whole image in the view. The allowed maximum is twice
                // the larger ratio, and a double tap zooms to the larger ratio, which fills the
                // view in one direction.
                float min = ws > hs ? hs : ws;
                float max = ws > hs ? ws * 2 : hs * 2;
                float double_max = ws >= hs ? ws : hs;
                img.setDoubleTapZoomScale(double_max);
                img.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                MyLog.d("zch", "h=" + img.getSHeight() + "  w=" + img.getSWidth() + "  sh=" + img.getHeight() + "  sw=" + img.getWidth());
                // When both ratios exceed 0.9, the source is at most about 10% larger than the
                // view in each direction, so zoom is kept between the current scale and twice it.
                if(ws > 0.9f && hs > 0.9f){
                    img.setMinScale(img.getScale());
                    img.setMaxScale(2 * img.getScale());
                    MyLog.d("zch","max"+img.getMaxScale()+"  min="+img.getMinScale()+"  current="+img.getScale());
                }else{
                    img.setMinScale(min);
                    img.setMaxScale(max);
                    MyLog.d("zch", "hs=" + hs + "  ws=" + ws+"  max="+max+"  min="+min);
                    // A ws/hs above 1.5 marks an image much taller than the view's shape. Example:
                    // a 1080x1920 view and a 1080x5000 source give ws=1.0 and hs=0.384, a ratio of
                    // 2.6. The image then animates to full-width scale 1.0, centred on (540, 0),
                    // so its top is shown.
                    if(ws / hs > 1.5){
                        img.animateScaleAndCenter(ws, new PointF(((float)DeviceUtil.getScreenWidth(getActivity()))/2f,0)).start();
                    }else{
                        // Other images return to the view's own default scale and centre within
                        // the min and max just set.
                        img.resetScaleAndCenter();
                    }
                }
            }

            @Override
            public void onImageLoaded() {

            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {

            }

            @Override
            public void onTileLoadError(Exception e) {

            }

            @Override
            public void onPreviewReleased() {

            }
        });
        return view;
    }

    /**
     * Stretches bm to the requested size with separate horizontal and vertical factors, so a size
     * with a different aspect ratio distorts the image. The true argument filters the result to
     * smooth it. Example: 1500x1000 to 990x660 gives 0.66 on both axes.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        LogSaveManager.getInstance().record(4,"/PhotoFragment","method:zoomImg");
        MonitorTime.start();
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
