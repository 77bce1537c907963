/*
 * Shows one image from a URL in a PhotoView and offers a title-bar action that saves that same
 * image to the device gallery. startInstanceActivity puts the URL in the "imgUrl" extra, and
 * onCreate reads it back into the imgUrl field. Both the on-screen Glide load and the save handler
 * use that field. Saving has Glide fetch the image as a file, copies it into a DCIM subfolder and
 * asks the media scanner to index it. The loading indicator started on click is removed in both
 * the success and the failure callback.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.itheima.library.PhotoView;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.io.File;

public class LawRelationActivity extends BaseActivity {

    TitleView titleView;

    PhotoView photoView;

    String imgUrl = "";


    /**
     * The URL travels under the "imgUrl" key, which onCreate reads back, so the two key strings
     * must stay identical.
     */
    public static void startInstanceActivity(Context context, String imgUrl) {
        LogSaveManager.getInstance().record(4, "/LawRelationActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, LawRelationActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/LawRelationActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/LawRelationActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_relation);
        // This replaces the "" default; when the extra is missing, getStringExtra yields null and
        // both image loads below receive null.
        imgUrl = getIntent().getStringExtra("imgUrl");
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("法律关系图");

        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setText("保存到相册");
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator started here is cleared by removeLoading in both onResourceReady
                // and onLoadFailed, so it goes away whichever way the download ends.
                addLoading();
                // The local copy is what the callback later checks for a ".gif" suffix, so the
                // extension follows the URL as it was at click time.
                String url = imgUrl;
                // asFile makes Glide hand back the fetched file itself rather than a decoded
                // bitmap, so the original bytes, animated GIF frames included, are what gets
                // copied.
                Glide.with(LawRelationActivity.this)
                        .asFile()
                        .load(url)
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, @Nullable Transition<?
                            super File> transition) {
                                removeLoading();
                                // Images go into a "sellatia" subfolder of the public DCIM
                                // directory, and that folder is created on first use.
                                File exportPath = new File(Environment
                                        .getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_DCIM)
                                        .getAbsolutePath() + "/sellatia");
                                //判断目录是否存在
                                if (!exportPath.exists()) { //如果不存在则新建一个目录
                                    exportPath.mkdirs();
                                }
                                File file;
                                // Only an exact ".gif" or ".GIF" ending keeps the gif extension;
                                // any other URL, including ".Gif" or one with no extension, is
                                // saved with ".jpg". The name is the current millisecond count.
                                if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                                    file = new File(exportPath,
                                            System.currentTimeMillis() + ".gif");
                                } else {
                                    file = new File(exportPath,
                                            System.currentTimeMillis() + ".jpg");
                                }


                                // copyFile reports success as a boolean; only on true is the scan
                                // requested and the full saved path shown in the toast.
                                if (FileUtil.copyFile(resource, file)) {
                                    // The scan broadcast asks the media scanner to index the new
                                    // file so gallery apps can list it without waiting for a later
                                    // rescan.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(file)));
                                    MyApplication.getMyApplication().toast("图片已保存至" + file.getAbsolutePath(),
                                            Toast.LENGTH_SHORT);
                                } else {
                                    MyApplication.getMyApplication().toast("保存失败",
                                            Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                removeLoading();
                                // The superclass handler still runs before the failure toast is
                                // shown.
                                super.onLoadFailed(errorDrawable);
                                MyApplication.getMyApplication().toast("保存失败",
                                        Toast.LENGTH_SHORT);
                            }
                        });
            }
        });
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        photoView = findViewById(R.id.img);
        // The displayed image is a separate Glide request from the save path, so viewing does not
        // depend on the save action and the reverse.
        Glide.with(this).load(imgUrl).into(photoView);
        photoView.enable();
        photoView.enableRotate();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/LawRelationActivity", "method:onCreate");
    }
}
