/*
 * Shows a poster image built from one of four kinds of data passed as JSON in the launching
 * intent, and lets the user share it to WeChat, QQ, Qzone, Weibo or an in-app publish screen, or
 * save it to the gallery. onCreate decodes the "obj" extra according to the "type" extra and hands
 * it to a ShareMokaoView, which calls back once its images are loaded so the preview can be drawn.
 * Every share action first checks that the view reports its images ready. WeChat shares render a
 * fresh bitmap each time. All other targets go through createShareFile, which renders, saves and
 * compresses the image once, keeps the result in the shared `file` field, and then lets doShare
 * pick the target by the clicked view id.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.fakao.entry.CampResult;
import com.sellatia.fakao.entry.MyInfoInCamp;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.widget.ShareMokaoView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.share.QQShareManager;
import com.sellatia.share.WeiboShareManager;
import com.sellatia.utils.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Reachable through this router path as well as through the static startInstanceActivity helpers,
 * which put the same "type" and "obj" extras.
 */
@Route(path = AppRouterMap.SHARE_IMG_ACT_MAP)
public class ShareImgActivity extends BaseActivity {

    /**
     * Poster kinds read from the "type" extra; onCreate uses the value to choose which entity
     * class the "obj" JSON is decoded into. Any other value matches no case and leaves shareView
     * with no data set.
     */
    public static final int typeMokao = 1;
    public static final int typeMyInfoInCamp = 2;
    public static final int typeCampFinish = 3;
    public static final int typeCampMission = 4;

    private IWXAPI api;
    TitleView titleView;
    private QQShareManager mQQShareManager;
    private WeiboShareManager mWeiboShareManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each method records a log entry and brackets its work with MonitorTime.start/end for
        // timing.
        LogSaveManager.getInstance().record(4, "/ShareImgActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, intent);

        MyLog.d("zch", "授权回到页面" + "requestCode=" + requestCode + "   resultCode=" + resultCode);
        // Weibo authorization returns through this callback, so it must be forwarded for the Weibo
        // share to complete; mWeiboShareManager is always created in onCreate before any share can
        // start.
        mWeiboShareManager.onActivityResult(requestCode, resultCode, intent);

        MonitorTime.end("com/sellatia/fakao/activity/study/ShareImgActivity", "method:onActivityResult");
    }

