/*
 * Bottom-sheet dialog that sends a post, link or image to WeChat friends or timeline, Weibo, QQ or
 * Qzone, hands it to the in-app publish screen, or saves an image to the gallery. One of three
 * constructors fills a ShareBean and the flag for whether the forward button shows, then calls
 * initView to wire the buttons. onClick routes each button to a share path and then dismisses the
 * dialog. WeChat sharing always starts in share2WX, which puts a fresh message in the shared msg
 * field and then hands off to shareWxCircle (web page with thumbnail) or shareWxCirclePath
 * (image); those two only fill that field and must be reached through it.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.WBShareActivity;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ShareUtil;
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

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {

    Activity mAct;
    private View cancel, wxFriend, wxCircle, weibo, transend;
    ShareBean shareBean;
    TextView faxian;
    ImageView faxianImg;
    /**
     * Whether the forward button is shown; set by the constructors and read once, in initView.
     */
    boolean hasTranSend;
    MainPost mainPost;

    /**
     * Message being built for WeChat; replaced by share2WX before each send and filled in by the
     * two send helpers.
     */
    WXMediaMessage msg;
    private IWXAPI api;
    private View qq, qzone;
    private View downloadImg;
    private QQShareManager mQQShareManager;

    /**
     * Values compared against ShareBean.type: typeImg enables the download button and image
     * sharing to WeChat and QQ, and typePray with a file shares an image to QQ. A typeNormal bean
     * with a file still gets no forward button.
     */
    public static final int typeNormal = 2;
    // 帖子
    public static final int typePost = 1;
    public static final int typePray = 3;
    public static final int typeImg = 4;

    /**
     * Set only by the three-argument constructor; when true, initView hides the forward button
     * whatever hasTranSend says.
     */
    boolean isGbShare = false;

    /**
     * Builds a typePost bean from the post's share URL. The title and description depend on the
     * post's plant id and getRuserId value, as laid out below. The caller decides whether
     * forwarding is offered.
     */
    public ShareDialog(Activity act, MainPost mainPost, boolean hasTranSend) {
        super(act);
        this.mAct = act;
        this.mainPost = mainPost;
        this.hasTranSend = hasTranSend;
        shareBean = new ShareBean(typePost);
        shareBean.url = mainPost.getSharedUrl();
        if (mainPost.getPlantId() == 4) {
            shareBean.title = "示例教育";
            shareBean.des = mainPost.getSubContent();
        } else {
            shareBean.title = mainPost.getTitle();
            if (mainPost.getRuserId() == 7747) {
                shareBean.des = "我发现了一篇文章，一起来看看吧";
            } else {
                shareBean.des = mainPost.getSubContent();
            }
        }
        initView(act);
    }

    /**
     * Forwarding is offered only when the bean carries a file path and its type is not typeNormal.
     * For example, a typeImg bean with a path shows the button, while a typeNormal bean with a
     * path, or any bean without one, does not.
     */
    public ShareDialog(Activity act, ShareBean mShareBean) {
        super(act);
        this.mAct = act;
        this.hasTranSend = false;
        this.shareBean = mShareBean;
        if (!TextUtils.isEmpty(mShareBean.filePath)) {
            if (mShareBean.type != typeNormal) {
                hasTranSend = true;
            }
        }
        initView(act);
    }

    /**
     * Never offers forwarding; isGbShare is stored before initView runs because initView reads it.
     */
    public ShareDialog(Activity act, ShareBean mShareBean, boolean isGbShare) {
        super(act);
        this.mAct = act;
        this.hasTranSend = false;
        this.shareBean = mShareBean;
        this.isGbShare = isGbShare;
        initView(act);
    }

    /**
     * Reads hasTranSend, shareBean and isGbShare, so every constructor sets those first and calls
     * this last.
     */
    private void initView(Context context) {
        mQQShareManager = new QQShareManager(mAct, Config.getQQKey());
        View sheetView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(sheetView);
        final View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        // The sheet's container is made transparent so only the inflated layout draws a
        // background.
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Expanding is posted so it runs after the sheet has been laid out, which opens it at full
        // height instead of collapsed.
        sheetView.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding dismisses the dialog and then resets the state to collapsed, so the sheet
                // is not still hidden if the dialog is shown again.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Any drag is forced back to expanded, so the sheet cannot be dragged partly
                    // closed.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        cancel = sheetView.findViewById(R.id.cancel);
        wxFriend = sheetView.findViewById(R.id.wx_friend);
        wxCircle = sheetView.findViewById(R.id.wx_circle);
        weibo = sheetView.findViewById(R.id.weibo);
        transend = sheetView.findViewById(R.id.transend);
        qq = findViewById(R.id.qq);
        qzone = findViewById(R.id.qzone);
        faxian = findViewById(R.id.trans_text);
        faxianImg = findViewById(R.id.trans_img);
        downloadImg = findViewById(R.id.download);
        cancel.setOnClickListener(this);
        wxFriend.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        weibo.setOnClickListener(this);
        transend.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the button's slot in the layout.
        transend.setVisibility(hasTranSend ? View.VISIBLE : View.INVISIBLE);
        // A bean with a file and any type other than typeNormal gets a different label and icon on
        // the forward button.
        if (!TextUtils.isEmpty(shareBean.filePath)) {
            if (shareBean.type != typeNormal) {
                faxian.setText("发现圈");
                faxianImg.setImageResource(R.drawable.faxian);
            }
        }
        // The download button gets a listener only here; otherwise it is hidden and never
        // clickable.
        if (shareBean.type == typeImg && !TextUtils.isEmpty(shareBean.filePath)) {
            downloadImg.setVisibility(View.VISIBLE);
            downloadImg.setOnClickListener(this);
        } else {
            downloadImg.setVisibility(View.INVISIBLE);
        }
        // Runs after the hasTranSend check so it overrides it.
        if (isGbShare) {
            transend.setVisibility(View.INVISIBLE);
        }
        //初始化 微信SDK
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    }

    /**
     * Time of the previous isFastClick call in milliseconds; it starts at 0, so the first call is
     * never treated as fast.
     */
    private long lastClickTime = 0;
    private final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Returns true when 500 ms or less have passed since the last call, and records the current
     * time either way, so a burst of taps keeps extending the window. For example, calls at 1000
     * ms and 1400 ms give false and then true (400 is not over 500), and a further call at 1950 ms
     * gives false.
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag = true;
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }

    //微信好友
    private int wxFriendSession = SendMessageToWX.Req.WXSceneSession;
    //微信朋友圈
    private int wxCircleSession = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * Every button, cancel included, ends in dismiss. The WeChat thumbnail load can still be
     * running in the background after the dialog is gone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                // Re-checks the download condition and drops a tap that comes within 500 ms of the
                // previous one.
                if (shareBean.type == typeImg && !TextUtils.isEmpty(shareBean.filePath)) {
                    if (!isFastClick()) {
                        saveFile(shareBean.filePath);
                    }
                }
                break;
            case R.id.wx_friend:
                // Without the WeChat app installed, only a toast is shown and nothing is sent.
                if (api.isWXAppInstalled()) {
                    share2WX(wxFriendSession);
                } else {
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本", 0);
                }
                break;
            case R.id.wx_circle:
                if (api.isWXAppInstalled()) {
                    share2WX(wxCircleSession);
                } else {
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本", 0);
                }
                break;
            case R.id.weibo: {
                WBShareActivity.startInstanceActivity(mAct, shareBean);
            }
            break;
            case R.id.transend:
                // A post is forwarded through the publish screen. Without a post, the file path is
                // forwarded; with neither, the tap only closes the dialog.
                if (mainPost != null) {
                    PublishActivity.startInstanceActivity(mAct, 2, mainPost, true);
                } else {
                    if (!TextUtils.isEmpty(shareBean.filePath)) {
                        PublishActivity.startInstanceActivity(mAct, new File(shareBean.filePath));
                    }
                }
                break;
            case R.id.qq:
                share2QQ(false);
                break;
            case R.id.qzone:
                share2QQ(true);
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Chooses the WeChat message form. A typeImg bean with a file sends the image itself; any
     * other bean with a file sends a web page whose thumbnail is loaded from that file; a bean
     * without a file sends a web page with the app icon.
     */
    private void share2WX(final int shareType) {
        msg = new WXMediaMessage();
        if (shareBean.type == typeImg && !TextUtils.isEmpty(shareBean.filePath)) {
            // From Android 11 on, the path becomes a FileProvider content URI under the app
            // package's authority, and read access is granted to the WeChat package, so WeChat
            // gets a URI string. Earlier versions pass the raw file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri mImageUri = FileProvider.getUriForFile(mAct, AppUtils.getAppPackageName() + ".fileprovider", new File(shareBean.filePath));
                mAct.grantUriPermission("com.tencent.mm", mImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareWxCirclePath(shareType, mImageUri.toString());
            } else {
                shareWxCirclePath(shareType, shareBean.filePath);
            }
        } else if (!TextUtils.isEmpty(shareBean.filePath)) {
            // Glide's blocking get is kept off the main thread. The bitmap is requested at 150 by
            // 150, and any load failure leaves it null.
            new AsyncTask<Void, Void, Bitmap>() {
                Bitmap bmp;

                @Override
                protected Bitmap doInBackground(Void... params) {
                    try {
                        bmp = Glide.with(mAct)
                                .asBitmap()
                                .load(shareBean.filePath)
                                .submit(150, 150).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bmp;
                }

                @Override
                protected void onPostExecute(Bitmap bmp) {
                    try {
                        // Both branches make the same call; a null bitmap makes shareWxCircle fall
                        // back to the app icon.
                        if (bmp == null) {
                            shareWxCircle(shareType, null);
                        } else {
                            shareWxCircle(shareType, bmp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(mAct.getResources(), R.mipmap.ic_sellatia_launcher);
            shareWxCircle(shareType, bmp);
        }
    }

    /**
     * Sends a web-page message pointing at the bean's URL, with its title and description. The
     * thumbnail is the given bitmap or, when that is null, the launcher icon.
     */
    private void shareWxCircle(int shareType, Bitmap bmp) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.url;
        msg.mediaObject = webpage;
        msg.title = shareBean.title;
        msg.description = shareBean.des;

        if (bmp != null) {
            Bitmap thumb_bmp = bmp;
            msg.thumbData = ShareUtil.bitmap2Bytes(thumb_bmp, 150);
        } else {
            //没有缩略图时使用应用图标
            Bitmap thumbBmp = BitmapFactory.decodeResource(mAct.getResources(), R.mipmap.ic_sellatia_launcher);
            msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);
        }

        // The transaction tag carries the kind "webpage" plus the current milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareType;
        api.sendReq(req);
    }

    /**
     * Sends an image message that references the image by path, which may be a file path or a
     * content URI string. The thumbnail is always decoded from the bean's file path, not from that
     * argument.
     */
    private void shareWxCirclePath(int shareType, String path) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        Bitmap bmp = BitmapFactory.decodeFile(shareBean.filePath);
        WXImageObject db = new WXImageObject();
        db.setImagePath(path);
        msg.mediaObject = db;
        Bitmap thumbBmp = ShareUtil.getThumb(bmp);
        // The full bitmap is recycled only when getThumb returned a different object, so a
        // thumbnail that is the same bitmap is not recycled before it is encoded.
        if (thumbBmp != bmp) {
            bmp.recycle();
        }
        msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = shareType;
        api.sendReq(req);
    }

    /**
     * Qzone always gets the bean's file as an image, even for link types. QQ gets an image for
     * typeImg, and for typePray with a file; otherwise it gets the bean's URL with its title and
     * description.
     */
    private void share2QQ(boolean isQzone) {
        if (isQzone) {
            mQQShareManager.shareImgQzone(shareBean.filePath, null);
        } else {
            if (shareBean.type == typeImg) {
                mQQShareManager.shareQQImg(shareBean.filePath, shareBean.title, shareBean.des, null);
            } else if (shareBean.type == typePray && !TextUtils.isEmpty(shareBean.filePath)) {
                mQQShareManager.shareQQImg(shareBean.filePath, shareBean.title, shareBean.des, null);
            } else {
                mQQShareManager.shareQQUrl(shareBean.url, shareBean.title, shareBean.des, null);
            }
        }
        dismiss();
    }

    /**
     * Tags a request with its kind and the current milliseconds; for example, "webpage" at 1000 ms
     * gives "webpage1000". A null type gives only the number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Copies the file into a folder under the public DCIM directory, creating the folder if
     * needed, with a name made from the current milliseconds (for example 1000.jpg). On success,
     * the media scanner is asked to index the copy if the activity is still alive, and the full
     * path is shown; otherwise a failure message is shown.
     */
    private void saveFile(String path) {
        File srcFile = new File(path);
        String sdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/demoapp";
        File saveFile = new File(sdPath);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }

        saveFile = new File(saveFile, System.currentTimeMillis() + ".jpg");

        if (FileUtil.copyFile(srcFile, saveFile)) {
            if (mAct != null && !mAct.isFinishing() && !mAct.isDestroyed()) {
                mAct.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
            }
            MyApplication.getMyApplication().toast("图片已保存至" + saveFile.getAbsolutePath(), 0);
        } else {
            MyApplication.getMyApplication().toast("保存失败", 0);
        }

        // The source file is deleted afterwards whether or not the copy succeeded, and any
        // exception from the delete is ignored.
        try {
            FileUtil.delete(new File(path));
        } catch (Exception e) {
        }
    }
}
