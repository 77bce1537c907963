/*
 * Full-screen gallery that pages through a list of image paths or URLs, one PhotoFragment per
 * index. The static starters all reject a null or empty list with a toast and otherwise pass
 * "imgList" and "currentPosition", with one also passing a title and back icon; onCreate reads
 * these plus optional "noScroll" and "type" extras. currentPosition is the state shared between
 * the page listener, the save button rules and onBackPressed, which returns it as "curPosition".
 * type 0 shows a "1/5"-style counter and a save button for http images; type 1 hides both and
 * broadcasts page changes instead.
 */
package com.sellatia.fakao.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.AppRouterMap;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.fragment.PhotoFragment;
import com.sellatia.fakao.widget.ImageOriginPager;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = AppRouterMap.PHOTOS_ACT_MAP)
public class PhotosActivity extends com.sellatia.base.BaseActivity {

    ImageOriginPager pager;
    TitleView titleView;
    StateViewPagerAdapter adapter;
    TextView save;
    TextView count;
    List<Fragment> fragmentList;
    /**
     * Image paths or URLs in page order; page i shows imgList.get(i).
     */
    List<String> imgList;
    /**
     * Index of the page on screen, updated by the page listener and returned to the caller on
     * back.
     */
    int currentPosition = 0;
    View root;
    /**
     * Drawable id for a custom back icon; a value above 0 switches to the white, titled layout and
     * also stops the system back from closing the screen.
     */
    int backIc;
    /**
     * 0 is the default gallery mode with counter and save; 1 hides both and broadcasts page
     * changes.
     */
    int type = 0;
    //是否可以左右滑动
    boolean noScroll = false;

