/*
 * Shows one image in a PhotoView, loaded by Glide from the path or URL in the "image" extra. One
 * starter opens it for a result under DELETE_PHOTO and can ask for a delete button; tapping that
 * button returns RESULT_OK with the launch Intent itself, so the caller gets its own "image" path
 * back and knows which photo to remove. Tapping the image or the back control just finishes, which
 * leaves the default canceled result.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.itheima.library.PhotoView;
import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class PhotoActivity extends com.sellatia.base.BaseActivity {

    private PhotoView photoView;
    TitleView titleView;
    public String bitmap;
    /**
     * Request code the caller matches in onActivityResult to recognise a delete confirmation
     * coming back from this screen.
     */
    public static final int DELETE_PHOTO = 3210;

    /**
     * Takes an Activity rather than a Context because startActivityForResult exists only on
     * Activity; showDelete becomes the "canDelete" extra.
     */
    public static void startInstanceActivity(Activity context, String path, boolean showDelete) {
        LogSaveManager.getInstance().record(4, "/PhotoActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.putExtra("image", path);
        intent.putExtra("canDelete", showDelete);
        intent.setClass(context, PhotoActivity.class);
        context.startActivityForResult(intent , DELETE_PHOTO);
        MonitorTime.end("com/sellatia/fakao/activity/PhotoActivity", "method:startInstanceActivity");
    }

    /**
     * Sets no "canDelete" extra, so onCreate defaults it to false and no delete button is shown;
     * no result is expected.
     */
    public static void startInstanceActivity(Context context, String path) {
        LogSaveManager.getInstance().record(4, "/PhotoActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.putExtra("image", path);
        intent.setClass(context, PhotoActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/PhotoActivity", "method:startInstanceActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PhotoActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        Intent intent = getIntent();
        bitmap = intent.getStringExtra("image");
        boolean delPhoto = intent.getBooleanExtra("canDelete", false);

        photoView = findViewById(R.id.img);
        titleView = findViewById(R.id.title_view);

        titleView.setTitle("图片");

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The delete button is added only when the caller asked for it; without it there is no
        // path that sets RESULT_OK.
        if(delPhoto) {
            titleView.setRight1(R.drawable.delete_dark, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returning getIntent() hands back the same extras the caller sent, so "image"
                    // tells the caller which photo to delete.
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            });
        }

        Glide.with(this).load(bitmap).into(photoView);
        photoView.enable();
        // A single tap on the picture closes the viewer, like the back control.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/PhotoActivity", "method:onCreate");
    }
}