    /**
     * Scene values passed to share2WX and copied into the WeChat request's scene field.
     */
    private int wxFriendSession = 0;
    private int wxCircleSession = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ShareImgActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_img);
        mWeiboShareManager = new WeiboShareManager(this, Config.getWeiboKey(), Config.getWeiboRedirectUrl(), Config.getWeiboScope());

        // A launch without a "type" extra is treated as a mock-exam poster.
        this.type = getIntent().getIntExtra("type", typeMokao);

        content = findViewById(R.id.content);
        titleView = findViewById(R.id.title_view);
        hintLayout = findViewById(R.id.hint_layout);
        hintDefault = findViewById(R.id.hint_default);
        hint1 = findViewById(R.id.hint_1);
        hint2 = findViewById(R.id.hint_2);
        hint3 = findViewById(R.id.hint_3);
        hint4 = findViewById(R.id.hint_4);
        hints = new TextView[]{hintDefault, hint1, hint2, hint3, hint4};
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareImgActivity.this.onBackPressed();
            }
        });
        titleView.setTitle("分享画报");
        titleView.rightText1.setText("保存到相册");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.gray999999));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same readiness guard as onShareImgClick. The title button's own id is
                // passed on, and doShare only saves to the gallery when that id equals
                // R.id.right_text1_.
                if (shareView == null || !shareView.isImgReady()) {
                    MyApplication.getMyApplication().toast("等待数据加载,请稍后重试", 0);
                    return;
                }
                createShareFile(v.getId());
            }
        });

        // The loading overlay stays until ShareMokaoView reports that its images have loaded;
        // onComplete removes it.
        addLoading();
        shareView = new ShareMokaoView(this, new ShareMokaoView.OnImgLoadCompleteListener() {
            @Override
            public void onComplete() {
                removeLoading();
                //创建分享要用的数据
                if (content == null || shareView == null) {
                    return;
                }
                MyLog.d("zch", "开始制图");
                // The preview is drawn only after loading completes, because the content image
                // depends on the loaded pictures.
                content.setImageBitmap(shareView.createContentImage());


            }
        });

        String jsonStr = getIntent().getStringExtra("obj");

        // The data is set after shareView exists, so the view's load callback can fire at the
        // earliest once data is present.
        switch (type) {
            case typeMyInfoInCamp:
                MyInfoInCamp myInfoInCamp = GsonUtils.fromJson(jsonStr, MyInfoInCamp.class);
                shareView.setMyInfoIncamp(myInfoInCamp);
                break;

            case typeMokao:
                MyMokaoBean myMokaoBean = GsonUtils.fromJson(jsonStr, MyMokaoBean.class);
                shareView.setMokaoData(myMokaoBean);
                break;

            case typeCampFinish:
                CampResult campResult = GsonUtils.fromJson(jsonStr, CampResult.class);
                shareView.setCampResult(campResult);
                break;

            case typeCampMission:
                CampMission campMission = GsonUtils.fromJson(jsonStr, CampMission.class);
                shareView.setCampMission(campMission);
                break;
        }

        // The WeChat API handle is needed later for the isWXAppInstalled check and for sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mQQShareManager = new QQShareManager(this, Config.getQQKey());
        MonitorTime.end("com/sellatia/fakao/activity/study/ShareImgActivity", "method:onCreate");
    }

    private String buildTransaction(final String type) {
        LogSaveManager.getInstance().record(4, "/ShareImgActivity", "method:buildTransaction");
        MonitorTime.start();
        // Makes the transaction id unique per request by appending the current milliseconds, e.g.
        // "img" with 12345 ms gives "img12345"; a null type yields only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    ShareMokaoView shareView;

    ImageView content;
    TextView hintDefault, hint1, hint2, hint3,hint4;
    TextView[] hints;
    View hintLayout;

    File file;
    int type;

    /**
     * Background drawables line up index by index with the five entries of hints, index 0 being
     * the default.
     */
    int[] bg = new int[]{R.drawable.share_bg_default, R.drawable.share_bg_1, R.drawable.share_bg_2, R.drawable.share_bg_3,R.drawable.share_bg_4};

    /**
     * The clicked view's id selects the share target. Nothing is shared until shareView reports
     * its images ready.
     */
    public void onShareImgClick(final View v) {
        LogSaveManager.getInstance().record(4, "/ShareImgActivity", "method:onShareImgClick");
        MonitorTime.start();
        //判断图片加载完成

        if (shareView == null || !shareView.isImgReady()) {
            MyApplication.getMyApplication().toast("等待数据加载,请稍后重试", 0);
            MonitorTime.end("com/sellatia/fakao/activity/study/ShareImgActivity", "method:onShareImgClick");
            return;
        }
        switch (v.getId()) {
            // WeChat shares skip the compressed-file cache and render their own bitmap in
            // share2WX.
            case R.id.wx_friend://微信

                if (api.isWXAppInstalled()) {
                    share2WX(wxFriendSession);
                } else {
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本",0);
                }

                break;
            case R.id.wx_circle://微信朋友圈

                if (api.isWXAppInstalled()) {
                    share2WX(wxCircleSession);
                } else {
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本",0);
                }

                break;
            // Every other id goes through file creation first. An id that doShare does not match
            // does nothing once the file exists.
            default:
                createShareFile(v.getId());
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ShareImgActivity", "method:onShareImgClick");
    }

    private void createShareFile(final int viewId) {
        LogSaveManager.getInstance().record(4, "/ShareImgActivity", "method:createShareFile");
        MonitorTime.start();
        // Reuses the compressed file from an earlier share; the length check rejects an empty
        // file, which is then compressed again.
        if (file != null && file.exists() && file.length() >= 1) {
            doShare(viewId);//已经有了就不重复压缩图片
        } else {
            Bitmap bitmap = shareView.createViewImage();
            //执行异步保存逻辑

            String path = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The uncompressed bitmap is first written out so Luban can load it by path.
            String filePath = FileUtil.saveBitmapToSDCard(this, bitmap);
            // Luban compresses asynchronously. doShare runs only in onSuccess, so this method
            // returns before the share happens, and its timing covers only the scheduling.
            Luban.with(ShareImgActivity.this)
                    .load(filePath)
                    .setTargetDir(dir.getAbsolutePath())
                    .setFocusAlpha(true)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            //压缩成功后调用，返回压缩后的图片文件
                            ShareImgActivity.this.file = file;
                            doShare(viewId);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            //当压缩过程出现问题时调用
                            MyApplication.getMyApplication().toast("创建分享图片，请检查权限和存储空间", 0);
                        }
                    }).launch();
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/ShareImgActivity", "method:createShareFile");
    }

    /**
     * 创建后进行分享逻辑
     */

    private void doShare(final int viewId) {
        LogSaveManager.getInstance().record(4, "/ShareImgActivity", "method:doShare");
        MonitorTime.start();
        // `file` is non-null here because doShare is reached only through the cache check or
        // Luban's onSuccess.
        switch (viewId) {

            case R.id.qq:
                share2QQ(false);
                break;
            case R.id.qzone:
                share2QQ(true);
                break;

            case R.id.weibo:
                // Weibo shares by local file path; the result comes back through onActivityResult.
                mWeiboShareManager.shareBitmap(this, file.getAbsolutePath());
                break;
            case R.id.faxian:
                // Hands the compressed image to the forum publish screen.
                PublishActivity.startInstanceActivity(this, file);
                break;

            case R.id.right_text1_:
                saveFile();

                break;


        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ShareImgActivity", "method:doShare");
    }

    private void saveFile() {
        LogSaveManager.getInstance().record(4, "/ShareImgActivity", "method:saveFile");
        MonitorTime.start();
        // The gallery copy goes into a subfolder of the public DCIM directory, created if missing.
        // A millisecond timestamp name keeps repeated saves from overwriting each other.
        File sellatia = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/sellatia");
        if (!sellatia.exists()) {
            sellatia.mkdirs();
        }
        File cache = new File(sellatia, System.currentTimeMillis() + ".jpg");
        // The media scanner broadcast is sent only after a successful copy, so the image shows up
        // in gallery apps; a failed copy shows a failure toast instead.
        if (FileUtil.copyFile(file, cache)) {

            ShareImgActivity.this.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cache)));
            MyApplication.getMyApplication().toast("图片已保存至" + cache.getAbsolutePath(), 0);
        } else {
            MyApplication.getMyApplication().toast("保存失败", 0);
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/ShareImgActivity", "method:saveFile");
    }

    private void share2QQ(boolean shareQzone) {
        LogSaveManager.getInstance().record(4, "/ShareImgActivity", "method:share2QQ");
        MonitorTime.start();
        // Qzone and QQ chat both share the same compressed file; the chat call passes empty text
        // fields and a null listener.
        if (shareQzone) {
            mQQShareManager.shareImgQzone(file.getAbsolutePath(), null);
        } else {
            mQQShareManager.shareQQImg(file.getAbsolutePath(), "", "", null);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/ShareImgActivity", "method:share2QQ");
    }

    private void share2WX(int scene) {
        LogSaveManager.getInstance().record(4, "/ShareImgActivity", "method:share2WX");
        MonitorTime.start();
        // Renders the full poster each time rather than using the compressed cache.
        Bitmap bitmap = shareView.createViewImage();
        String filePath = BitmapUtil.saveBitmapToSDCard(this, bitmap);
        // The FileProvider authority is the package name plus ".fileprovider" and must match a
        // provider declared with that authority, or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileprovider", new File(filePath));

        // WeChat runs as a separate app, so it needs read permission on the content URI to open
        // the image.
        grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        final String imagePathUri = fileUri.toString();
        // 初始化一个WXImageObject对象，填写图片路径
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imagePathUri);

        // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // 设置缩略图
        Bitmap thumb = ShareUtil.getThumb(bitmap);
        // getThumb may return the same bitmap object; the source is recycled only when a separate
        // thumbnail exists, because the thumbnail is still needed below.
        if (thumb != bitmap) {
            bitmap.recycle();
        }
        msg.thumbData = ShareUtil.bmpToByteArray(thumb, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求（必填）
        req.message = msg;
        req.scene = scene; // 发送到聊天界面  0 ；发送到朋友圈 1；发送到个人收藏 2；
        // 调用api接口，发送数据到微信
        api.sendReq(req);
        MonitorTime.end("com/sellatia/fakao/activity/study/ShareImgActivity", "method:share2WX");
    }

    /**
     * Puts the two extras that onCreate reads. type should be one of the type constants, and
     * jsonStr must decode to that type's entity class.
     */
    public static void startInstanceActivity(final Context context, int type, String jsonStr) {
        LogSaveManager.getInstance().record(4, "/ShareImgActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ShareImgActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("obj", jsonStr);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/ShareImgActivity", "method:startInstanceActivity");
    }

    /**
     * Same as above with the poster data given as the object itself; it travels as its JSON.
     */
    public static void startInstanceActivity(final Context context, int type, Object obj) {
        startInstanceActivity(context, type, GsonUtils.toJson(obj));
    }
}
