/*
 * Dialog that renders a topic, with its locally drawn data, into an image, shows it, saves it to
 * storage, and lets the user send the saved image to the publish screen. The constructor only
 * stores its arguments and the view work happens in onCreate. The path field is filled by a posted
 * task, so it stays null until that task runs, or for good if the save fails.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.widget.ShareTopicView;

import java.io.File;

public class ShareTopicDialog extends Dialog {
    ImageView img;
    View shareToForum;
    Topic topic;
    LocalDrawTopic localDrawTopic;
    Activity context;

    public ShareTopicDialog(Activity context, Topic topic, LocalDrawTopic localDrawTopic) {
        super(context);
        this.topic = topic;
        this.localDrawTopic = localDrawTopic;
        this.context = context;
    }

    /**
     * Null until the posted save completes; a tap before then shows the retry message.
     */
    public String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_topic);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog takes nine tenths of the screen width; for example, 1080 px gives 972 px.
        lp.width = DeviceUtil.getScreenWidth(context) * 9 / 10;
        getWindow().setAttributes(lp);

        img = (ImageView) findViewById(R.id.img);
        shareToForum = findViewById(R.id.share_to_forum);


        // The topic view is built off-screen and drawn into a bitmap, which is both displayed and
        // saved.
        ShareTopicView view = new ShareTopicView(context);
        view.setData(topic, localDrawTopic);
        Bitmap bitmap = view.createViewImage();
        img.setImageBitmap(bitmap);

        // Saving is posted to the image view's queue, so it runs later on the main thread, after
        // onCreate has returned.
        img.post(new Runnable() {
            @Override
            public void run() {
                path = FileUtil.saveBitmapToSDCard(context, bitmap);
            }
        });

        shareToForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed in both branches, so after a failed save the user has to
                // open it again to retry.
                if (path == null) {
                    MyApplication.getMyApplication().toast("生成图片失败，请重试", Toast.LENGTH_SHORT);
                } else {
                    PublishActivity.startInstanceActivity(context, new File(path));
                }
                ShareTopicDialog.this.dismiss();
            }
        });
    }
}
