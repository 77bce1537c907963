package com.sellatia.fakao.activity.diary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.widget.ShareBean;

/**
 * Base of the diary share screens: shows the subclass's content view and shares it as a picture.
 */
public abstract class BaseShareActivity extends BaseActivity {
    private View contentView;

    /**
     * The view to show and share.
     */
    protected abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = setTitledContent("分享");
        ScrollView scrollView = new ScrollView(this);
        contentView = createContentView();
        scrollView.addView(contentView);
        content.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView share = new TextView(this);
        share.setText("分享");
        share.setGravity(Gravity.CENTER);
        share.setTextColor(Color.WHITE);
        share.setBackgroundColor(Color.parseColor("#1A8FF6"));
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        share.setPadding(pad, pad, pad, pad);
        share.setOnClickListener(v -> shareContent());
        content.addView(share);
    }

    private void shareContent() {
        if (contentView.getWidth() == 0 || contentView.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        contentView.draw(new Canvas(bitmap));
        String path = FileUtil.saveBitmapToSDCard(this, bitmap);
        if (TextUtils.isEmpty(path)) {
            MyApplication.getMyApplication().toast("图片保存失败，请重试", Toast.LENGTH_SHORT);
            return;
        }
        ShareBean shareBean = new ShareBean(ShareDialog.typeImg);
        shareBean.filePath = path;
        new ShareDialog(this, shareBean).show();
    }
}