    /**
     * On API 21 and later, the level where transition names exist, the tapped source view is named
     * "image" before the screen starts.
     */
    public static void startInstanceActivity(Activity context, ArrayList<String> imgList,
                                             int currentPosition, View view) {
        LogSaveManager.getInstance().record(4, "/PhotosActivity", "method:startInstanceActivity");
        MonitorTime.start();
        if(imgList == null || imgList.size() == 0) {
            MyApplication.getMyApplication().toast("找不到图片，请重试", Toast.LENGTH_SHORT);
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                view.setTransitionName("image");
            }
            Intent intent = new Intent(context, PhotosActivity.class);
            intent.putStringArrayListExtra("imgList", imgList);
            intent.putExtra("currentPosition", currentPosition);
            context.startActivity(intent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/PhotosActivity", "method:startInstanceActivity");
    }

    /**
     * Wraps a single URL into a one-item list opened at index 0; an empty or null URL only toasts.
     */
    public static void startInstanceActivity(Context context, String url) {
        LogSaveManager.getInstance().record(4, "/PhotosActivity", "method:startInstanceActivity");
        MonitorTime.start();
        ArrayList<String> imgList = new ArrayList<>();
        if (TextUtils.isEmpty(url)) {
            MyApplication.getMyApplication().toast("找不到图片，请重试", Toast.LENGTH_SHORT);
        } else {
            imgList.add(url);
            Intent intent = new Intent(context, PhotosActivity.class);
            intent.putStringArrayListExtra("imgList", imgList);
            intent.putExtra("currentPosition", 0);
            context.startActivity(intent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/PhotosActivity", "method:startInstanceActivity");
    }

    /**
     * Like the single-URL starter, but a positive icId later shows the title bar with that back
     * icon and title instead of the black full-screen mode.
     */
    public static void startInstanceActivity(Context context, String url, String title, int icId) {
        LogSaveManager.getInstance().record(4, "/PhotosActivity", "method:startInstanceActivity");
        MonitorTime.start();
        ArrayList<String> imgList = new ArrayList<>();
        if (TextUtils.isEmpty(url)) {
            MyApplication.getMyApplication().toast("找不到图片，请重试", Toast.LENGTH_SHORT);
        } else {
            imgList.add(url);
            Intent intent = new Intent(context, PhotosActivity.class);
            intent.putStringArrayListExtra("imgList", imgList);
            intent.putExtra("currentPosition", 0);
            intent.putExtra("title", title);
            intent.putExtra("backIc", icId);
            context.startActivity(intent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/PhotosActivity", "method:startInstanceActivity");
    }

    /**
     * A null or empty list only toasts, so the activity never starts with nothing to show.
     */
    public static void startInstanceActivity(Context context, ArrayList<String> imgList,
                                             int currentPosition) {
        LogSaveManager.getInstance().record(4, "/PhotosActivity", "method:startInstanceActivity");
        MonitorTime.start();
        if(imgList == null || imgList.size() == 0) {
            MyApplication.getMyApplication().toast("找不到图片，请重试", Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(context, PhotosActivity.class);
            intent.putStringArrayListExtra("imgList", imgList);
            intent.putExtra("currentPosition", currentPosition);
            context.startActivity(intent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/PhotosActivity", "method:startInstanceActivity");
    }

    /**
     * Returns the list read from the Intent; pages are created with only an index, and this list
     * is where that index maps to an image.
     */
    public List<String> getImgList() {
        LogSaveManager.getInstance().record(4, "/PhotosActivity", "method:getImgList");
        MonitorTime.start();
        return imgList;
    }

    public int getType() {
        LogSaveManager.getInstance().record(4, "/PhotosActivity", "method:getType");
        MonitorTime.start();
        return type;
    }

    /**
     * Only when no custom back icon was given does back set RESULT_OK with the current page and
     * finish, reversing any shared-element transition; with backIc above 0 this override does
     * nothing and the title bar's back control is the way out.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/PhotosActivity", "method:onBackPressed");
        MonitorTime.start();
        if(backIc <= 0) {
            Intent intent = new Intent();
            intent.putExtra("curPosition", currentPosition);
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();
        }
        MonitorTime.end("com/sellatia/fakao/activity/PhotosActivity", "method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PhotosActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);

        // Missing extras default here: position 0, noScroll false, backIc 0 and type 0.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        imgList = getIntent().getStringArrayListExtra("imgList");
        noScroll = getIntent().getBooleanExtra("noScroll", false);
        String title = getIntent().getStringExtra("title");
        backIc = getIntent().getIntExtra("backIc", 0);
        type = getIntent().getIntExtra("type", 0);

        pager = findViewById(R.id.pager);
        // noScroll true locks the pager to the starting page, and also suppresses the type 1
        // page-change broadcast.
        pager.setNoScroll(noScroll);
        titleView = findViewById(R.id.title_view);
        save = findViewById(R.id.save);
        count = findViewById(R.id.count);
        root = findViewById(R.id.root);

        // Everything below assumes at least one image; the empty case is handled in the final
        // else.
        if(imgList != null && !imgList.isEmpty()) {

            if(title != null) {
                titleView.setTitle(title);
            } else {
                titleView.setTitle("图片");
            }

            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // A positive backIc gives a visible title bar on white; otherwise the title bar is
            // hidden and the status bar turns black for a full-screen look.
            if(backIc > 0) {
                titleView.back.setImageResource(backIc);
                titleView.setVisibility(View.VISIBLE);
                root.setBackgroundColor(Color.WHITE);
            } else {
                titleView.setVisibility(View.GONE);
                setStatusBar(Color.BLACK);
            }


            fragmentList = new ArrayList<>();

            // Each fragment gets only its index, so fragmentList and imgList stay the same length
            // and order.
            for (int i = 0; i < imgList.size(); i++) {
                fragmentList.add(PhotoFragment.getFragment(i));
            }
            adapter = new StateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPosition = i;
                    if(type == 0) {
                        // Counter is 1-based: selecting index 2 of five images shows "3/5".
                        count.setText(String.format("%s/%s", (i + 1), imgList.size()));
                    }
                    // Saving is offered only for non-empty http or https URLs in type 0; local
                    // paths have nothing to download.
                    if(type == 0 && !TextUtils.isEmpty(imgList.get(i))
                            && imgList.get(i).startsWith("http")) {
                        save.setVisibility(View.VISIBLE);
                    } else {
                        save.setVisibility(View.GONE);
                    }
                    // In type 1 the selected index is broadcast under ACTION_RECITE_PAGER_CHANGE
                    // so another screen can follow the page.
                    if(type == 1 && !noScroll) {
                        Intent intent = new Intent(Constant.ACTION_RECITE_PAGER_CHANGE);
                        intent.putExtra("position", i);
                        sendBroadcast(intent);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Sets the save button for the starting page with the same rule as onPageSelected, so
            // it is right even if no page-change callback fires for it; currentPosition must lie
            // within 0 to size-1 or get throws.
            if(TextUtils.isEmpty(imgList.get(currentPosition)) || !imgList.get(currentPosition).startsWith("http")) {
                save.setVisibility(View.GONE);
            } else {
                if(type == 1) {
                    save.setVisibility(View.GONE);
                } else {
                    save.setVisibility(View.VISIBLE);
                }
            }
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading indicator is removed in both Glide callbacks, on success and on
                    // failure.
                    addLoading();
                    // Reads the pager's item rather than currentPosition, so the file saved is the
                    // one on screen.
                    int position = pager.getCurrentItem();
                    String url = imgList.get(position);
                    Glide.with(PhotosActivity.this)
                            .asFile()
                            .load(url)
                            .into(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                    removeLoading();
                                    Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                                    File file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                                    // save2Album returns null when writing fails, which is
                                    // reported as "保存失败"; otherwise the saved path is shown.
                                    if(file == null) {
                                        ToastUtils.showShort("保存失败");
                                    } else {
                                        ToastUtils.showShort("图片已保存至" + file.getAbsolutePath());
                                    }

                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A failed download reports the same failure text as a failed
                                    // save.
                                    removeLoading();
                                    super.onLoadFailed(errorDrawable);
                                    MyApplication.getMyApplication().toast("保存失败", Toast.LENGTH_SHORT);
                                }
                            });
                }
            });

            // Moves to the requested start page after the adapter and listener are in place.
            pager.setCurrentItem(currentPosition);
            // The counter is shown only for more than one image in type 0; a single image shows
            // none.
            if(imgList != null && imgList.size() > 1 && type == 0) {
                count.setVisibility(View.VISIBLE);
                count.setText(String.format("%s/%s", (currentPosition + 1), imgList.size()));
            } else {
                count.setVisibility(View.GONE);
            }
        } else {
            // With no images there is nothing to show; onBackPressed finishes only when backIc is
            // 0 or less.
            ToastUtils.showShort("找不到图片，请重试");
            onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/PhotosActivity", "method:onCreate");
    }
}
