/*
 * Shows three share images in tabbed pages and sends whichever page is current to WeChat, QQ, QQ
 * Zone, Weibo or the in-app publish screen. startInstanceActivity packs the image paths into the
 * intent, and onCreate reads them back and builds one ShareImgFragment per path. A page-change
 * listener keeps shareBean.filePath pointing at the path of the selected page, so every share
 * button acts on the image on screen when it is tapped. share2WX and share2QQ choose between an
 * image message and a link message from shareBean's type and path.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.WBShareActivity;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.fragment.diary.ShareImgFragment;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.Config;
import com.sellatia.share.QQShareManager;
import com.sellatia.widget.ShareBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareDiaryPreviewActivity extends BaseActivity implements View.OnClickListener {

    private View wxFriend,wxCircle,weibo,transend,qq,qzone;
    Activity context;
    ArrayList<String> filePaths;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    TextView faxian;
    ImageView faxianImg;


    private IWXAPI api;//微信接口
    /**
     * These are the scene values WeChat's SDK uses: 0 sends to a chat with a friend and 1 posts to
     * Moments. share2WX copies whichever one it is given into req.scene.
     */
    private int wxFriendSession=0;//微信好友
    private int wxCircleSession=1;//微信朋友圈
    /**
     * This object is shared by every share path. onCreate creates it, the page listener rewrites
     * its filePath, and onClick and the share methods read it.
     */
    ShareBean shareBean;
    private QQShareManager mQQShareManager;//qq,qzone
    MainPost mainPost;
    File file;
    TitleView titleView;

    /**
     * The list must hold at least three paths, because onCreate reads indexes 0, 1 and 2 without a
     * size check. A shorter list, or a missing extra, makes onCreate throw.
     */
    public static void startInstanceActivity(Activity context, ArrayList<String> filePaths) {
        LogSaveManager.getInstance().record(4, "/ShareDiaryPreviewActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ShareDiaryPreviewActivity.class);
        intent.putStringArrayListExtra("filePaths",filePaths);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryPreviewActivity", "method:startInstanceActivity");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/ShareDiaryPreviewActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryPreviewActivity", "method:onActivityResult");

    }

    @Override
    public void onClick(View view) {
        LogSaveManager.getInstance().record(4, "/ShareDiaryPreviewActivity", "method:onClick");
        MonitorTime.start();
        // Each branch handles one share button. The ids are the views that onCreate registers with
        // this listener.
        switch (view.getId()){
            case R.id.wx_circle:{
                // WeChat must be installed before any request is built. If it is missing, the user
                // sees a toast and share2WX is skipped.
                if (!api.isWXAppInstalled()){
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本", Toast.LENGTH_SHORT);
                    break;
                }
                share2WX(wxCircleSession);
                break;
            }
            case R.id.wx_friend:{
                if (!api.isWXAppInstalled()){
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本", Toast.LENGTH_SHORT);
                     break;
                }
                share2WX(wxFriendSession);
                break;
            }
            case R.id.qq:{
                share2QQ(false);
                break;
            }
            case R.id.qzone:{
                share2QQ(true);
                break;
            }
            case R.id.weibo:{
                // Weibo is handed the whole shareBean, so it receives whichever path the selected
                // page has set.
                WBShareActivity.startInstanceActivity(context,shareBean);
                break;
            }
            case R.id.transend:{
                // The publish screen opens only when a current image path exists. An empty or null
                // path does nothing.
                if (!TextUtils.isEmpty(shareBean.filePath)) {
                    PublishActivity.startInstanceActivity(context, new File(shareBean.filePath));
                }
                break;
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryPreviewActivity", "method:onClick");
    }




    private String buildTransaction(final String type) {
        LogSaveManager.getInstance().record(4, "/ShareDiaryPreviewActivity", "method:buildTransaction");
        MonitorTime.start();
        // The id is the type followed by the current time in milliseconds. For example, type "img"
        // at 1234 ms gives "img1234". A null type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    private String getFilePath(String filePath){
        LogSaveManager.getInstance().record(4, "/ShareDiaryPreviewActivity", "method:getFilePath");
        MonitorTime.start();
        // On Android 11 and later, WeChat is given a content URI from the app's FileProvider,
        // using the authority made of the package name plus ".fileprovider", instead of a raw
        // path. Older versions pass the path through unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            File file = new File(filePath);
            Uri contentUri = FileProvider.getUriForFile(
                    this,
                    AppUtils.getAppPackageName() + ".fileprovider",
                    file);
            //相当于授权File读取权限给微信
            this.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return contentUri.toString();
        }
        return filePath;
    }


    //分享到微信,图片或网页
    private void share2WX(int scene) {
        LogSaveManager.getInstance().record(4, "/ShareDiaryPreviewActivity", "method:share2WX");
        MonitorTime.start();
        WXMediaMessage msg = new WXMediaMessage();
        SendMessageToWX.Req req=new SendMessageToWX.Req();
        // The image branch needs type 4 and a non-empty path. Any other case falls through to a
        // link message built from url, title and des.
        if (shareBean.type == 4 && !TextUtils.isEmpty(shareBean.filePath)){//图片
            Bitmap bmp = BitmapFactory.decodeFile(shareBean.filePath);
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(getFilePath(shareBean.filePath));
            msg.mediaObject = imgObj;
            Bitmap thumbBmp = ShareUtil.getThumb(bmp);
            // The full bitmap is recycled only when getThumb produced a separate thumbnail object.
            // If the same object came back, it is still needed for thumbData below.
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);
            req.transaction = buildTransaction("img");
        }else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareBean.url;
            msg.mediaObject = webpage;
            msg.title = shareBean.title;
            msg.description = shareBean.des;
            // Link shares use the app launcher icon as their thumbnail, because no image file is
            // involved.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_sellatia_launcher);
            msg.thumbData = ShareUtil.bmpToByteArray(thumb, true);
            req.transaction = buildTransaction("webpage");
        }
        req.message=msg;
        // The scene, 0 or 1 from the fields above, decides whether the message goes to a chat or
        // to Moments.
        req.scene=scene;
        api.sendReq(req);
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryPreviewActivity", "method:share2WX");
    }


    private void share2QQ(boolean isQZone){
        LogSaveManager.getInstance().record(4, "/ShareDiaryPreviewActivity", "method:share2QQ");
        MonitorTime.start();
        // QQ Zone always shares the image path, whatever the type. Plain QQ also looks at the type
        // before choosing.
        if (isQZone){
            mQQShareManager.shareImgQzone(shareBean.filePath,null);
        }else {
            if (shareBean.type == 4){
                mQQShareManager.shareQQImg(shareBean.filePath,shareBean.title,shareBean.des,null);
            }else if (shareBean.type == 3 && !TextUtils.isEmpty(shareBean.filePath)){
                mQQShareManager.shareQQImg(shareBean.filePath,shareBean.title,shareBean.des,null);
            }else {
                mQQShareManager.shareQQUrl(shareBean.url,shareBean.title,shareBean.des,null);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryPreviewActivity", "method:share2QQ");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ShareDiaryPreviewActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_share_diary_picture);
        // These paths fill the three tabs in order, and they are read again in the page listener
        // below.
        filePaths = getIntent().getStringArrayListExtra("filePaths");
        titleView = findViewById(R.id.title_view);
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setTitle("分享");
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_paper);
        List<Fragment> fragments = new ArrayList<>();
        String[] titles = {"分享整体情况","分享学习情况","分享背诵情况"};
        // The fragments are added in the same order as the titles, so tab index, page index and
        // filePaths index all match.
        fragments.add(ShareImgFragment.getInstance(filePaths.get(0)));
        fragments.add(ShareImgFragment.getInstance(filePaths.get(1)));
        fragments.add(ShareImgFragment.getInstance(filePaths.get(2)));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments);
        // All three pages are kept alive at once, so switching tabs does not rebuild their images.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager,titles);
        // The position extra defaults to 0 when the intent does not carry it.
        int position = getIntent().getIntExtra("position",0);
        tabLayout.onPageSelected(0);
        viewPager.setCurrentItem(position);
        wxFriend = findViewById(R.id.wx_friend);
        wxCircle = findViewById(R.id.wx_circle);
        weibo = findViewById(R.id.weibo);
        transend = findViewById(R.id.transend);
        qq = findViewById(R.id.qq);
        qzone = findViewById(R.id.qzone);
        faxian = findViewById(R.id.trans_text);
        faxianImg = findViewById(R.id.trans_img);
        wxFriend.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        weibo.setOnClickListener(this);
        transend.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
        transend.setVisibility(View.VISIBLE);
        faxian.setText("发现圈");
        faxianImg.setImageResource(R.drawable.faxian);
        // The WeChat API object is created here. onClick calls isWXAppInstalled on it, so the
        // share buttons only work once onCreate has run.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        mQQShareManager=new QQShareManager(context, Config.getQQKey());
        setStatusBar(getResources().getColor(R.color.color_share_dark_bg));
        // The constructor is passed 4, the value share2WX and share2QQ compare against type to
        // pick their image branches. The first page's path is the starting target.
        shareBean = new ShareBean(4);
        shareBean.filePath = filePaths.get(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is used directly as an index into filePaths. That is valid
                // because there is exactly one page per path, for indexes 0 to 2.
                shareBean.filePath = filePaths.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryPreviewActivity", "method:onCreate");
    }
}
